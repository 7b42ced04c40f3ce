/*
 * Runs the login dialog and its two login paths: mobile plus SMS verification code, or mobile plus
 * password. show() builds the dialog, restores saved login data into the fields and wires the
 * button listeners. A login click either logs in with the current session id or first calls
 * initSession, whose SessionCallback may redirect to another server up to two times before
 * continuing into loginByPassword or loginByVerifyCode. The login callbacks store user data in
 * SessionHolder, save the entered data and dismiss the dialog. The dismiss listener then reports
 * uid, token, resultCode and resultMessage to the caller's listener unless the window was
 * cancelled or several accounts were returned.
 */
package com.garletor.login;

import android.app.Activity;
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
import com.garletor.layout.NewLoginDialog;
import com.garletor.net.MessageToast;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgBase;
import com.garletor.net.message.MsgLogin;
import com.garletor.net.message.MsgSession;
import com.garletor.pay.PayConfig;
import com.garletor.pay.SessionHolder;
import com.garletor.smscode.SmsCodeObserver;
import com.garletor.smslistener.SmsCodeListener;

public final class LoginWindow {
	/**
	 * Set by show(); the register, find-password and account-list paths cast it to Activity.
	 */
	Context context;
	ILoginResult loginResultListener;
	/**
	 * Non-null only while the dialog is open; both the dismiss listener and dismiss() clear it.
	 */
	Dialog dialog;
	NewLoginDialog layout;
	/**
	 * Mobile, password and verification code, entered or restored. The listener classes write the
	 * edit contents into it before validating, and the login callbacks save it through
	 * LoginSetting after each response.
	 */
	LoginInfo2 localData;
	/**
	 * Counts server redirects requested by session responses in this window. It is never reset
	 * here, so once two redirects have happened a third is ignored and the current session is
	 * used.
	 */
	private int retryCount = 0;
	/**
	 * Set by the register and find-password listeners before they cancel the dialog, so the
	 * dismiss listener stays silent while another flow takes over the same result listener.
	 */
	boolean cancelled;
	/**
	 * Set when a login returns an account list; the account list screen then gets the result
	 * listener and the dismiss listener reports nothing.
	 */
	private boolean multiAccount;
	/**
	 * Value reported on dismiss: -1 from show() until a response arrives, 0 after a successful
	 * login, 1000 after a failed session response.
	 */
	private int resultCode;
	private String resultMessage;
	/**
	 * Created in show(), registered on each send-code click, unregistered and cleared on dismiss.
	 */
	private SmsCodeObserver smsCodeObserver;
	private SmsCodeListener smsCodeListener;
	/**
	 * Handles the response to a verification-code request; a failed send or a network error makes
	 * the send button clickable again.
	 */
	private final class VerifyCodeCallback extends NetworkErrorCallback{

		@Override
		public void onSuccess(Context context, Object d) {
			// The cast matches the MsgBase.class passed to requestVerifyCode.
			MsgBase msg = (MsgBase) d;
			EventHelper.Instance().notify("loginwindow_onRecvVerifyCode", msg);
			if (msg.isSucceed()) {
				MessageToast.show(context, "验证码发送成功");
			} else {
				MessageToast.show(LoginWindow.this.context, "验证码发送失败");
				layout.sendVerifyCodeButton.setClickable(true);
			}
		}
		
		@Override
		public void onError(Context context, String e, int code) {
			super.onError(context, e, code);
			layout.sendVerifyCodeButton.setClickable(true);
		}
		
	}
	
	/**
	 * Handles the verification-code login response. On success it stores the user data, copies
	 * mobile and code into PayConfig, saves the login data, opens the account list if one was
	 * returned and dismisses the window. On failure it clears the user data and the saved code.
	 */
	private final class VerCodeLoginCallback extends NetworkErrorCallback{

		@Override
		public void onSuccess(Context context, Object d) {
			MsgLogin msg = (MsgLogin) d;
			EventHelper.Instance().notify("loginwindow_onRecvLogined", msg);
			if (msg.isSucceed()) {
				MsgLogin.UserData userData = msg.getData();
				SessionHolder.getUserSession().setUserData(userData);
				PayConfig.mobile = localData.getMobile();
				PayConfig.verifyCode = localData.getVerifyCode();
				// resultCode 0 with an empty message is what the dismiss listener reports as a
				// successful login.
				resultCode = 0;
				resultMessage = "";
				LoginSetting.saveLoginInfo(localData);
				// A non-null list means several accounts: multiAccount suppresses the dismiss
				// listener's own report, and the account list screen receives the same result
				// listener.
				if (msg.getData().list != null) {
					Log.e("VerCodeLoginHandler", "" + msg.getData().list.size());
					multiAccount = true;
					SdkManager.showAccountList((Activity) LoginWindow.this.context, loginResultListener, msg.getData().list);
				}
				LoginWindow.this.dismiss();
			} else {
				SessionHolder.getUserSession().setUserData(null);
				// With the code cleared before saving, show() will not prefill it and
				// PhoneTextWatcher will not restore it next time.
				localData.setVerifyCode("");
				LoginSetting.saveLoginInfo(localData);
				MessageToast.show(LoginWindow.this.context, "验证码错误或者会话已过期");
				// Only the loading state is reset; the dialog stays open for another attempt.
				LoginWindow.this.setLoading(false);
			}
		}

		@Override
		public void onError(Context context, String e, int code) {
			String msg = "";
			if (600 == code) {
				msg = "";
			}
			Log.d("garletor", " request login onError:" + msg);
			MessageToast.show(LoginWindow.this.context, msg);
			LoginWindow.this.setLoading(false);
		}
	}
	
	/**
	 * Handles the session response. Its two flags decide what follows a usable session: continue
	 * into password or code login, or just stop loading.
	 */
	private final class SessionCallback extends NetworkErrorCallback{
		boolean loginAfterSession;
		boolean usePasswordLogin;
		public SessionCallback(boolean loginAfterSession, boolean usePasswordLogin) {
			this.loginAfterSession = loginAfterSession;
			this.usePasswordLogin = usePasswordLogin;
		}
		@Override
		public void onSuccess(Context context, Object d) {
			MsgSession msg = (MsgSession) d;
			EventHelper.Instance().notify("loginwindow_onRecvSession", msg);
			if (msg.isSucceed()) {
				SessionHolder.getUserSession().setSession(msg.getData());
				SessionHolder.getPayState().setAppName(msg.getData().app_name);
				Boolean noBalancePaid = msg.getData().noBalance;
				Boolean noFirstCardPaid = msg.getData().noFirstcard;
				ChannelData channelData = ChannelReader.getChannelData(context);
				// Server flags are the starting point, and a channel setting can only turn a
				// payment kind off. For example, server noBalance=false with channel
				// NoSupportBalancePaid=true gives balance pay unsupported.
				if (channelData != null) {
					if ((channelData.getNoSupportBalancePaid() != null) &&
							(channelData.getNoSupportBalancePaid())) {
						noBalancePaid = true;
					}
					if ((channelData.getNoSupportFirstCardPaid() != null) &&
							(channelData.getNoSupportFirstCardPaid())) {
						noFirstCardPaid = true;
					}
				}
				
				SessionHolder.getPayState().setBalancePaySupported(!noBalancePaid);
				SessionHolder.getPayState().setFirstCardPaySupported(!noFirstCardPaid);
					
				String sdrSrvUrl = msg.getData().sdrSrvUrl;
				if (sdrSrvUrl != null && sdrSrvUrl.length() > 0) {
					String currentUrl = SessionHolder.getPayState().getServerUrl();
					// The session names another server: switch to it and request a new session there
					if (currentUrl == null || currentUrl.length() == 0 || !sdrSrvUrl.equals(currentUrl)) {
						// The pre-increment counts this redirect before testing. Redirects 1 and 2
						// create a new session at the named server, and a third falls through and
						// uses the session just received.
						if (++retryCount < 3) {
							SessionHolder.getPayState().setServerUrl(sdrSrvUrl);
							MessageToast.show(LoginWindow.this.context, "" + sdrSrvUrl);
							SdkManager.setServerUrl(sdrSrvUrl);
							// The new callback carries the same two flags, so the login continues
							// once the redirected session arrives; the return skips the login
							// below for this response.
							ServerApi.createSession(LoginWindow.this.context, new SessionCallback(loginAfterSession, usePasswordLogin), 
									MsgSession.class, SessionHolder.getPayState().getAppId(), SessionHolder.getPayState().getAppKey());
							return;
						}
					}
				}
				SessionHolder.getPayState().setShowContent(msg.getData().show_content);
				Log.d("garletor", "SessionId[" + msg.getData().sessionId + "]");
				// initSession always passes true here, and a redirect copies whatever value this
				// callback holds.
				if (this.loginAfterSession) {
					if (this.usePasswordLogin) {
						LoginWindow.this.loginByPassword();
						return;
					}
					
					LoginWindow.this.loginByVerifyCode();
					return;
				}
				
				LoginWindow.this.setLoading(false);
				return;
			}
			
			// A failed session clears both session and user data and sets resultCode 1000, so
			// closing the window reports a failure with an empty uid and token.
			SessionHolder.getUserSession().setSession(null);
			SessionHolder.getUserSession().setUserData(null);
			resultCode = 1000;
			resultMessage = "";
			LoginWindow.this.dismiss();
		}

		@Override
		public void onError(Context context, String e, int code) {
			// A network error clears only the session, so the next login click goes through
			// initSession again.
			SessionHolder.getUserSession().setSession(null);
			MessageToast.show(LoginWindow.this.context, "");
			LoginWindow.this.setLoading(false);
		}
	}
	
	/**
	 * Password-login counterpart of VerCodeLoginCallback with the same success path, except that
	 * it copies the password into PayConfig. On failure it shows the server message when it is
	 * non-empty and a fixed text otherwise.
	 */
	private final class LoginCallback extends NetworkErrorCallback {
		@Override
		public void onSuccess(Context context, Object d) {
			MsgLogin msg =  (MsgLogin) d;
			EventHelper.Instance().notify("loginwindow_onRecvLogined", msg);
			if (msg.isSucceed()) {
				
				MsgLogin.UserData userData = msg.getData();
				SessionHolder.getUserSession().setUserData(userData);
				resultCode = 0;
				resultMessage = "";
				PayConfig.mobile = localData.getMobile();
				PayConfig.password = localData.getPassword();
				LoginSetting.saveLoginInfo(localData);
				if (msg.getData().list != null) {
					Log.e("PwdLoginHandler", "" + msg.getData().list.size());
					multiAccount = true;
					SdkManager.showAccountList((Activity) LoginWindow.this.context, loginResultListener, msg.getData().list);
				}
				LoginWindow.this.dismiss();
			} else {
				SessionHolder.getUserSession().setUserData(null);
				// Only the saved verification code is cleared; the entered password stays in the
				// saved data.
				localData.setVerifyCode("");
				LoginSetting.saveLoginInfo(localData);
				MessageToast.show(LoginWindow.this.context, msg.getMessage() != null && !"".equals(msg.getMessage()) ? msg.getMessage() : "登录密码错误或者会话已过期");
				LoginWindow.this.setLoading(false);
			}
		}

		@Override
		public void onError(Context context, String e, int code) {
			String msg = "";
			if (600 == code) {
				msg = "";
			}
			Log.d("garletor", " request login onError:" + msg);
			MessageToast.show(LoginWindow.this.context, msg);
			LoginWindow.this.setLoading(false);
		}
	}
	
	/**
	 * Send-code button: it validates the mobile, starts a 60-second countdown on the button and
	 * requests a code. The SMS observer is registered first, so an incoming code can fill the code
	 * field.
	 */
	private final class PhoneCodeClickListener implements View.OnClickListener
	{
		private int countdown = 0;

		public void onClick(View view)
		{
			LoginWindow.this.smsCodeObserver.register();
			LoginWindow.this.localData.setMobile(layout.mobileVerifyEdit.getText().toString().trim());
			if(TextUtils.isEmpty(LoginWindow.this.localData.getMobile()))
			{
				MessageToast.show(LoginWindow.this.context, "请输入手机号");
				return;
			}
			// This check rejects only numbers shorter than 11 characters, while both login buttons
			// require exactly 11.
			if(LoginWindow.this.localData.getMobile().length() < 11)
			{
				MessageToast.show(LoginWindow.this.context, "");
				return;
			}
			layout.sendVerifyCodeButton.setClickable(false);
			
			this.countdown = 60;
			// The runnable reposts itself every 1000 ms on the button. Starting from 60, it shows
			// 60, 59, ... 1 over about a minute, then makes the button clickable again and sets
			// its text.
			layout.sendVerifyCodeButton.post(new Runnable() {
				@Override
				public void run() {
					if(PhoneCodeClickListener.this.countdown > 0)
					{
						layout.sendVerifyCodeButton.setClickable(false);
						layout.sendVerifyCodeButton.setText(PhoneCodeClickListener.this.countdown+"");
						layout.sendVerifyCodeButton.postDelayed(this, 1000);
						PhoneCodeClickListener.this.countdown--;
						return;
					}
					layout.sendVerifyCodeButton.setClickable(true);
					layout.sendVerifyCodeButton.setText("");
				}
			});
			
			// The request runs alongside the countdown, and VerifyCodeCallback handles its result.
			ServerApi.requestVerifyCode(LoginWindow.this.context, new VerifyCodeCallback(), MsgBase.class, LoginWindow.this.localData.getMobile());
		}
	}
	
	/**
	 * Sends mobile and password from localData with the current session id, or null without a
	 * session; LoginCallback handles the result. It is called by the password button or by
	 * SessionCallback once a session exists.
	 */
	private void loginByPassword()
	{
		Log.d("garletor", " request login");
		String sessionId = null;
		MsgSession.Session session = SessionHolder.getUserSession().getSession();
		if (session != null)
			sessionId = session.sessionId;
		
		ServerApi.passwordLogin(context, new LoginCallback(), 
				MsgLogin.class, localData.getMobile(),
				localData.getPassword(), sessionId);
	}
	
	/**
	 * Verification-code equivalent of loginByPassword, using loginOrRegister and
	 * VerCodeLoginCallback.
	 */
	void loginByVerifyCode()
	{
		Log.d("garletor", " request login");
		String sessionId = null;
		MsgSession.Session session = SessionHolder.getUserSession().getSession();
		if (session != null)
			sessionId = session.sessionId;
		
		ServerApi.loginOrRegister(context, new 
				VerCodeLoginCallback(), MsgLogin.class, localData.getMobile(), localData.getVerifyCode(), sessionId);
	}
	
	
	/**
	 * Creates a server session whose callback then logs in by the chosen method. App id and key
	 * come from SessionHolder or, when either is missing, from the application's manifest
	 * meta-data, and those values are then stored back in SessionHolder.
	 */
	void initSession(boolean usePasswordLogin)
	{
		String appId = SessionHolder.getPayState().getAppId();
		String appKey = SessionHolder.getPayState().getAppKey();
		try {
			if ((appId == null) || (appId.length() == 0) || (appKey == null) || (appKey.length() == 0))
			{
				ApplicationInfo appInfo = this.context.getApplicationContext().getPackageManager().getApplicationInfo(this.context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo == null) {
					MessageToast.show(this.context, "");
					return;
				}
				if (appInfo.metaData == null) {
					MessageToast.show(this.context, "");
					return;
				}
				Bundle bundle = appInfo.metaData;
				appId = bundle.getString("FULIBAO_APPID");
				appKey = bundle.getString("FULIBAO_APPKEY");
				SessionHolder.getPayState().setAppId(appId);
				SessionHolder.getPayState().setAppKey(appKey);
			}
			// A missing id or key after the lookup stops here with a toast, and no request is
			// sent.
			if ((appId == null) || (appId.length() == 0) || (appKey == null) || (appKey.length() == 0)) {
				MessageToast.show(this.context, "" + appId + " FULIBAO_APPKEY=" + appKey);
				return;
			}
			
			Log.d("garletor", "FULIBAO_APPID[" + appId + "]");
		} catch (Exception e) {
			e.printStackTrace();
			MessageToast.show(this.context, "");
		}
		ServerApi.createSession(this.context, new SessionCallback(true, usePasswordLogin), MsgSession.class, appId, appKey);
	}
	
	/**
	 * Must run before any listener fires: it sets context and listener, builds the dialog and
	 * fills every field the listeners read. Back and outside touches cannot cancel the dialog, so
	 * it closes only through dismiss() or a listener's cancel().
	 */
	public final void show(final Context context, final ILoginResult loginResultListener) {
		this.context = context;
		this.loginResultListener = loginResultListener;
		
		layout = new NewLoginDialog();
		final Dialog dialog = layout.showDialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Runs on every close, including cancel(). It clears the dialog reference, then reports
		// uid and token (empty strings when absent) with resultCode and resultMessage unless
		// cancelled or multiAccount is set. Finally it unregisters the SMS observer.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				LoginWindow.this.dialog = null;
				EventHelper.Instance().notify("loginwindow_destroy", resultCode);
				String retUid = null;
				String retToken = null;
				MsgLogin.UserData data = SessionHolder.getUserSession().getUserData();
				
				if (LoginWindow.this.loginResultListener != null) {
					if (data != null) {
						retUid = data.u;
						retToken = data.t;
					}
					if (retUid == null) retUid = "";
					if (retToken == null) retToken = "";
					
					Log.d("garletor", "LoginWindow.onLoginResult" + " mRetUid=" + retUid + retToken + resultCode + " mRetMessage=" + resultMessage);
					if ((!cancelled) && (!multiAccount)) {
						LoginWindow.this.loginResultListener.onLoginResult(retUid, retToken, resultCode, resultMessage);
					}
				}
				
				if (smsCodeObserver != null) {
					smsCodeObserver.unregister();
					smsCodeObserver = null;
				}
			}
		});
		this.dialog = dialog;
		
		// Puts a code delivered by the SMS observer into the code field.
		this.smsCodeListener = new SmsCodeListener(){
			@Override
			public void onCodeReceived(String code) {
					layout.verifyCodeEdit.setText(code);
			}
		};
		
		this.smsCodeObserver = new SmsCodeObserver();
		smsCodeObserver.init(LoginWindow.this.context, this.smsCodeListener);
		// Uses the saved login data, or an empty LoginInfo2 when none exists, so localData is
		// non-null after show().
		localData = LoginSetting.loadLoginInfo();
		if (localData == null)
			localData = new LoginInfo2();
		if (localData.getPassword() != null)
			layout.pwdPwdEdit.setText(localData.getPassword());
		if (localData.getMobile() != null) {
			layout.mobilePwdEdit.setText(localData.getMobile());
			layout.mobileVerifyEdit.setText(localData.getMobile());
		}
		if (localData.getVerifyCode() != null) layout.verifyCodeEdit.setText(localData.getVerifyCode());
		EventHelper.Instance().notify("loginwindow_readlocaldata", localData);
		
		layout.closeButton.setOnClickListener(new CloseClickListener(this));
        layout.enterRegisterButton.setOnClickListener(new RegisterClickListener(this));
		layout.enterPwdLayout.setOnClickListener(new ShowPasswordModeClickListener(this));
        layout.enterGameButton.setOnClickListener(new VerifyLoginClickListener(this));
        layout.sendVerifyCodeButton.setOnClickListener(new PhoneCodeClickListener());
        
        if ((localData.getMobile() != null) && (localData.getMobile().length() != 0) && (localData.getVerifyCode() != null) && (localData.getVerifyCode().length() != 0)) layout.mobileVerifyEdit.requestFocus();
        layout.mobileVerifyEdit.addTextChangedListener(new PhoneTextWatcher(this));
		
		// User data is cleared on each show, so the dismiss listener cannot report a previous
		// login's uid and token.
		SessionHolder.getUserSession().setUserData(null);
		
		// -1 marks a window closed before any login response.
		resultCode = -1;
		resultMessage = "";
		
		layout.enterGameButton.hideLoading();
		layout.pwdEnterGameButton.hideLoading();
		layout.enterRegisterButton.hideLoading();
		
      //用于显示版本信息
        layout.enterLogoView.setOnClickListener(new VersionInfoClickListener(this));
		layout.findPwdView.setOnClickListener(new FindPasswordClickListener(this));
        EventHelper.Instance().notify("loginwindow_create", LoginWindow.this.dialog);
        // Password login button: it requires a mobile of exactly 11 characters and a non-empty
        // password. It then logs in directly, or calls initSession(true) when there is no session
        // id yet.
        layout.pwdEnterGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoginWindow.this.localData.setMobile(layout.mobilePwdEdit.getText().toString().trim());
				LoginWindow.this.localData.setPassword(layout.pwdPwdEdit.getText().toString().trim());
				if (TextUtils.isEmpty(LoginWindow.this.localData.getMobile())) {
					MessageToast.show(LoginWindow.this.context, "");
					return;
				}
				if (LoginWindow.this.localData.getMobile().length() != 11) {
					MessageToast.show(LoginWindow.this.context, "");
					return;
				}
				if (TextUtils.isEmpty(LoginWindow.this.localData.getPassword())) {
					MessageToast.show(LoginWindow.this.context, "密码不能为空");
					return;
				}

				String sessionId = null;
				MsgSession.Session session = SessionHolder.getUserSession().getSession();
				if (session != null)
					sessionId = session.sessionId;
				Log.d("garletor", " _createOrLogin,Session:" + sessionId);
				if ((sessionId == null) || (sessionId.length() == 0)) {
					LoginWindow.this.setLoading(true);
					LoginWindow.this.initSession(true);
				} else {
					LoginWindow.this.setLoading(true);
					LoginWindow.this.loginByPassword();
				}
			}
		});
	}
	
	/**
	 * Disables the mobile and code inputs and the send button while a request runs, and toggles
	 * the spinner on the code-login button only; the password edit and password button are left as
	 * they are.
	 */
	void setLoading(boolean loading)
	{
		layout.mobilePwdEdit.setEnabled(!loading);
		layout.verifyCodeEdit.setEnabled(!loading);
		layout.sendVerifyCodeButton.setEnabled(!loading);
		if (loading)
			layout.enterGameButton.showLoading();
		else
			layout.enterGameButton.hideLoading();
	}
	
	/**
	 * Does nothing when the dialog is already gone. Otherwise it dismisses the dialog, which runs
	 * the dismiss listener, and clears the reference even if dismiss throws.
	 */
	public void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			dialog = null;
		}
	}

}
