/*
 * Encrypts plain text by calling CryptoUtil.encrypt with the server's key.
 */
package com.quadavio.stbl.util;

public class Encryptor {
	public static String encrypt(String plain) throws Exception {
		return CryptoUtil.encrypt(plain);
	}
}
