/*
 * Receives the payment plugin's final result and maps its respCode to one of three PayConfig codes
 * for the controller's result listener. It reaches the controller through the SignTask that
 * created it, then shows a toast with the details. "00" maps to success, "02" to cancel, and "01",
 * "03" and any other code to failure.
 */
package com.garletor.login;

import android.widget.Toast;

import com.garletor.pay.PayConfig;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

final class PayResultReceiver implements ReceivePayResult {
  final PayDialogController.SignTask signTask;

  PayResultReceiver(PayDialogController.SignTask signTask){
    this.signTask = signTask;
  }

  @Override
  public final void onIpaynowTransResult(ResponseParams response) {
    String respCode = response.respCode;
    String errorCode = response.errorCode;
    String respMsg = response.respMsg;
    String orderId = "";
    String orderSeq = "";
    StringBuilder sb = new StringBuilder();
    // Each branch reads orderId and orderSeq from the controller's PayContext; the listener gets a
    // fixed message, while sb holds the detail shown only in the toast.
    if (respCode.equals("00")) {
      sb.append("交易状态:成功");
      orderId = signTask.controller.payParams.getParams().get("orderId");
      orderSeq = signTask.controller.payParams.getParams().get("orderSeq");
      signTask.controller.resultListener.onPayResult(orderId, orderSeq,PayConfig.successCode,"交易状态:成功");
    } else if (respCode.equals("02")) {
      sb.append("交易状态:取消");
      orderId = signTask.controller.payParams.getParams().get("orderId");
      orderSeq = signTask.controller.payParams.getParams().get("orderSeq");
			signTask.controller.resultListener.onPayResult(orderId, orderSeq,PayConfig.cancelCode,"交易状态:取消");
    } else if (respCode.equals("01")) {
      // For respCode "01", errorCode "E1" and respMsg "M", the toast text becomes
      // "交易状态:失败\n错误码:E1原因:M交易状态:失败".
      sb.append("交易状态:失败").append("\n错误码:")
              .append(errorCode).append("原因:"+respMsg);

      sb.append("交易状态:" + "失败");
      orderId = signTask.controller.payParams.getParams().get("orderId");
      orderSeq = signTask.controller.payParams.getParams().get("orderSeq");
			signTask.controller.resultListener.onPayResult(orderId, orderSeq,PayConfig.failureCode,"交易状态:失败");
    } else if (respCode.equals("03")) {
      sb.append("交易状态:未知\n").append("原因:"+respMsg);
      sb.append("交易状态:" + "失败");
      orderId = signTask.controller.payParams.getParams().get("orderId");
      orderSeq = signTask.controller.payParams.getParams().get("orderSeq");
			signTask.controller.resultListener.onPayResult(orderId, orderSeq,PayConfig.failureCode,"交易状态:失败");
    } else {
      sb.append("respCode=").append(respCode).append("\nrespMsg=")	.append(respMsg);
      sb.append("交易状态:" + "失败");
      orderId = signTask.controller.payParams.getParams().get("orderId");
      orderSeq = signTask.controller.payParams.getParams().get("orderSeq");
			signTask.controller.resultListener.onPayResult(orderId, orderSeq,PayConfig.failureCode,"交易状态:失败");
    }
    Toast.makeText(signTask.controller.context, "onIpaynowTransResult:"+sb.toString(), Toast.LENGTH_LONG).show();
  }
}
