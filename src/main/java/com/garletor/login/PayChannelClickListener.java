/*
 * Handles the pay button by reading the channel radio id the controller recorded and starting the
 * matching payment request. The bsj_rd_alipay choice asks the server for that channel's settings
 * through AlipayConfigCallback. The bsj_rd_weixin, bsj_rd_qq and bsj_rd_bank choices check
 * connectivity, show a spinner, fill the shared signMessage with order data from payParams and
 * send the unsigned string to the server, after which NowPaySignCallback carries on. The pay
 * dialog is then closed, with payStarted already set so the close is not reported as a cancel. All
 * state sits on the controller that show() prepared.
 */
package com.garletor.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.garletor.pay.PayConfig;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgAlipayConfig;
import com.garletor.net.message.MsgNowPay;
import com.garletor.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class PayChannelClickListener implements View.OnClickListener {
  final PayDialogController controller;

  PayChannelClickListener(PayDialogController controller) {
    this.controller = controller;
  }
  @Override
  public final void onClick(View v) {
    // Zero is the controller's initial value, which holds until a radio in the channel group has
    // been checked.
    if (controller.selectedChannelId == 0) return; //未选择支付方式时不关闭窗口，否则结果不会回调
    // Set before any branch runs, so it stays true even when the network check below fails and no
    // request is sent.
    controller.payStarted = true; //决定随后的onDismiss行为

    //点击支付宝
    if (controller.selectedChannelId == ResourceUtils.getIdId(controller.context, "bsj_rd_alipay")) {
      // Both values come from the PayContext map passed to show(); no spinner is shown on this
      // path.
      String sessionId = controller.payParams.getParams().get("sessionId");
      String seq = controller.payParams.getParams().get("orderSeq");
      //生成网络请求回调函数
      PayDialogController.AlipayConfigCallback callback = controller.new AlipayConfigCallback();
      // When the server answers, the callback stores partner, key and seller in PayConfig and
      // calls payClick.submitPayReq("alipay").
      ServerApi.fetchAlipayConfig(controller.context, callback, MsgAlipayConfig.class,sessionId,seq);

    }

    //点击微信
    if (controller.selectedChannelId == ResourceUtils.getIdId(controller.context, "bsj_rd_weixin")) {
      // The channel type string is the only field that differs between the three signed channels;
      // every field set after it is the same in each branch.
      controller.signMessage.payChannelType = "13";
      ConnectivityManager manager = (ConnectivityManager) controller.context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      // getActiveNetworkInfo returns null when there is no default network, so both a null result
      // and a disconnected network lead to the toast and no request.
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      boolean netConnected = false;
      if (networkInfo != null && networkInfo.isConnected()) {
        netConnected = true;
      } else {
        // 网络未连接
        netConnected = false;
        Toast.makeText(controller.context, "请检查网络连接状态", Toast.LENGTH_LONG)
                .show();
      }
      // 网络已连接
      if (netConnected) {
        // The spinner goes into the controller's static field so the signing callbacks and
        // SignTask can close it later; being non-cancelable, it stays until one of them does.
        controller.progressDialog = new ProgressDialog(controller.context);
        controller.progressDialog.setTitle("进度提示");
        controller.progressDialog.setMessage("支付安全环境扫描");
        controller.progressDialog.setCancelable(false);
        controller.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        controller.progressDialog.show();
        // signMessage is one object reused across clicks, so each field below is overwritten
        // before the pre-sign string is built from it.
        controller.signMessage.appId = PayConfig.IpaynowConfig.ipaynowAppId; // 应用ID
        // Fourteen-digit timestamp from the device clock, ordered from year down to seconds.
        String format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        controller.signMessage.mhtOrderStartTime = format; // 商户订单起始时间
        String orderSeq = controller.payParams.getParams().get("orderSeq");
        controller.signMessage.mhtOrderNo =orderSeq;
        controller.signMessage.mhtOrderName = controller.payParams.getParams().get("productName");// 商品名称
        controller.signMessage.mhtOrderType = "01";
        controller.signMessage.mhtCurrencyType = "156"; // 156-人民币
        String pay_amount = controller.payParams.getParams().get("pay_amount");
        // Scales the amount by 100 into fen: "12.5" gives 1250.0, which rounds to 1250; "0.004"
        // gives 0.4, which rounds to 0 and is raised to 1 below. A null or non-numeric pay_amount
        // makes parseDouble throw.
        double des = Double.parseDouble(pay_amount)*100;
        long amt = Math.round(des);// 订单发生交易金额, 单位：分
        // A zero amount is replaced by 1, so an amount that rounds to nothing is still sent as one
        // fen.
        if(amt == 0){
          amt = 1;
        }
        controller.signMessage.mhtOrderAmt = String.valueOf(amt);
        controller.signMessage.mhtOrderDetail = "关于支付的演示"; // 订单描述信息
        controller.signMessage.mhtOrderTimeOut = "3600"; // 订单超时时间
        controller.signMessage.notifyUrl = PayConfig.IpaynowConfig.ipayNowUrl; // 商品通知URL
        controller.signMessage.mhtCharset = "UTF-8"; // 字符编码
        controller.signMessage.mhtReserved = "test"; // 商户的保留字段

        // The unsigned string is sent with the session id; NowPaySignCallback then stores the
        // returned signature and starts SignTask, which joins the two.
        String resultSign = controller.signMessage.generatePreSignMessage();
        String sessionId = controller.payParams.getParams().get("sessionId");
        //生成签名回调
        PayDialogController.NowPaySignCallback callback = controller.new NowPaySignCallback();
        //请求服务端实现数据签名验证
        ServerApi.signNowPay(controller.context, callback, MsgNowPay.class,sessionId,resultSign);

      }
    }
    // Same steps as the branch above, differing only in the channel type.
    if (controller.selectedChannelId == ResourceUtils.getIdId(controller.context, "bsj_rd_qq")) {
      controller.signMessage.payChannelType = "25";
      ConnectivityManager manager = (ConnectivityManager) controller.context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      boolean netConnected = false;
      if (networkInfo != null && networkInfo.isConnected()) {
        netConnected = true;
      } else {
        // 网络未连接
        netConnected = false;
        Toast.makeText(controller.context, "请检查网络连接状态", Toast.LENGTH_LONG)
                .show();
      }
      // 网络已连接
      if (netConnected) {
        controller.progressDialog = new ProgressDialog(controller.context);
        controller.progressDialog.setTitle("进度提示");
        controller.progressDialog.setMessage("支付安全环境扫描");
        controller.progressDialog.setCancelable(false);
        controller.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        controller.progressDialog.show();
        controller.signMessage.appId = PayConfig.IpaynowConfig.ipaynowAppId; // 应用ID
        String format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        controller.signMessage.mhtOrderStartTime = format; // 商户订单起始时间
        String orderSeq = controller.payParams.getParams().get("orderSeq");
        controller.signMessage.mhtOrderNo =orderSeq;
        controller.signMessage.mhtOrderName = controller.payParams.getParams().get("productName");// 商品名称
        controller.signMessage.mhtOrderType = "01";
        controller.signMessage.mhtCurrencyType = "156"; // 156-人民币
        String pay_amount = controller.payParams.getParams().get("pay_amount");
        double des = Double.parseDouble(pay_amount)*100;
        long amt = Math.round(des);// 订单发生交易金额, 单位：分
        if(amt == 0){
          amt = 1;
        }
        controller.signMessage.mhtOrderAmt = String.valueOf(amt);
        controller.signMessage.mhtOrderDetail = "关于支付的演示"; // 订单描述信息
        controller.signMessage.mhtOrderTimeOut = "3600"; // 订单超时时间
        controller.signMessage.notifyUrl = PayConfig.IpaynowConfig.ipayNowUrl; // 商品通知URL
        controller.signMessage.mhtCharset = "UTF-8"; // 字符编码
        controller.signMessage.mhtReserved = "test"; // 商户的保留字段

        String resultSign = controller.signMessage.generatePreSignMessage();
        String sessionId = controller.payParams.getParams().get("sessionId");
        //生成签名回调
        PayDialogController.NowPaySignCallback callback = controller.new  NowPaySignCallback();
        //请求服务端实现数据签名验证
        ServerApi.signNowPay(controller.context,callback, MsgNowPay.class,sessionId,resultSign);

      }
    }
    // Same steps again for the bank radio, which show() hides unless
    // PayConfig.IpaynowConfig.testMode is set.
    if (controller.selectedChannelId == ResourceUtils.getIdId(controller.context, "bsj_rd_bank")) {

      controller.signMessage.payChannelType = "11";
      ConnectivityManager manager = (ConnectivityManager) controller.context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      boolean netConnected = false;
      if (networkInfo != null && networkInfo.isConnected()) {
        netConnected = true;
      } else {
        netConnected = false;
        Toast.makeText(controller.context, "请检查网络连接状态", Toast.LENGTH_LONG)
                .show();
      }
      // 网络已连接
      if (netConnected) {

        controller.progressDialog = new ProgressDialog(controller.context);
        controller.progressDialog.setTitle("进度提示");
        controller.progressDialog.setMessage("支付安全环境扫描");
        controller.progressDialog.setCancelable(false);
        controller.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        controller.progressDialog.show();
        controller.signMessage.appId = PayConfig.IpaynowConfig.ipaynowAppId;                            //应用ID
        String format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        controller.signMessage.mhtOrderStartTime = format;                   				            //商户订单起始时间
        final String orderSeq = controller.payParams.getParams().get("orderSeq");
        controller.signMessage.mhtOrderNo = orderSeq;                                                   //订单号
        controller.signMessage.mhtOrderName = controller.payParams.getParams().get("productName"); //商品名称
        controller.signMessage.mhtOrderType = "01";
        controller.signMessage.mhtCurrencyType = "156";                                                  //156-人民币
        String pay_amount = controller.payParams.getParams().get("pay_amount");
        double des = Double.parseDouble(pay_amount)*100;
        long amt = Math.round(des);//订单发生交易金额, 单位：分
        if(amt == 0){
          amt = 1;
        }
        controller.signMessage.mhtOrderAmt = String.valueOf(amt);                                       //订单发生交易金额, 单位：分
        controller.signMessage.mhtOrderDetail = "关于支付的演示";                                         //订单描述信息
        controller.signMessage.mhtOrderTimeOut = "3600";  			                                    //订单超时时间
        controller.signMessage.notifyUrl = PayConfig.IpaynowConfig.ipayNowUrl;                         //商品通知URL
        controller.signMessage.mhtCharset = "UTF-8";                                                    //字符编码
        controller.signMessage.mhtReserved = "test";                                                     //商户的保留字段

        String  resultSign = controller.signMessage.generatePreSignMessage();
        // 向商户服务端获取签名
        String sessionId = controller.payParams.getParams().get("sessionId");
        //生成签名回调
        PayDialogController.NowPaySignCallback callback = controller.new NowPaySignCallback();
        //请求服务端实现数据签名验证
        ServerApi.signNowPay(controller.context, callback, MsgNowPay.class,
                sessionId, resultSign);

      }
    }
    //销毁dialog
    controller.dismiss();
  }
}
