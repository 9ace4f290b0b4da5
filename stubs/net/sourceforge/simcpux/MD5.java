/* Stand-in for net.sourceforge.simcpux.MD5 (WeChat pay sample's helper): the MD5 digest of bytes as lower-case hex. */
package net.sourceforge.simcpux;

import java.security.MessageDigest;

public class MD5 {
	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
