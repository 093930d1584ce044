/*
 * Encrypts and decrypts short strings with Triple DES under the constant KEY, stored as Base64
 * without line breaks. Any failure, such as input that is not such ciphertext, returns "" instead
 * of throwing.
 */
package com.elnera.overseas.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZQSDK_3DesKey {
	private static final byte[] KEY = "elnera.overseas.sdk.key!".getBytes();

	public static String DES3_Encrypt(String text) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes()), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String DES3_Decrypt(String text) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)));
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("DESede");
		c.init(mode, new SecretKeySpec(KEY, "DESede"));
		return c;
	}
}
