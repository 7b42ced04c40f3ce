/*
 * Lets the user start a payment through the Ipaynow plugin with one of three buttons, then shows
 * the plugin's result as a toast. Each button checks connectivity, shows a spinner the user can't
 * cancel, fills the shared preSignMessage with fixed order fields plus a timestamp, and starts a
 * PayTask. PayTask rebuilds the pre-sign string from that same field and posts it to the
 * configured pay URL off the main thread. Back on the main thread it hands the combined string to
 * the plugin, with this activity registered as the result receiver. The plugin then reports back
 * through onIpaynowTransResult.
 */
package com.garletor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garletor.pay.PayConfig;
import com.garletor.utils.HttpUtil;
import com.garletor.utils.ResourceUtils;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.utils.MerchantTools;
import com.ipaynow.plugin.utils.PreSignMessageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements ReceivePayResult so that it can register itself as the plugin's callback in
 * PayTask.onPostExecute.
 */
public class PayActivity extends Activity implements ReceivePayResult {
    private Button weixinButton;
    private Button qqButton;
    private Button bankButton;
    /**
     * Static, so one dialog reference is shared by every PayActivity instance; each click replaces
     * it, and PayTask.onPostExecute dismisses whichever dialog is current at that moment.
     */
    static ProgressDialog progressDialog = null;
    /**
     * One mutable message reused by all three buttons; each click overwrites every field it sets
     * before a PayTask reads the message in the background.
     */
    PreSignMessageUtil preSignMessage = new PreSignMessageUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name strings through ResourceUtils rather than
        // through generated R constants.
        setContentView(ResourceUtils.getLayoutId(this, "bsj_other_pay"));
        bankButton = (Button) findViewById(ResourceUtils.getIdId(this, "bsj_btn_bank"));
        weixinButton = (Button) findViewById(ResourceUtils.getIdId(this, "bsj_btn_Weixin"));
        qqButton = (Button) findViewById(ResourceUtils.getIdId(this, "bsj_btn_qq"));
        //初始化支付插件
        IpaynowPlugin.getInstance().init(this);

        //微信支付
        weixinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isNetConnected;
                ConnectivityManager manager;
                manager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
                // getActiveNetworkInfo can return null when no network is active, so the null
                // check must come before isConnected; without a connection only a toast is shown
                // and no order is sent.
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    isNetConnected = true;
                } else {
                    isNetConnected = false;
                    Toast.makeText(PayActivity.this, "请检查网络连接状态", Toast.LENGTH_LONG).show();
                }

                if (isNetConnected) {
                    // A new dialog is made on each click; setCancelable(false) keeps it on screen
                    // until PayTask.onPostExecute dismisses it.
                    progressDialog = new ProgressDialog(PayActivity.this);
                    progressDialog.setTitle("进度提示");
                    progressDialog.setMessage("支付安全环境扫描");
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();

                    preSignMessage.appId = "DEMO_APP_ID_PLACEHOLDER";
                    // The start time is the current local time as a 14-digit yyyyMMddHHmmss
                    // string, and mhtOrderNo reuses that same string as the order number.
                    preSignMessage.mhtOrderStartTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                            .format(new Date());
                    preSignMessage.mhtOrderNo = preSignMessage.mhtOrderStartTime;
                    preSignMessage.mhtOrderName = "鼠标";
                    preSignMessage.mhtOrderType = "01";
                    preSignMessage.mhtCurrencyType = "156";
                    preSignMessage.mhtOrderAmt = "10";
                    preSignMessage.mhtOrderDetail = "关于支付的演示";
                    preSignMessage.mhtOrderTimeOut = "3600";
                    preSignMessage.notifyUrl = "http://localhost:10802/";
                    preSignMessage.mhtCharset = "UTF-8";
                    preSignMessage.mhtReserved = "test";
                    preSignMessage.consumerId = "456123";
                    preSignMessage.consumerName = "demo_user";
                    // payChannelType is the only field that differs between the three buttons: 13
                    // here, 25 for QQ and 11 for bank card.
                    preSignMessage.payChannelType = "13";

                    // PayTask.doInBackground ignores this array argument and calls
                    // generatePreSignMessage again on the shared field.
                    new PayTask().execute(new String[]{preSignMessage.generatePreSignMessage()});
                }
            }
        });
        //QQ支付
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetConnected;
                ConnectivityManager manager;
                manager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    isNetConnected = true;
                } else {
                    isNetConnected = false;
                    Toast.makeText(PayActivity.this, "请检查网络连接状态", Toast.LENGTH_LONG).show();
                }
                if (isNetConnected) {
                    progressDialog = new ProgressDialog(PayActivity.this);
                    progressDialog.setTitle("进度提示");
                    progressDialog.setMessage("支付安全环境扫描");
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();

                    preSignMessage.appId = "DEMO_APP_ID_PLACEHOLDER";
                    preSignMessage.mhtOrderStartTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                            .format(new Date());
                    preSignMessage.mhtOrderNo = preSignMessage.mhtOrderStartTime;
                    preSignMessage.mhtOrderName = "鼠标";
                    preSignMessage.mhtOrderType = "01";
                    preSignMessage.mhtCurrencyType = "156";
                    preSignMessage.mhtOrderAmt = "10";
                    preSignMessage.mhtOrderDetail = "关于支付的演示";
                    preSignMessage.mhtOrderTimeOut = "3600";
                    preSignMessage.notifyUrl = "http://localhost:10802/";
                    preSignMessage.mhtCharset = "UTF-8";
                    preSignMessage.mhtReserved = "test";
                    preSignMessage.consumerId = "456123";
                    preSignMessage.consumerName = "demo_user";
                    // Same order fields as the WeChat button; only the channel value differs.
                    preSignMessage.payChannelType = "25";

                    new PayTask().execute(new String[]{preSignMessage.generatePreSignMessage()});
                }
            }
        });
        //银行卡支付
        bankButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isNetConnected;
                ConnectivityManager manager;
                manager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    isNetConnected = true;
                } else {
                    isNetConnected = false;
                    Toast.makeText(PayActivity.this, "请检查网络连接状态", Toast.LENGTH_LONG).show();
                }
                if (isNetConnected) {
                    progressDialog = new ProgressDialog(PayActivity.this);
                    progressDialog.setTitle("进度提示");
                    progressDialog.setMessage("支付安全环境扫描");
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();

                    preSignMessage.appId = "DEMO_APP_ID_PLACEHOLDER";
                    preSignMessage.mhtOrderStartTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                            .format(new Date());
                    preSignMessage.mhtOrderNo = preSignMessage.mhtOrderStartTime;
                    preSignMessage.mhtOrderName = "鼠标";
                    preSignMessage.mhtOrderType = "01";
                    preSignMessage.mhtCurrencyType = "156";
                    preSignMessage.mhtOrderAmt = "10";
                    preSignMessage.mhtOrderDetail = "关于支付的演示";
                    preSignMessage.mhtOrderTimeOut = "3600";
                    preSignMessage.notifyUrl = "http://localhost:10802/";
                    preSignMessage.mhtCharset = "UTF-8";
                    preSignMessage.mhtReserved = "test";
                    preSignMessage.consumerId = "456123";
                    preSignMessage.consumerName = "demo_user";
                    // Same order fields as the other two buttons; only the channel value differs.
                    preSignMessage.payChannelType = "11";

                    new PayTask().execute(new String[]{preSignMessage.generatePreSignMessage()});
                }
            }
        });

    }

    /**
     * 后台提交订单数据，完成后调起支付插件
     */
    public final class PayTask extends AsyncTask {

        /**
         * Runs on a background thread. It builds the pre-sign string, URL-encodes it as the
         * paydata form field, posts it to PayConfig.IpaynowConfig.ipaynowPayUrl, and returns the
         * pre-sign string and the server reply joined by "&". Because it reads preSignMessage when
         * it runs, a click made before this starts changes what is sent.
         */
        @Override
        protected final Object doInBackground(Object[] params) {

            String message = preSignMessage.generatePreSignMessage();
            String tnContent = HttpUtil.post(PayConfig.IpaynowConfig.ipaynowPayUrl, "paydata=" + MerchantTools.urlEncode(message));

            return message + "&" + tnContent;
        }

        /**
         * Runs on the main thread with doInBackground's return value. The receiver has to be
         * registered before pay is called so that the plugin's result reaches
         * onIpaynowTransResult.
         */
        @Override
        protected final void onPostExecute(Object preContent) {
            String tn = (String) preContent;
            progressDialog.dismiss();
            IpaynowPlugin.getInstance()
                    .setCallResultReceiver(PayActivity.this)
                    .pay(tn);

        }
    }


    /**
     * 插件回调函数
     */
    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {

        // respCode is compared with equals directly, so it must be non-null; a null errorCode or
        // respMsg is appended as the text "null".
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;

        StringBuilder mStringBuilder = new StringBuilder();
        // The branches mean: 00 success, 02 cancelled, 01 failed (shown with error code and
        // reason), 03 unknown (shown with reason); any other code is shown raw along with its
        // message.
        if (respCode.equals("00")) {
            mStringBuilder.append("交易状态:成功");
        } else if (respCode.equals("02")) {
            mStringBuilder.append("交易状态:取消");
        } else if (respCode.equals("01")) {

            mStringBuilder.append("交易状态:失败").append("\n错误码:").append(errorCode).append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            mStringBuilder.append("交易状态:未知\n").append("原因:" + respMsg);
        } else {
            mStringBuilder.append("respCode=").append(respCode).append("\nrespMsg=").append(respMsg);
        }
        // The toast is the only outcome here: nothing is written to PayConfig and nothing is sent
        // to a server.
        Toast.makeText(this, "onIpaynowTransResult:" + mStringBuilder.toString(), Toast.LENGTH_LONG).show();
    }

}
