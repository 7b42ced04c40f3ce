/*
 * Data holder for a login reply: the outcome and message, the account's uid, user name and token,
 * a timestamp with two signature strings, and an integer user type.
 */
package com.dordavex.rh.bean;

public class LoginMessage {
	private boolean result;
	private String message;
	private String timestamp;
	private String uid;
	private String userName;
	/**
	 * sign and verifySign are separate strings; nothing in this class checks one against the
	 * other.
	 */
	private String sign;
	private String token;
	private String verifySign;
	/**
	 * An int, so a value that was never set reads as 0 rather than null.
	 */
	private int userType;
	/**
	 * This field and the three below have getters but no setters, so nothing in this class assigns
	 * them and they start null.
	 */
	private String money;
	private String laString;
	private String icon;
	private String nick;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVerifySign() {
		return verifySign;
	}

	public void setVerifySign(String verifySign) {
		this.verifySign = verifySign;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getMoney() {
		return money;
	}

	public String getLaString() {
		return laString;
	}

	public String getIcon() {
		return icon;
	}

	public String getNick() {
		return nick;
	}
}
