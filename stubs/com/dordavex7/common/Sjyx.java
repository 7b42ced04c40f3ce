// Stand-in for the second SDK's entry class com.dordavex7.common.Sjyx (the fusion layer's channel
// "1"): init checks the app id and key, login signs the device's account in with a fresh token,
// and payment records the order and answers it unpaid. Answers come on the main thread.
package com.dordavex7.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dordavex7.pay.SjyxPaymentInfo;
import com.dordavex7.user.LoginInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Sjyx {
    /** The listener of the last login, told of a logout. */
    public static ApiListenerInfo useapiListenerInfo;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean inited;
    private static String uid;
    /** Orders by bill number, with their state; nothing here ever pays them. */
    public static final Map<String, String> orders = new LinkedHashMap<String, String>();

    public static void sjInitInterface(Context context, int appId, String appKey, String agent, boolean flag,
            final InitListener listener) {
        inited = appId > 0 && appKey != null && appKey.length() > 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (inited) {
                    listener.Success("success");
                } else {
                    listener.fail("appId or appKey missing");
                }
            }
        });
    }

    public static void sjLogin(Activity activity, LoginInfo loginInfo, final ApiListenerInfo listener) {
        final LoginMessageInfo info = new LoginMessageInfo();
        if (!inited) {
            info.setResult("fail");
            info.setMessage("not initialised");
        } else {
            if (uid == null) {
                uid = String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode() % 900000));
            }
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            info.setResult("success");
            info.setMessage("login success");
            info.setUid(uid);
            info.setUserName("sj" + uid);
            info.setToken(UUID.randomUUID().toString().replace("-", ""));
            info.setTimestamp(timestamp);
            info.setSign(md5(loginInfo.getAppid() + uid + info.getToken() + timestamp + loginInfo.getAppkey()));
            info.setVerifySign(md5(info.getSign() + loginInfo.getAppkey()));
            useapiListenerInfo = listener;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(info);
            }
        });
    }

    public static void sjPayment(Activity activity, SjyxPaymentInfo payInfo, final ApiListenerInfo listener) {
        orders.put(payInfo.getBillNo(), "unpaid");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess("unpaid");
            }
        });
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
