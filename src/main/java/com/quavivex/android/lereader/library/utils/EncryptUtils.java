package com.quavivex.android.lereader.library.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @说明 加密工具
 */
public class EncryptUtils {

	/**
	 * AES加密（GCM，每次随机12字节IV）
	 * @param data 明文
	 * @param key 密钥，UTF-8字节长度须为16、24或32
	 * @return 12字节IV在前、密文在后，失败返回null
	 */
	public static byte[] encryptByAES(byte[] data, String key) {
		try {
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(data);
			byte[] result = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, result, 0, iv.length);
			System.arraycopy(sealed, 0, result, iv.length, sealed.length);
			return result;
		} catch (GeneralSecurityException e) {
			LogUtil.e("EncryptUtils", e.toString());
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("EncryptUtils", e.toString());
		}
		return null;
	}
}
