/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase hex
 * characters, or null if any exception occurs, including a null input.
 */
package com.garletor.utils;

import java.security.MessageDigest;

/**
 * MD5
 */
public abstract class MD5Tools {
	public static final String MD5(final String s) {
		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		String retStr = null;
		try {
			byte[] btInput = s.getBytes("UTF-8");
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, but masking after the shift keeps only the
				// high nibble: byte 0xFF is -1, >>>4 then &0xf gives 15, so it prints "FF".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			retStr = new String(str);
		} catch (Exception e) {
			return null;
		}
		return retStr;
	}
	
	public static void main(String[] args) {
		System.out.println(MD5("YOUR_APP_KEY4f54002a1d338960301612715分区四3204150518112749163785福利包充值"));
	}
}
