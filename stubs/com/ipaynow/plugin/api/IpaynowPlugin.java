// Stand-in for the ipaynow pay plugin (com.ipaynow.plugin.api.IpaynowPlugin), called members only.
// Billing: it checks the pay data it gets and answers failed or cancelled; only a test's own call
// to setUserPays(true) makes it answer paid.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import java.util.HashMap;
import java.util.Map;

public class IpaynowPlugin {
    private static final IpaynowPlugin instance = new IpaynowPlugin();
    private static final String[] REQUIRED = {"appId", "mhtOrderNo", "mhtOrderAmt", "payChannelType", "mhtSignature"};
    private static boolean userPays = false;

    private Context context;
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return instance;
    }

    /** For tests: whether the (absent) user completes the payment. */
    public static void setUserPays(boolean pays) {
        userPays = pays;
    }

    public IpaynowPlugin init(Context context) {
        this.context = context;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * Takes the signed pre-sign message ("k=v&k=v...") and later hands the answer to the
     * registered receiver on the main thread.
     */
    public void pay(String payData) {
        final ReceivePayResult target = receiver;
        final ResponseParams answer = answer(payData);
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(answer);
            }
        });
    }

    private ResponseParams answer(String payData) {
        if (context == null) {
            return failed("PE001", "插件未初始化");
        }
        Map<String, String> fields = new HashMap<String, String>();
        if (payData != null) {
            for (String pair : payData.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        for (String key : REQUIRED) {
            String value = fields.get(key);
            if (value == null || value.length() == 0) {
                return failed("PE002", "缺少参数:" + key);
            }
        }
        try {
            if (Long.parseLong(fields.get("mhtOrderAmt")) <= 0) {
                return failed("PE003", "金额错误:" + fields.get("mhtOrderAmt"));
            }
        } catch (NumberFormatException e) {
            return failed("PE003", "金额错误:" + fields.get("mhtOrderAmt"));
        }
        ResponseParams params = new ResponseParams();
        // In this stub the answer depends only on setUserPays. No payment screen opens and no user
        // is asked, unlike the real plugin, which hands the payment to the user.
        if (userPays) {
            params.respCode = "00";
            params.respMsg = "支付成功";
        } else {
            params.respCode = "02";
            params.respMsg = "用户取消支付";
        }
        return params;
    }

    private static ResponseParams failed(String errorCode, String respMsg) {
        ResponseParams params = new ResponseParams();
        params.respCode = "01";
        params.errorCode = errorCode;
        params.respMsg = respMsg;
        return params;
    }
}
