package com.quadavio.stbl.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of what the app sends in secret (passwords, WeChat ids), with the server's public
 * key; base64 of the cipher text.
 */
public class CryptoUtil {
	static final String SERVER_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk8Uq/jxr54l2KzUUZ2YZMGjRBikI7IKoqTWHRpdfeD1qSIXEy3huQrZ6fUWpx9Fgwas89wC5j+J5H4Co00jKlv0bKoSAbvYxaxXkR8kJx0R3IGeO/SNZvxTEFRM0RdXWg2ibsIx5NxpxqkT3/UiA6x/I+l7D3NYlJpvSIyj38AwIDAQAB";

	public static String encrypt(String plain) throws Exception {
		return encrypt(plain, null);
	}

	/**
	 * With publicKey null, the server's key.
	 */
	public static String encrypt(String plain, String publicKey) throws Exception {
		byte[] der = Base64.decode(publicKey == null ? SERVER_KEY : publicKey, Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
