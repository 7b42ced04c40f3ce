// Stand-in for Alipay's com.alipay.sdk.app.PayTask, called members only.
// Billing: it checks the order info it gets and answers failed (4000) or cancelled (6001); only a
// test's own call to setUserPays(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String[] REQUIRED = {"partner", "seller_id", "out_trade_no", "total_fee", "sign"};
    private static boolean userPays = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: whether the (absent) user completes the payment. */
    public static void setUserPays(boolean pays) {
        userPays = pays;
    }

    /**
     * Takes the signed order info (key="value" pairs joined by "&") and answers
     * "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String payInfo, boolean showLoading) {
        // Unlike Alipay's PayTask, this shows no payment page. The answer comes from payInfo and
        // userPays alone.
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : payInfo == null ? new String[0] : payInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
            }
        }
        if (activity == null) {
            return answer("4000", "系统繁忙，请稍后再试", "");
        }
        for (String key : REQUIRED) {
            String value = fields.get(key);
            if (value == null || value.length() == 0) {
                return answer("4000", "订单信息错误:" + key, "");
            }
        }
        if (userPays) {
            return answer("9000", "", payInfo + "&success=\"true\"");
        }
        return answer("6001", "用户中途取消", "");
    }

    private static String answer(String status, String memo, String result) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
