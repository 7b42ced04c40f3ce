/*
 * Validates the verification-code form and starts a code login. The mobile and code are copied
 * from the edits into the window's data, checked, then sent directly or after a session is
 * created.
 */
package com.garletor.login;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garletor.net.MessageToast;
import com.garletor.net.message.MsgSession;
import com.garletor.pay.SessionHolder;

final class VerifyLoginClickListener implements View.OnClickListener {
	final LoginWindow loginWindow;
	
	 VerifyLoginClickListener(LoginWindow loginWindow) {
		this.loginWindow = loginWindow;
	}
	@Override
	public void onClick(View v) {
		
		loginWindow.localData.setMobile(loginWindow.layout.mobileVerifyEdit.getText().toString().trim());
		loginWindow.localData.setVerifyCode(loginWindow.layout.verifyCodeEdit.getText().toString().trim());
		if (TextUtils.isEmpty(loginWindow.localData.getMobile())) {
			MessageToast.show(loginWindow.context, "");
			return;
		}
		// The mobile must be exactly 11 characters and the code exactly 4; for example, a
		// 10-character number is rejected before any network call.
		if (loginWindow.localData.getMobile().length() != 11) {
			MessageToast.show(loginWindow.context, "");
			return;
		}
		if (TextUtils.isEmpty(loginWindow.localData.getVerifyCode())) {
			MessageToast.show(loginWindow.context, "验证码不能为空");
			return;
		}
		if (loginWindow.localData.getVerifyCode().length() != 4) {
			MessageToast.show(loginWindow.context, "验证码位数不对");
			return;
		}

		String sessionId = null;
		MsgSession.Session session = SessionHolder.getUserSession().getSession();
		if (session != null)
			sessionId = session.sessionId;
		Log.d("garletor", " _createOrLogin,Session:" + sessionId);
		// With no session id yet, initSession(false) creates one and its callback then calls
		// loginByVerifyCode; otherwise the existing session is used directly.
		if ((sessionId == null) || (sessionId.length() == 0)) {
			loginWindow.setLoading(true);
			loginWindow.initSession(false);
		} else {
			loginWindow.setLoading(true);
			loginWindow.loginByVerifyCode();
		}


	}

}
