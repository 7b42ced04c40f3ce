/*
 * Holds the shared state of one payment flow: a mutable parameter map, the activity, the result
 * callback, the dialog step handler and the PayHandler. Getters return the stored references, so a
 * change made to the map by one component is seen by all others holding this context.
 */
package com.garletor.pay.flow;

import android.app.Activity;

import com.garletor.pay.IPayResult;

import java.util.Map;

public final class PayContext {
	/**
	 * PayOrderHandler puts and removes orderSeq, transid and pay_amount in this same map, and
	 * PayLogger reads it back.
	 */
	private Map<String, String> params;
	private Activity activity;
	private IPayResult payResult;
	private PayDialogHandler stepHandler;
	private PayHandler handler;

	public PayDialogHandler getStepHandler() {
		return stepHandler;
	}

	public void setStepHandler(PayDialogHandler stepHandler) {
		this.stepHandler = stepHandler;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public IPayResult getPayResult() {
		return payResult;
	}

	public void setPayResult(IPayResult payResult) {
		this.payResult = payResult;
	}
	
	public PayHandler getHandler() {
		return handler;
	}

	public void setHandler(PayHandler handler) {
		this.handler = handler;
	}


}
