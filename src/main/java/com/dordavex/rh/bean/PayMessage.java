/*
 * Data holder for a pay reply: a result flag, a message, the ifOpenSelf text, and the uid and
 * order id it concerns.
 */
package com.dordavex.rh.bean;

public class PayMessage {
	private boolean result;
	private String message;
	private String ifOpenSelf;
	private String uid;
	private String orderid;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * message can be set but has no getter in this class.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public String getIfOpenSelf() {
		return ifOpenSelf;
	}

	public void setIfOpenSelf(String ifOpenSelf) {
		this.ifOpenSelf = ifOpenSelf;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
