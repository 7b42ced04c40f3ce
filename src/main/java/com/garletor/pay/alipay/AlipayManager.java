/*
 * Starts an Alipay payment for a PayContext and reports the outcome through IPayResult. pay2
 * checks that the partner, private key and seller in PayConfig are set. It then builds a quoted
 * key=value order string from the context params, signs it with RsaUtil, URL-encodes only the
 * signature and runs PayTask.pay on a new thread. That thread posts the raw result to handler,
 * which parses it with AlipayResult and maps the status to a success, failure or cancel code. pay2
 * stores the order and listener in fields that handler reads later, so a second call before the
 * first result arrives replaces them.
 */
package com.garletor.pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.garletor.pay.PayConfig;
import com.garletor.util.RsaUtil;
import com.garletor.pay.IPayResult;
import com.garletor.pay.flow.PayContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付
 */
public final class AlipayManager {

    private static AlipayManager instance = null;
    private IPayResult payResultListener;
    private PayContext payOrder;

    /**
     * Must be an Activity, because the pay thread casts it to Activity to build PayTask.
     */
    private Context context;
    private AlipayManager(Context context) {
        this.context = context;
    }

    /**
     * When instance is already set, the context given here is ignored and the cached manager keeps
     * its own.
     */
    public static AlipayManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            return new AlipayManager(context);
        }
    }

    /**
     * Reads productName, pay_amount and orderSeq from the context params; handler later also reads
     * orderId from them.
     */
    public void pay2(final PayContext payOrder, final IPayResult payResultListener) {
        this.payOrder = payOrder;
        this.payResultListener = payResultListener;

        // If any of the three Alipay settings is null or empty, shows a warning dialog and returns
        // without starting payment or calling the listener.
        if (TextUtils.isEmpty(PayConfig.AlipayConfig.partnerId) || TextUtils.isEmpty(PayConfig.AlipayConfig.privateKey) || TextUtils.isEmpty(PayConfig.AlipayConfig.sellerId)) {
            new AlertDialog.Builder(context).setTitle("警告").setMessage("需要配置" + "PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
            return;
        }

        String subject = payOrder.getParams().get("productName");
        String money = payOrder.getParams().get("pay_amount"); // 充值金额
        String orderId = payOrder.getParams().get("orderSeq"); // 订单号
        String notifyUrl = PayConfig.AlipayConfig.notifyUrl;

        // 合作者ID
        String orderInfo = "partner" + "=" + "\"" + PayConfig.AlipayConfig.partnerId + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id" + "=" + "\"" + PayConfig.AlipayConfig.sellerId + "\"";
        // 商户唯一订单号
        orderInfo += "&out_trade_no" + "=" + "\"" + orderId + "\"";
        // 商品名称
        orderInfo += "&" + "subject" + "=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=\"" + "该测试商品的详细描述" + "\"";
        // 商品金额
        orderInfo += "&total_fee" + "=" + "\"" + money + "\"";
        // 服务器异步通知页面 ---- 支付完成之后 支付宝 通知接口
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
        // 服务接口名称
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型
        orderInfo += "&payment_type=\"1\"";
        // 输入字符集
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";
        // The signature covers the whole order string before the sign and sign_type fields are
        // appended; only the signature is URL-encoded, and the other values stay raw inside their
        // quotes.
        String sign = RsaUtil.sign(orderInfo, PayConfig.AlipayConfig.privateKey);
        try {
            // 仅对sign做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is reported unsupported, sign keeps its unencoded value and payment still
            // goes ahead.
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&sign_type=\"RSA\"";

        // Runs the payment on a separate thread and hands the result string back through handler
        // as a message with what set to 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                // handleMessage acts only on what == 1; any other value is ignored.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the manager, and the listener is called on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Parses the raw result string; only its resultStatus decides which code the
                    // listener gets.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // Status 9000 maps to PayConfig.successCode, 8000 to failureCode, and any
                    // other value, null included, to cancelCode after being logged.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // orderSeq is passed as the order id and the params' orderId as the
                        // transaction id, in onPayResult's order of transid first, then orderId.
                        String orderId = payOrder.getParams().get("orderSeq"); // 订单号
                        String transid = payOrder.getParams().get("orderId"); //交易单号

                        int code = PayConfig.successCode;
                        String message = PayConfig.paySuccessText;

                        payResultListener.onPayResult(transid, orderId, code, message);

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        String orderId = payOrder.getParams().get("orderSeq"); // 订单号
                        String transid = payOrder.getParams().get("orderId"); //交易单号

                        int code = PayConfig.failureCode;
                        String message = PayConfig.payFailText;
                        payResultListener.onPayResult(transid, orderId, code, message);

                    } else {
                        Log.e("AliPay", "retunStatus=" + resultStatus);
                        String orderId = payOrder.getParams().get("orderSeq"); // 订单号
                        String transid = payOrder.getParams().get("orderId"); //交易单号

                        int code = PayConfig.cancelCode;
                        String message = PayConfig.payCancelText;
                        payResultListener.onPayResult(transid, orderId, code, message);
                    }

                    break;
                }

            }
        }
    };

}
