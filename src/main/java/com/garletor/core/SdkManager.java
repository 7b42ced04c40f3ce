/*
 * Static entry point for a host app: it sets up the SDK once, then opens and closes the login,
 * payment, password, account-list, float-window and exit screens. init reads the app id and key
 * from the manifest meta-data into the shared PayState and starts a session request.
 * SessionCallback copies the server's reply into PayConfig and SessionHolder, and the later pay
 * and float calls read those values. Each dialog is held in a static field, so opening a new one
 * can dismiss or cancel the previous one. Most calls catch their own exceptions and only print
 * them.
 */
package com.garletor.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.garletor.bsjsdk.login.LoginSetting;
import com.garletor.bsjsdk.profile.SdkLogger;
import com.garletor.events.EventHelper;
import com.garletor.fulibaoandroidsdk.BsjFloatWindowCallbackListener;
import com.garletor.fulibaoandroidsdk.BsjSdkExitListener;
import com.garletor.fulibaoandroidsdk.FulibaoSdk;
import com.garletor.fulibaoandroidsdk.ILoginResult;
import com.garletor.fulibaoandroidsdk.IPayClick;
import com.garletor.fulibaoandroidsdk.IPayInputPwdOver;
import com.garletor.login.ExitDialog;
import com.garletor.login.HongbaoDialog;
import com.garletor.login.LoginChooseDialog;
import com.garletor.login.LoginWindow;
import com.garletor.login.LoginWindow2;
import com.garletor.login.PayDialogController;
import com.garletor.login.PayPwdDialog;
import com.garletor.login.RechargeWindow;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgSession;
import com.garletor.pay.IPayResult;
import com.garletor.pay.flow.PayContext;
import com.garletor.pay.PayConfig;
import com.garletor.pay.PayState;
import com.garletor.pay.SessionHolder;
import com.garletor.c.context.ActivityHolder;
import com.garletor.version.VersionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SdkManager {
    /**
     * Captcha login window from loginWithCaptcha; closeLogin dismisses it and resets it to null.
     */
    private static LoginWindow loginDialog = null;
    /**
     * Window from login and loginAlt; each of them dismisses the old one before making a new one.
     */
    private static LoginWindow2 loginHandler = null;
    /**
     * Recharge window from pay; closePay dismisses it and startPayClick cancels it.
     */
    private static RechargeWindow payHelper = null;
    private static HongbaoDialog floatHelper = null;
    private static PayPwdDialog payPwdHelper = null;
    private static PayDialogController payClickHelper = null;
    private static LoginChooseDialog accountListHelper = null;
    /**
     * Set before any setup step runs, so init does its work only on the first call, even if a
     * later step throws.
     */
    private static boolean initialized = false;

    /**
     * Reuses the application context for every step, so the SDK never keeps a reference to the
     * Activity passed in.
     */
    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            Context appContext = context.getApplicationContext();
            try {
                // Only debuggable builds mark the float window as shown; if the package lookup
                // fails, the error is printed and init goes on.
                if ((appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    SessionHolder.getPayState();
                    PayState.setFloatWindowShown(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SdkLogger.init(appContext);
            EventHelper.Instance().notify("sdk_init", appContext);
            PackageManager pm = appContext.getPackageManager();
            try {
                ApplicationInfo ai;
                // The app id and key come from the manifest meta-data keys FULIBAO_APPID and
                // FULIBAO_APPKEY. If there is no meta-data bundle or the lookup throws, the
                // exception is printed and both values stay as they were.
                ai = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                String mAppId = bundle.getString("FULIBAO_APPID");
                String mAppKey = bundle.getString("FULIBAO_APPKEY");
                SessionHolder.getPayState().setAppId(mAppId);
                SessionHolder.getPayState().setAppKey(mAppKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Login data is cleared before the session request, so the cached login data of an
            // earlier run is not kept.
            PayConfig.clearLoginData();
            Log.e("initCach", "initCachSuccess>>>>>>>>>>>>>>>");// 初始化数据处理成功
            // Sends the app id and key exactly as they are at this point. Values set later through
            // setAppIdAndKey do not reach this request; SessionCallback handles the reply.
            ServerApi.createSession(context, new SessionCallback(),
                    MsgSession.class, SessionHolder.getPayState().getAppId(),
                    SessionHolder.getPayState().getAppKey());
        }
    }

    /**
     * Opens the login window in mode 1. A null activity is only logged, and no result reaches the
     * listener.
     */
    public static void login(final Activity act, ILoginResult listener) {
        try {
            if (act == null) {
                Log.e("garletor", "传入 activity 为空");
            } else {
                init(act);
                // closeLogin only clears the captcha window, so the current mode window has to be
                // dismissed on its own just below.
                closeLogin();
                if (loginHandler != null) {
                    loginHandler.dismiss();
                }
                loginHandler = new LoginWindow2(1);
                loginHandler.show(act, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as login, except that the window is built in mode 2.
     */
    public static void loginAlt(final Activity act, ILoginResult listener) {
        try {
            if (act == null) {
                Log.e("garletor", "传入 activity 为空");
            } else {
                init(act);
                closeLogin();
                if (loginHandler != null) {
                    loginHandler.dismiss();
                }
                loginHandler = new LoginWindow2(2);
                loginHandler.show(act, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the captcha login window. It does not dismiss a window that login or loginAlt left
     * open.
     */
    public static void loginWithCaptcha(final Activity act,
            ILoginResult listener) {
        try {
            if (act == null) {
                Log.e("garletor", "传入 activity 为空");
            } else {
                init(act);
                closeLogin();
                loginDialog = new LoginWindow();
                loginDialog.show(act, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭登录窗口
     */
    public static void closeLogin() {
        try {
            if (loginDialog != null) {
                loginDialog.dismiss();
                loginDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭支付类的dialog
     */
    public static void closePay() {
        try {
            if (payHelper != null) {
                payHelper.dismiss();
                payHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the order parameters, stores the role data in PayState, then opens the recharge
     * window. If a payment is already marked in progress, the call does nothing and the listener
     * is not called.
     */
    public static void pay(final Activity act, Map<String, String> params,
            IPayResult listener) {
        try {
            if (act == null) {
                Log.e("garletor", "传入activity为空");
                return;
            } else {
                PayState state = SessionHolder.getPayState();
                try {
                    // If userGrade is not an integer, a toast is shown but the payment still goes
                    // ahead without a role level. For example, "12" sets level 12, while "abc"
                    // shows the toast and sets nothing.
                    if (params.containsKey("userGrade")) {
                        int userGrade = Integer.parseInt(params.get("userGrade"));
                        state.setRoleLevel(userGrade);
                    }
                } catch (Exception e) {
                    String er = "参数异常 原因：userGrade需要为整型 错误：" + e.getMessage();
                    Log.e("FulibaoSdk", er);
                    Toast.makeText(act, er, Toast.LENGTH_LONG).show();
                }
                if (params.containsKey("userRole")) {
                    String userRole = params.get("userRole");
                    state.setRoleName(userRole);
                }
                if (params.containsKey("occupation")) {
                    String occupation = params.get("occupation");
                    state.setCareer(occupation);
                }
                try {
                    if (params.containsKey("gameServerId")) {
                        // 读取 gameServerId，值未使用
                        params.get("gameServerId");
                    }
                } catch (Exception e) {
                }
                // A missing or empty orderId is the only case that stops the payment and reports a
                // failure, with null first two arguments, PayConfig.failureCode and
                // PayConfig.payFailText. A null params map throws here instead, and the outer
                // catch only prints it.
                if (!params.containsKey("orderId")
                        || params.get("orderId").length() == 0) {
                    Log.e("FulibaoSdk", "参数异常 原因：orderId不可为空");
                    Toast.makeText(act, "参数异常 原因：orderId不可为空",
                            Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        listener.onPayResult(null, null, PayConfig.failureCode, PayConfig.payFailText);
                    }
                    return;
                }
            }
            Log.e("BSJ_PAY", "PayStart->" + params.toString());
            // The flag is set before the window opens, so a second pay call is ignored until
            // something resets PayConfig.payInProgress.
            if (!PayConfig.payInProgress) {
                PayConfig.payInProgress = true;
                PayConfig.clearPayData();
                payHelper = new RechargeWindow();
                payHelper.show(act, params, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the session user data and the saved verify code. The saved mobile number is cleared
     * only when clearMobile is true.
     */
    public static void logout(boolean clearMobile) {
        try {
            clearUserData();
            LoginSetting.LoginInfo2 info = LoginSetting.loadLoginInfo();
            if (clearMobile) {
                info.setMobile("");
            }
            info.setVerifyCode("");
            LoginSetting.saveLoginInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空用户数据
     */
    public static void clearUserData() {
        ActivityHolder.hideWindows();
        // The float windows are hidden before the user data is dropped.
        SessionHolder.getUserSession().setUserData(null);
    }

    /**
     * 设置申请到的应用参数
     * 
     * @param appId
     *            应用id
     * @param appKey
     *            应用key
     */
    public static void setAppIdAndKey(String appId, String appKey) {
        SessionHolder.getPayState().setAppId(appId);
        SessionHolder.getPayState().setAppKey(appKey);
    }

    /**
     * 设置使用的以服务器环境
     * 
     * @param debug
     *            false-正式服务器，true-测试服务器
     */
    public static void setServerEnv(Boolean debug) {
        // Dropping the session means that data from the old environment's session is no longer
        // held.
        PayState payState = SessionHolder.getPayState();
        payState.setTestServer(debug);
        SessionHolder.getUserSession().setSession(null);
        // Unboxes debug, so a null argument throws here.
        if (debug.booleanValue()) {
            SessionHolder.getPayState().setServerUrl(
                    "http://staging.service.example:8080/appserver/");
            // Through setServerUrl, the production base in the notice URL is replaced with the
            // staging base.
            setServerUrl("http://staging.service.example:8080/appserver/");
        } else {
            SessionHolder.getPayState().setServerUrl(
                    "http://api.service.example:8080/appserver/");
            PayState state = SessionHolder.getPayState();
            state.setServerConfigured(Boolean.valueOf(true));
            PayConfig.NotifyConfig.appId = "YOUR_PRODUCTION_APP_ID";
            // Turns the notice URL back toward production. For example, a URL that starts with the
            // staging base gets the production base instead. A URL that contains neither base
            // stays unchanged.
            PayConfig.NotifyConfig.noticeUrl = PayConfig.NotifyConfig.noticeUrl
                    .replace("http://staging.service.example:8080/appserver/",
                            "http://api.service.example:8080/appserver/");
        }
    }

    /**
     * 设置服务器地址
     * 
     * @param url
     *            服务器地址
     */
    public static void setServerUrl(String url) {
        // Marks the server as configured and rewrites only the notice URL. For example, the
        // production base followed by "notify" becomes url followed by "notify". The server URL in
        // PayState is not changed here.
        PayState state = SessionHolder.getPayState();
        state.setServerConfigured(Boolean.valueOf(true));
        PayConfig.NotifyConfig.appId = "YOUR_CUSTOM_SERVER_APP_ID";
        PayConfig.NotifyConfig.noticeUrl = PayConfig.NotifyConfig.noticeUrl
                .replace("http://api.service.example:8080/appserver/", url);

    }

    /**
     * Stores the callback in PayState and the activity in ActivityHolder; the float windows need
     * both later.
     */
    public static void setFloatListener(Activity activity,
            BsjFloatWindowCallbackListener listener) {

        SessionHolder.getPayState().setFloatWindowCallback(listener);
        ActivityHolder.setActivity(activity);
    }

    public static void showFloatPoint(int x, int y) {
        Log.e("serviceFolatPoint", "论坛控制小红点是否可以展示:" + PayConfig.hideFloatDot);
        // hideFloatDot can be set by SessionCallback when the server sends noHideDot; after that,
        // the dot is never shown.
        if (!PayConfig.hideFloatDot)
            ActivityHolder.showSmallWindow(x, y);
    }

    public static void closeFloatWindow() {
        ActivityHolder.hideWindows();
    }

    /**
     * Does the same thing as closeFloatWindow.
     */
    public static void dismissFloatWindow() {
        ActivityHolder.hideWindows();
    }

    /**
     * Builds an exit dialog that passes its closed result on to exitListener; a null listener is
     * allowed.
     */
    public static void exit(Activity activity,
            final BsjSdkExitListener exitListener) {
        new ExitDialog(activity,
                new ExitDialog.OnCloseListener() {
                    @Override
                    public void onClosed(boolean exit) {
                        if (exitListener != null) {
                            exitListener.onExit(exit);
                        }
                    }
                });
    }

    public static void showFloatHelper(Activity activity) {
        try {
            floatHelper = new HongbaoDialog();
            floatHelper.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPayPwdInput(Activity activity, IPayInputPwdOver listener) {
        try {
            payPwdHelper = new PayPwdDialog();
            payPwdHelper.show(activity, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closePayPwdInput() {
        if (payPwdHelper != null) {
            payPwdHelper.dismiss();
        }
    }

    /**
     * Cancels the recharge window before the pay dialog opens, but payHelper keeps its reference,
     * so closePay can still dismiss it later.
     */
    public static void startPayClick(Activity activity,
            final IPayClick callback, PayContext payContext, IPayResult result) {
        try {
            if (payHelper != null) {
                payHelper.cancel();
            }
            payClickHelper = new PayDialogController();
            payClickHelper.show(activity, callback, payContext, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any account list already on screen is dismissed before the new one is shown.
     */
    public static void showAccountList(Activity activity,
            ILoginResult listener, List<HashMap<String, String>> accountList) {
        try {
            if (accountListHelper != null) {
                accountListHelper.dismiss();
            }
            accountListHelper = new LoginChooseDialog();
            accountListHelper.show(activity, listener, accountList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of the session request that init starts.
     */
    private static final class SessionCallback extends NetworkErrorCallback {
        @Override
        public void onError(Context context, String message, int code) {
            super.onError(context, message, code);
        }

        @Override
        public void onSuccess(Context context, Object msg) {
            MsgSession session = (MsgSession) msg;
            // Values are copied only when they are present or non-zero. A field the server leaves
            // out keeps the PayConfig value it had before.
            if (session.isSucceed()) {
                VersionInfo version = new VersionInfo();
                if (session.getData().versioncode != null) {
                    version.setVersionCode(Integer.parseInt(session.getData().versioncode));
                }
                version.setUpdateUrl(session.getData().downloadUrl);
                if (session.getData().hongbao != null) {
                    PayConfig.hongbaoReceived = session.getData().hongbao;
                }
                if (session.getData().hongbao_text != null) {
                    PayConfig.hongbaoText = session.getData().hongbao_text;
                }
                if (session.getData().hongbao_packge != null) {
                    PayConfig.hongbaoPackage = session.getData().hongbao_packge;
                }
                if (session.getData().hongbao_amount != 0.0D) {
                    PayConfig.firstChargeAmount = session.getData().hongbao_amount;
                }
                if (session.getData().hongbao_bili != 0.0D) {
                    PayConfig.hongbaoRatio = session.getData().hongbao_bili;
                }
                if (session.getData().hongbao_voucher != null) {
                    PayConfig.hongbaoVoucher = session.getData().hongbao_voucher;
                }
                // These three flags only change in one direction here: the server can turn off the
                // combined red-envelope and first-card offer and can turn on hideRebate and
                // hideFloatDot, but this code never reverses them.
                if (!session.getData().hongbaoAndFistcard) {
                    PayConfig.hongbaoAndFirstCard = false;
                }
                if (session.getData().noHide) {
                    PayConfig.hideRebate = true;
                }
                if (session.getData().noHideDot) {
                    PayConfig.hideFloatDot = true;
                    FulibaoSdk.hideFloatButton();
                }
                if ((session.getData().publickey != null)
                        && (!"".equals(session.getData().publickey))) {
                    PayConfig.alipayPublicKey = session.getData().publickey;
                }
                // Unlike the guarded values above, the test mode and all six sign-out values are
                // copied as received, even when they are null.
                PayConfig.IpaynowConfig.testMode = session.getData().ipaynow_yl;
                PayConfig.signoutImg = session.getData().signout_img;
                PayConfig.signoutUrl = session.getData().signout_url;
                PayConfig.signoutGameId = session.getData().signout_gameId;
                PayConfig.signoutType = session.getData().singout_type;
                PayConfig.signoutSpare1 = session.getData().signout_spare1;
                PayConfig.signoutSpare2 = session.getData().signout_spare2;
                SessionHolder.getUserSession().setSession(session.getData());
                Log.e("SESSIONID", ">>>>>>>>>"
                        + (session.getData().sessionId != null));
                SessionHolder.getPayState().setAppName(
                        session.getData().app_name);
                Boolean noBalance = session.getData().noBalance;
                Boolean noFirstcard = session.getData().noFirstcard;
                // Both support flags are the opposite of the server's no* fields. For example,
                // noBalance=true gives balance pay supported=false. A null field throws when it is
                // unboxed.
                SessionHolder.getPayState().setBalancePaySupported(
                        Boolean.valueOf(!noBalance.booleanValue()));
                SessionHolder.getPayState().setFirstCardPaySupported(
                        Boolean.valueOf(!noFirstcard.booleanValue()));
            } else {
                // A failed reply clears both the session and the user data, so calls that need a
                // session see none.
                SessionHolder.getUserSession().setSession(null);
                SessionHolder.getUserSession().setUserData(null);
                Log.e("CreateSession", "检查更新时请求Session异常");
            }
        }
    }
}
