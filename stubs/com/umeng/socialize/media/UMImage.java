/* Stand-in for Umeng share's image (com.umeng.socialize.media.UMImage): the picture a share carries, by URL or resource. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public final String url;
	public final int resId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resId = 0;
	}
}
