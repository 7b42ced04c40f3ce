/*
 * Requests an order from the server with the shared PayContext params and handles the reply. A
 * failed reply shows a toast. A missing orderSeq or a payAmount of zero or less is reported as
 * success. Otherwise the order fields are stored in params and in static PayConfig fields, and a
 * pay-type window opens. As an IPayResult it closes that window on code 0 and forwards results to
 * the context's callback.
 */
package com.garletor.pay.flow;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garletor.pay.PayConfig;
import com.garletor.fulibaoandroidsdk.FulibaoSdk;
import com.garletor.fulibaoandroidsdk.IPayClick;
import com.garletor.net.MessageToast;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgOrder;
import com.garletor.pay.IPayResult;
import com.garletor.pay.alipay.AlipayManager;

public final class PayOrderHandler extends NetworkErrorCallback implements
		IPayResult {

	IPayResult payResultListener;
	PayContext payContext;
	boolean enabled = true;
	/**
	 * Set by onSuccess and read later by the Alipay branch of the pay-type callback.
	 */
	Context context;

	public PayOrderHandler(PayContext payContext, IPayResult payResultListener) {
		this.payContext = payContext;

		this.payResultListener = payResultListener;
	}

	// 第一步 请求订单接口
	public void requestOrder(Context context) {
		String transId = "";
		if (payContext.getParams().containsKey("orderSeq")) {
			// 已有 orderSeq 时先清除旧的 orderSeq 和 transid，再重新请求订单
			String orderSeq  = payContext.getParams().get("orderSeq");
			 transId = payContext.getParams().get("transid");
			// A null or empty orderSeq leaves both keys in place; transId only feeds the log line.
			if (orderSeq != null && orderSeq.length() > 0) {
				payContext.getParams().remove("orderSeq");
				payContext.getParams().remove("transid");
				transId = "";

				

			}
		}
		Log.e("requestOrderSeq", "请求服务器获取transid:" + transId);
		ServerApi.initOrder(context, this, MsgOrder.class, payContext.getParams());
	}

	
	@Override
	public void onSuccess(Context context, Object responseData) {
		MsgOrder msg = (MsgOrder) responseData;
		this.context = context;

		if (!msg.isSucceed()) {
			MessageToast.show(payContext.getActivity(), msg.getMessage());
		} else {

			// No orderSeq means nothing to pay, so success goes out with null first and the
			// orderId param as sdkOrderSeq.
			if (msg.getData() == null || msg.getData().orderSeq == null
					|| "".equals(msg.getData().orderSeq)) { 
				payContext.getPayResult().onPayResult(null,
				payContext.getParams().get("orderId"),
				PayConfig.successCode, "支付成功");

			} else {
				
				// A payAmount of 0 takes this branch, so the pay-type window is never shown.
				if (msg.getData().payAmount <= 0) {
					payContext.getPayResult()
							.onPayResult(
									null,
									payContext.getParams().get(
											"orderId"),
									PayConfig.successCode, "支付成功");
				} else {
					// These PayConfig fields are static, so each new order overwrites them.
					PayConfig.merchOrderId = msg.getData().merchOrderId;
					Log.d("sdkpay", "orderSeq=" + msg.getData().orderSeq
							+ " transid=" + msg.getData().transid);
					// Storing orderSeq lets the next requestOrder call clear it and transid first.
					payContext.getParams().put("orderSeq",
							msg.getData().orderSeq);
					payContext.getParams().put("transid", msg.getData().transid);

					payContext.getParams().put("pay_amount",
							String.valueOf(msg.getData().payAmount));
					PayConfig.payAmount = msg.getData().payAmount;

					FulibaoSdk.showPayTypeWindow((Activity) context,new IPayClick() {
					
						@Override
						public void submitPayReq(String payType) {
							// Only the exact string alipay goes to AlipayManager; any other type
							// only logs order info.
							if ("alipay".equals(payType)) {
								AlipayManager.getInstance(PayOrderHandler.this.context).pay2(payContext,payResultListener);
							} else {
								payContext.getHandler().logOrderInfo();
							}
						}
					},payContext,payResultListener);
				}

			}
		}

	}

	@Override
	public void onPayResult(String originalOrderId, String sdkOrderSeq, int resultCode,
			String resultDesc) {
		// Code 0 closes the pay window; with no IPayResult set on the context the result is
		// dropped.
		if (resultCode == 0) {
			FulibaoSdk.closePayWindow();
		}

		if (payContext.getPayResult() != null) {
			payContext.getPayResult().onPayResult(originalOrderId, sdkOrderSeq,
					resultCode, resultDesc);
		}
	}
}
