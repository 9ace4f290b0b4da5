/*
 * Encodes bytes as a standard Base64 string with padding and no line breaks, or returns null for
 * null input.
 */
package com.yf.alipay;

/**
 * Base64 编码
 */
public final class Base64 {

	public static String encode(byte[] binaryData) {
		if (binaryData == null) {
			return null;
		}
		return java.util.Base64.getEncoder().encodeToString(binaryData);
	}
}
