/* Stand-in for the Easemob chat SDK's FileUtils (com.easemob.util.FileUtils): the MIME type of a file by its extension. */
package com.easemob.util;

import java.io.File;

import android.webkit.MimeTypeMap;

public class FileUtils {

	public static String getMIMEType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}
}
