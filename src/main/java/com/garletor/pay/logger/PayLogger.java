/*
 * Logs the order fields held in the shared PayContext params. On init it creates a PayAction once
 * and advances the flow by calling the step handler's confirm.
 */
package com.garletor.pay.logger;

import android.util.Log;

import com.garletor.pay.flow.PayContext;
import com.garletor.pay.flow.PayHandler;

import java.util.Map;

public final class PayLogger implements PayHandler {

	private PayContext context;
	private PayAction helper;

	public PayLogger(PayContext context) {
		this.context = context;
	}

	@Override
	public void logOrderInfo() {
		// These keys are written by PayOrderHandler.onSuccess; a missing key prints as null.
		Map<String, String> p =  context.getParams();
		String serverOrderId = p.get("transid");
		String orderSeq = p.get("orderSeq");
		Log.e("sdkpay","爱贝云订单号["+serverOrderId+"]");
		Log.e("sdkpay","平台订单号["+orderSeq+"]");
		Log.e("PAY", ">>>>>>>>>>>>productName:"+ context.getParams().get("productName"));
		Log.e("PAY", ">>>>>>>>>>>>orderSeq:"+ context.getParams().get("orderSeq"));
		Log.e("PAY", ">>>>>>>>>>>>orderId:"+ context.getParams().get("orderId"));
		Log.e("PAY", ">>>>>>>>>>>>transid:"+ context.getParams().get("transid"));
		Log.e("PAY", ">>>>>>>>>>>>PayAmount:"+ context.getParams().get("amount"));
	}

	@Override
	public void init() {
		if(helper == null){
			helper = new PayAction();
		}
		// setStepHandler must be called on the context first; confirm runs on every init call.
		context.getStepHandler().confirm();
	}
}
