/*
 * Runs a dialog in which the user enters a phone number, an SMS verification code and a password,
 * then registers or changes the password depending on mode, and afterwards logs in automatically.
 * The submit listener sends the registration or update, and ChangePasswordCallback then either
 * logs in by password with the existing session, or first creates a session through
 * SessionCallback and then logs in by code through CodeLoginCallback. The callbacks share
 * accountInfo, resultCode and resultMessage with the window, along with the static SessionHolder
 * state. A successful login stores the user data and dismisses the dialog. The dismiss listener is
 * where uid, token, code and message are handed to the ILoginResult and where the SMS observer is
 * released.
 */
package com.garletor.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garletor.bsjsdk.channel.ChannelData;
import com.garletor.bsjsdk.channel.ChannelReader;
import com.garletor.bsjsdk.login.LoginSetting;
import com.garletor.bsjsdk.login.LoginSetting.LoginInfo2;
import com.garletor.core.SdkManager;
import com.garletor.events.EventHelper;
import com.garletor.fulibaoandroidsdk.ILoginResult;
import com.garletor.layout.RegistDialog;
import com.garletor.net.MessageToast;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgBase;
import com.garletor.net.message.MsgLogin;
import com.garletor.net.message.MsgLogin.UserData;
import com.garletor.net.message.MsgSession;
import com.garletor.net.message.MsgSession.Session;
import com.garletor.pay.SessionHolder;
import com.garletor.smslistener.SmsCodeListener;
import com.garletor.smscode.SmsCodeObserver;

/*
 * 手机号 + 验证码 + 密码的注册/修改密码窗口，成功后自动登录
 */
public final class LoginWindow2 {
    Context context;
    public ILoginResult loginResult;
    private Dialog dialog;
    RegistDialog loginLayout;
    LoginInfo2 accountInfo;
    int mode;
    /**
     * Outcome reported on dismissal: show resets it to -1, a successful login sets 0, and a failed
     * session creation sets 1000.
     */
    private int resultCode;
    private String resultMessage;
    private SmsCodeObserver smsCodeObserver;
    private SmsCodeListener smsCodeListener;
    /**
     * Counts session re-creations caused by a server URL redirect. It is never reset, so at most
     * two redirects are followed over the life of this window.
     */
    private int retryCount = 0;

    /**
     * Mode 2 sends a password update on submit, and any other value sends a registration.
     */
    public LoginWindow2(int currentMode) {
        super();
        mode = currentMode;
    }

    /**
     * Must run before any listener or callback fires, because it assigns context, loginLayout,
     * accountInfo and the SMS observer that they all use.
     */
    public final void show(final Context cxt, final ILoginResult callback) {
        context = cxt;
        loginResult = callback;

        loginLayout = new RegistDialog();
        dialog = loginLayout.showDialog(context);
        // With cancel and outside touch disabled, the dialog closes only through dismiss(), which
        // a login result or the close button triggers.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field here makes later dismiss() calls do nothing, even when the
                // dialog closed by another route.
                LoginWindow2.this.dialog = null;
                EventHelper.Instance().notify("loginwindow_destroy", resultCode);

                // User data is cleared in show and set only on a successful login, so any other
                // dismissal reports an empty uid and token.
                UserData data = SessionHolder.getUserSession().getUserData();
                if (loginResult != null) {
                    String retUid = null;
                    String retToken = null;
                    if (data != null) {
                        retUid = data.u;
                        retToken = data.t;
                    }
                    if (retUid == null)
                        retUid = "";
                    if (retToken == null)
                        retToken = "";
                    Log.d("garletor", "LoginWindow.onLoginResult mRetUid=" + retUid + "" + resultCode + " mRetMessage=" + resultMessage);
                    // Runs on every dismissal that still has a listener. The close button clears
                    // loginResult first, so switching windows reports nothing.
                    loginResult.onLoginResult(retUid, retToken, resultCode, resultMessage);
                }
                // The observer is registered on send-code clicks, and this is the only place it is
                // unregistered.
                if (smsCodeObserver != null) {
                    smsCodeObserver.unregister();
                    smsCodeObserver = null;
                }
            }
        });

        smsCodeListener = new SmsCodeListener() {
            @Override
            public void onCodeReceived(String message) {
                // Whatever the observer extracts from an incoming SMS replaces the
                // verification-code field.
                loginLayout.verifyCodeEdit.setText(message);
            }
        };
        smsCodeObserver = new SmsCodeObserver();
        // Only initialised here; listening starts when the send-code button is pressed.
        smsCodeObserver.init(cxt, smsCodeListener);

        // Saved login info prefills the phone field. When nothing is saved, an empty LoginInfo2 is
        // used so later setters never hit null.
        accountInfo = LoginSetting.loadLoginInfo();
        if (accountInfo == null) {
            accountInfo = new LoginInfo2();
        }
        EventHelper.Instance().notify("loginwindow_readlocaldata", accountInfo);


        loginLayout.mobileEdit.setText(TextUtils.isEmpty(accountInfo.getMobile()) ? "" : accountInfo.getMobile());


        loginLayout.closeButton.setOnClickListener(new SwitchWindowListener(this));

        if (mode == 2) {
            loginLayout.enterPwdText.setText("");
        }

        loginLayout.enterGameButton.setOnClickListener(new SubmitLoginListener(this));
        loginLayout.sendVerifyCodeButton.setOnClickListener(new GetCodeClickListener());

        // Focus moves to the phone field only when both a saved number and a saved verification
        // code are non-empty.
        if (accountInfo.getMobile() != null && accountInfo.getMobile().length() != 0 && accountInfo.getVerifyCode() != null && accountInfo.getVerifyCode().length() != 0) {
            loginLayout.mobileEdit.requestFocus();
        }
        loginLayout.mobileEdit.addTextChangedListener(new PhoneTextWatcher(this));
        // Resetting the session user and the result here means a dismissal before any successful
        // login reports code -1 with an empty uid and token.
        SessionHolder.getUserSession().setUserData(null);
        resultCode = -1;
        resultMessage = "";
        loginLayout.enterGameButton.hideLoading();
        EventHelper.Instance().notify("loginwindow_create", dialog);
    }

    /**
     * 设置是否显示loading状态
     *
     * @param isLoading true=显示,false=不显示
     */
    final void setLoading(boolean isLoading) {
        // Locks the phone, code and send-code inputs while a request is in flight, and swaps the
        // submit button into its loading state. Every failure path in the callbacks calls it with
        // false.
        loginLayout.mobileEdit.setEnabled(!isLoading);
        loginLayout.verifyCodeEdit.setEnabled(!isLoading);
        loginLayout.sendVerifyCodeButton.setEnabled(!isLoading);
        if (isLoading) {
            loginLayout.enterGameButton.showLoading();
            return;
        }
        loginLayout.enterGameButton.hideLoading();
    }

    /**
     * Any exception from Dialog.dismiss is logged and swallowed, and the field is cleared either
     * way. A real dismissal triggers the listener set in show, which reports the result.
     */
    public final void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    /**
     * Handles the password-login reply sent when a session already existed at the time of register
     * or update. Success stores the user, sets code 0, saves the account info and closes the
     * dialog. Failure keeps the dialog open.
     */
    private final class PasswordLoginCallback extends NetworkErrorCallback {
        @Override
        public void onSuccess(Context context, Object obj) {
            MsgLogin msg = (MsgLogin) obj;
            EventHelper.Instance().notify("loginwindow_onRecvLogined", msg);
            if (msg.isSucceed()) {
                UserData userData = msg.getData();
                SessionHolder.getUserSession().setUserData(userData);
                resultCode = 0;
                resultMessage = "";
                LoginSetting.saveLoginInfo(accountInfo);
                dismiss();
            } else {
                SessionHolder.getUserSession().setUserData(null);

                // The rejected verification code is blanked before the info is saved, so a stale
                // code is not kept for the next visit.
                accountInfo.setVerifyCode("");
                LoginSetting.saveLoginInfo(accountInfo);
                MessageToast.show(LoginWindow2.this.context, "\u767b\u5f55\u5bc6\u7801\u9519\u8bef\u6216\u8005\u4f1a\u8bdd\u5df2\u8fc7\u671f");
                setLoading(false);
            }
        }

        @Override
        public void onError(Context context, String errorString, int errortype) {
            String msg = "";
            if (600 == errortype) {
                msg = "";
            }
            Log.d("garletor", " request login onError:" + msg);
            MessageToast.show(LoginWindow2.this.context, msg);
            setLoading(false);
        }
    }

    /**
     * Handles the reply to either registration or password update, and chooses how to log in
     * afterwards based on whether a session already exists.
     */
    final class ChangePasswordCallback extends NetworkErrorCallback {
        @Override
        public void onSuccess(Context context, Object obj) {
            MsgBase msg = (MsgBase) obj;
            if (msg.isSucceed()) {
                if (mode == 1) {
                    MessageToast.show(context, "");
                } else {
                    MessageToast.show(context, "\u4fee\u6539\u5bc6\u7801\u6210\u529f");
                }
                Session session = SessionHolder.getUserSession().getSession();
                String sessionId = null;
                if (session != null) {
                    sessionId = session.sessionId;
                }
                Log.d("garletor", " _createOrLogin,Session:" + sessionId);
                // Without a session id, one must be created first, which needs an app id and key.
                if (sessionId == null || sessionId.length() == 0) {
                    setLoading(true);
                    String appid = SessionHolder.getPayState().getAppId();
                    String appkey = SessionHolder.getPayState().getAppKey();
                    try {
                        // When the pay state lacks either value, both are read from the
                        // application's manifest metadata and cached back into the pay state, so
                        // later lookups skip the package manager.
                        if (appid == null || appid.length() == 0 || appkey == null || appkey.length() == 0) {
                            Context ctx = LoginWindow2.this.context.getApplicationContext();
                            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                            if (appInfo == null) {
                                MessageToast.show(LoginWindow2.this.context, "");
                                setLoading(false);
                                return;
                            }
                            if (appInfo.metaData == null) {
                                MessageToast.show(LoginWindow2.this.context, "");
                                setLoading(false);
                                return;
                            }
                            Bundle bundle = appInfo.metaData;
                            appid = bundle.getString("FULIBAO_APPID");
                            appkey = bundle.getString("FULIBAO_APPKEY");
                            SessionHolder.getPayState().setAppId(appid);
                            SessionHolder.getPayState().setAppKey(appkey);
                        }

                        // Still missing after the metadata lookup means no session can be created,
                        // so the request stops and the inputs unlock.
                        if (appid == null || appid.length() == 0 || appkey == null || appkey.length() == 0) {
                            MessageToast.show(LoginWindow2.this.context, "" + appid + " FULIBAO_APPKEY=" + appkey);
                            setLoading(false);
                            return;
                        }
                        Log.d("garletor", "FULIBAO_APPID[" + appid + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageToast.show(LoginWindow2.this.context, "");
                    }
                    // The callback is built with true, so once the session exists it logs in with
                    // mobile and verification code.
                    ServerApi.createSession(LoginWindow2.this.context, new SessionCallback(true), MsgSession.class, appid, appkey);
                } else {
                    // A session already exists, so the login uses the mobile number and the
                    // password just set.
                    setLoading(true);
                    Log.d("garletor", " request Pwd login");
                    Session session2 = SessionHolder.getUserSession().getSession();
                    String sessionKey = null;
                    if (session2 != null) {
                        sessionKey = session2.sessionId;
                    }

                    ServerApi.passwordLogin(LoginWindow2.this.context, new PasswordLoginCallback(), MsgLogin.class, accountInfo.getMobile(), accountInfo.getPassword(), sessionKey);
                }
            } else if (msg != null) {
                MessageToast.show(LoginWindow2.this.context, msg.getMessage());
                setLoading(false);
            } else {
                MessageToast.show(context, "");
                setLoading(false);
            }
        }

        @Override
        public void onError(Context context, String errorString, int errortype) {
            super.onError(context, errorString, errortype);
            MessageToast.show(LoginWindow2.this.context, "");
            setLoading(false);
        }
    }

    private final class GetCodeClickListener implements View.OnClickListener {
        /**
         * Seconds left before the send-code button may be tapped again, shared by the click
         * handler and its repeating runnable.
         */
        private int countdown = 0;

        @Override
        public void onClick(View v) {
            // Registration happens on every click, before validation, so a rejected number still
            // starts listening.
            smsCodeObserver.register();
            accountInfo.setMobile(loginLayout.mobileEdit.getText().toString().trim());
            if (TextUtils.isEmpty(accountInfo.getMobile())) {
                MessageToast.show(LoginWindow2.this.context, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            } else if (accountInfo.getMobile().length() < 11) {
                MessageToast.show(LoginWindow2.this.context, "");
            } else {
                loginLayout.sendVerifyCodeButton.setClickable(false);
                // The runnable shows the count, reposts itself 1000 ms later and decrements.
                // Starting at 60 it shows 60 down to 1, and the 61st run, about 60 seconds later,
                // finds 0 and makes the button clickable again.
                countdown = 60;
                loginLayout.sendVerifyCodeButton.post(new Runnable() {
                    public void run() {
                        if (countdown > 0) {
                            loginLayout.sendVerifyCodeButton.setClickable(false);
                            loginLayout.sendVerifyCodeButton.setText("" + countdown);
                            loginLayout.sendVerifyCodeButton.postDelayed(this, 1000);
                            --countdown;
                        } else {
                            loginLayout.sendVerifyCodeButton.setClickable(true);
                            loginLayout.sendVerifyCodeButton.setText("");
                        }
                    }
                });
                // The request runs alongside the countdown, and a failed reply sets the button
                // clickable again.
                ServerApi.requestVerifyCode(LoginWindow2.this.context, new VerifyCodeCallback(), MsgBase.class, accountInfo.getMobile());
            }
        }
    }

    /**
     * Stores the created session and the pay flags it carries, follows server URL redirects, then
     * logs in by code or simply unlocks the inputs.
     */
    private final class SessionCallback extends NetworkErrorCallback {
        boolean loginAfterSession;

        public SessionCallback(boolean isLoginAfter) {
            loginAfterSession = isLoginAfter;
        }

        @Override
        public void onSuccess(Context context, Object obj) {
            MsgSession msg = (MsgSession) obj;
            EventHelper.Instance().notify("loginwindow_onRecvSession", msg);
            if (msg.isSucceed()) {
                SessionHolder.getUserSession().setSession(msg.getData());
                SessionHolder.getPayState().setAppName(msg.getData().app_name);
                // Server flags are used unless the channel data marks a payment type unsupported,
                // which forces that flag to true.
                Boolean noBalance = msg.getData().noBalance;
                Boolean noFirstcard = msg.getData().noFirstcard;
                ChannelData data = ChannelReader.getChannelData(context);
                if (data != null) {
                    if (data.getNoSupportBalancePaid() != null && data.getNoSupportBalancePaid()) {
                        noBalance = true;
                    }
                    if (data.getNoSupportFirstCardPaid() != null && data.getNoSupportFirstCardPaid()) {
                        noFirstcard = true;
                    }
                }
                SessionHolder.getPayState().setBalancePaySupported(!noBalance);
                SessionHolder.getPayState().setFirstCardPaySupported(!noFirstcard);

                String sdrSrvUrl = msg.getData().sdrSrvUrl;
                if (sdrSrvUrl != null && sdrSrvUrl.length() > 0) {
                    String currentUrl = SessionHolder.getPayState().getServerUrl();
                    // A non-empty URL that differs from the current one switches servers and
                    // creates the session again there, passing on the same login flag. The
                    // pre-increment allows retryCount values 1 and 2, so a third redirect is
                    // ignored and the current session is used.
                    if (currentUrl == null || currentUrl.length() == 0 || !sdrSrvUrl.equals(currentUrl)) {
                        if (++retryCount < 3) {
                            SessionHolder.getPayState().setServerUrl(sdrSrvUrl);

                            MessageToast.show(LoginWindow2.this.context, "" + sdrSrvUrl);
                            SdkManager.setServerUrl(sdrSrvUrl);
                            ServerApi.createSession(LoginWindow2.this.context, new SessionCallback(loginAfterSession), MsgSession.class, SessionHolder.getPayState().getAppId(), SessionHolder.getPayState().getAppKey());
                            return;
                        }
                    }
                }

                SessionHolder.getPayState().setShowContent(msg.getData().show_content);

                Log.d("garletor", "SessionId[" + msg.getData().sessionId + "]");
                // Only a session created by ChangePasswordCallback goes on to log in; otherwise
                // the inputs are just unlocked.
                if (loginAfterSession) {
                    Log.d("garletor", " request login");
                    Session session = SessionHolder.getUserSession().getSession();
                    String sessionId = null;
                    if (session != null) {
                        sessionId = session.sessionId;
                    }
                    ServerApi.loginOrRegister(LoginWindow2.this.context, new CodeLoginCallback(), MsgLogin.class, accountInfo.getMobile(), accountInfo.getVerifyCode(), sessionId);
                } else {
                    setLoading(false);
                }
            } else {
                // A rejected session request clears the session and the user, sets code 1000 with
                // a message about the manifest keys, and closes the dialog so the caller receives
                // it.
                SessionHolder.getUserSession().setSession(null);
                SessionHolder.getUserSession().setUserData(null);
                resultCode = 1000;
                resultMessage = "\u8bf7\u68c0\u67e5AndroidManifest.xml\u91cc\u7684 FULIBAO_APPID \u548c FULIBAO_APPKEY!";
                dismiss();
            }
        }

        @Override
        public void onError(Context context, String errorString, int errortype) {
            SessionHolder.getUserSession().setSession(null);
            MessageToast.show(LoginWindow2.this.context, "");
            setLoading(false);
        }
    }

    /**
     * Handles the code-based login that follows session creation; success and failure mirror
     * PasswordLoginCallback apart from the failure toast.
     */
    private final class CodeLoginCallback extends NetworkErrorCallback {
        @Override
        public void onSuccess(Context context, Object obj) {
            MsgLogin msg = (MsgLogin) obj;
            EventHelper.Instance().notify("loginwindow_onRecvLogined", msg);
            if (msg.isSucceed()) {
                UserData userData = msg.getData();
                SessionHolder.getUserSession().setUserData(userData);
                resultCode = 0;
                resultMessage = "";
                LoginSetting.saveLoginInfo(accountInfo);
                dismiss();
            } else {
                SessionHolder.getUserSession().setUserData(null);

                accountInfo.setVerifyCode("");
                LoginSetting.saveLoginInfo(accountInfo);
                MessageToast.show(LoginWindow2.this.context, "\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u8005\u4f1a\u8bdd\u5df2\u8fc7\u671f");
                setLoading(false);
            }
        }

        @Override
        public void onError(Context context, String errorString, int errortype) {
            String msg = "";
            if (600 == errortype) {
                msg = "";
            }
            Log.d("garletor", " request login onError:" + msg);
            MessageToast.show(LoginWindow2.this.context, msg);
            setLoading(false);
        }
    }

    /**
     * Reports whether the code was sent. A failed reply or a transport error makes the send-code
     * button clickable again.
     */
    private final class VerifyCodeCallback extends NetworkErrorCallback {
        @Override
        public void onSuccess(Context context, Object obj) {
            MsgBase msg = (MsgBase) obj;
            EventHelper.Instance().notify("loginwindow_onRecvVerifyCode", msg);
            if (msg.isSucceed()) {
                MessageToast.show(context, "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f");
            } else {
                MessageToast.show(LoginWindow2.this.context, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
                loginLayout.sendVerifyCodeButton.setClickable(true);
            }
        }

        @Override
        public void onError(Context context, String errorString, int errortype) {
            super.onError(context, errorString, errortype);
            loginLayout.sendVerifyCodeButton.setClickable(true);
        }
    }
}
