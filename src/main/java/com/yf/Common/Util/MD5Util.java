/*
 * Hashes the stored password on each pWDMD5 call; a null password or any error yields an empty
 * string.
 */
package com.yf.Common.Util;

import java.security.MessageDigest;

/**
 * 登录密码的 MD5 摘要（32位小写十六进制）
 */
public class MD5Util {

	private String pwd;

	public MD5Util(String pwd) {
		this.pwd = pwd;
	}

	public String pWDMD5() {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(pwd.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned and %02x keeps a leading zero, so 0x0a gives 0a
				// and 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
