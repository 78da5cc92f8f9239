package com.quavivex.android.lereader.library.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @说明 加密工具
 */
public class EncryptUtils {

	/**
	 * AES加密（ECB/PKCS5Padding）
	 * @param data 明文
	 * @param key 密钥，UTF-8字节长度须为16、24或32
	 * @return 密文，失败返回null
	 */
	public static byte[] encryptByAES(byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			LogUtil.e("EncryptUtils", e.toString());
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("EncryptUtils", e.toString());
		}
		return null;
	}
}
