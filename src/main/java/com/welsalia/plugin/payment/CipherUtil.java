/*
 * Runs a Cipher over a byte array in fixed-size slices, calling doFinal once per slice and joining
 * the outputs, so inputs longer than one doFinal call accepts can be processed.
 */
package com.welsalia.plugin.payment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class CipherUtil {
	
	/**
	 * 分段加密解密
	 * 
	 * @param src 数据
	 * @param cipher 加密、解密对象
	 * @param encryptBlock 加密分段长度
	 * @return 加密解密数据
	 * @throws IOException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static byte[] doFinalInBlocks(byte[] src, Cipher cipher, int encryptBlock)
			throws IOException, BadPaddingException, IllegalBlockSizeException {
		// Example: 250 bytes with encryptBlock 117 gives slices of 117, 117 and 16 bytes, and an
		// empty src returns an empty array without touching the cipher; encryptBlock must be
		// positive, since zero leaves offset at 0 and the loop never ends.
		int offset = 0;
		byte[] cache = null;
		int i = 0;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// 对数据分段进行加密解密
		while (src.length - offset > 0) {
			if (src.length - offset > encryptBlock) {
				cache = cipher.doFinal(src, offset, encryptBlock);
			} else {
				cache = cipher.doFinal(src, offset, src.length - offset);
			}
			outStream.write(cache, 0, cache.length);
			i++;
			offset = i * encryptBlock;
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		return data;
	}
}
