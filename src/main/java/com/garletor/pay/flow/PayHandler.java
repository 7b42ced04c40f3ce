/*
 * Flow hooks; PayOrderHandler calls logOrderInfo for non-Alipay choices.
 */
package com.garletor.pay.flow;

public interface PayHandler {
	public void init();
	public void logOrderInfo();
}
