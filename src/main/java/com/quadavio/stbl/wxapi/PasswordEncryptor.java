package com.quadavio.stbl.wxapi;

import com.quadavio.stbl.util.CryptoUtil;

/**
 * Passwords travel RSA-encrypted (CryptoUtil); publicKey null means the server's key.
 */
public class PasswordEncryptor {
	public static String encrypt(String pwd, String publicKey) {
		try {
			return CryptoUtil.encrypt(pwd, publicKey);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
