package com.garletor.net.message;

/**
 * 带 data 字段的服务器返回报文
 */
public class MsgBaseT<T> extends MsgBase {
	/**
	 * null when the reply carried no data.
	 */
	public T data;

	public T getData() {
		return data;
	}
}
