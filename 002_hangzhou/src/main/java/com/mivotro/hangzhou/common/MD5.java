/*
 * Hashes a string's bytes in the given charset with MD5 and writes the 16-byte digest as 32
 * lowercase hex characters, two per byte.
 */
package com.mivotro.hangzhou.common;

import java.security.MessageDigest;

/**
 * 
 * 作用描述：MD5摘要，用于请求签名
 *
 */
public class MD5 {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 取字符串的MD5值
	 * @param text 原文
	 * @param charset 原文转字节时使用的字符集，如"utf-8"
	 * @return 32位小写十六进制串；字符集不支持时返回null
	 */
	public static String getmd5(String text, String charset) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes(charset));
			StringBuilder builder = new StringBuilder(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				// The high nibble goes first, and the mask undoes sign extension: byte 0xA3 (-93)
				// shifts to 0xFFFFFFFA, masks to 10 and gives 'a', then the low nibble 3 gives
				// '3'.
				builder.append(HEX[(bytes[i] >> 4) & 0x0f]);
				builder.append(HEX[bytes[i] & 0x0f]);
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
