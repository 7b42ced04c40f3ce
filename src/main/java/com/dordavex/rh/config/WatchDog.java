/*
 * Process-wide mutable flags and keys held in static fields: the text flags start empty, and the
 * rest start false, 0 or null until assigned.
 */
package com.dordavex.rh.config;

public class WatchDog {
	public static boolean ifInitEd = false;
	public static String ifOpenSelf = "";
	public static String loginType = "";
	public static String loginFalse = "";
	public static String payType = "";
	public static String payFalse = "";

	public static int loginId;
	public static String loginKey;
	public static String appid;
	public static String privateKey;
	public static String publicKey;
}
