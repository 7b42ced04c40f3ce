/*
 * Plain data holder for an init reply: a boolean result and message, the text fields ifOpenSelf
 * and type, and an update flag with its url and info.
 */
package com.dordavex.rh.bean;

public class InitMessage {
	private boolean result;
	private String message;
	/**
	 * Held as text, unlike result and update, so the setter stores whatever string it is given
	 * without checking it.
	 */
	private String ifOpenSelf;
	private String type;
	private boolean update;
	private String url;
	private String info;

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

	public String getIfOpenSelf() {
		return ifOpenSelf;
	}

	public void setIfOpenSelf(String ifOpenSelf) {
		this.ifOpenSelf = ifOpenSelf;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
