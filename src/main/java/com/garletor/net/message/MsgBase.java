/*
 * code starts at -1, so isSucceed treats a reply whose code was never set as a failure.
 */
package com.garletor.net.message;

import java.io.Serializable;

/**
 * 服务器返回报文的公共部分：{"code":0,"message":"..."}，code 为 0 表示成功
 */
public class MsgBase implements Serializable {
	public int code = -1;
	public String message;

	public boolean isSucceed() {
		return code == 0;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
