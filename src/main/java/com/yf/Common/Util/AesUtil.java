/*
 * Encrypts UTF-8 text with AES under a 256-bit key built from the given string, and returns the
 * ciphertext as one Base64 line.
 */
package com.yf.Common.Util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（256位密钥，ECB/PKCS5Padding）加密，结果为 Base64 文本
 */
public class AesUtil {

	public static String encrypt256(String content, String key) throws Exception {
		byte[] raw = new byte[32];
		byte[] keyBytes = key.getBytes("UTF-8");
		// The key is zero-padded or cut to 32 bytes: a 10-byte key fills the first 10 bytes and
		// leaves 22 zeros.
		System.arraycopy(keyBytes, 0, raw, 0, Math.min(keyBytes.length, raw.length));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
		byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
