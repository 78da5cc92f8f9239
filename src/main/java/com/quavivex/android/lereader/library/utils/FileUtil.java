package com.quavivex.android.lereader.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * @说明 文件工具
 */
public class FileUtil {
	private static final String Tag = FileUtil.class.getSimpleName();

	/** 创建目录（含父目录） */
	public static boolean createFileDir(String dir) {
		File file = new File(dir);
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * 序列化对象写入文件
	 * @return 是否成功
	 */
	public static boolean writeObject(String path, Serializable obj) {
		ObjectOutputStream out = null;
		try {
			File parent = new File(path).getParentFile();
			if (parent != null) {
				createFileDir(parent.getPath());
			}
			out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(obj);
			return true;
		} catch (IOException e) {
			LogUtil.e(Tag, e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/**
	 * 从文件读取序列化对象
	 * @return 对象，文件不存在或失败返回null
	 */
	public static Serializable readObject(String path) {
		if (!new File(path).exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			return (Serializable) in.readObject();
		} catch (IOException e) {
			LogUtil.e(Tag, e.toString());
		} catch (ClassNotFoundException e) {
			LogUtil.e(Tag, e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
