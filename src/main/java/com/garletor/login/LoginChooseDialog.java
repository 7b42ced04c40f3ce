/*
 * Lists the accounts as radio buttons. On confirm it sends the chosen account's gId with the
 * current session id to ServerApi.selectUser. A good reply stores the returned user data in
 * SessionHolder and reports code 0. A failed reply shows its message and leaves the window open
 * for another try, and closing reports -1. Every report passes the u and t fields of whatever user
 * data SessionHolder holds at that moment.
 */
package com.garletor.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.garletor.fulibaoandroidsdk.ILoginResult;
import com.garletor.net.MessageToast;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgLogin;
import com.garletor.net.message.MsgSession;
import com.garletor.pay.SessionHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 一个手机号下有多个游戏账号时的账号选择窗口：选中账号后请求 selectUser，再回报登录结果
 */
public final class LoginChooseDialog {
	private Dialog dialog;
	private com.garletor.layout.LoginChooseDialog layout;
	private ILoginResult listener;

	public final void show(Activity activity, ILoginResult listener, final List<HashMap<String, String>> accountList) {
		this.listener = listener;
		layout = new com.garletor.layout.LoginChooseDialog();
		dialog = layout.showDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		for (int i = 0; i < accountList.size(); i++) {
			RadioButton radio = new RadioButton(activity);
			// Each id is its index + 1, so subtracting 1 recovers the index; for example, the
			// third account gets id 3 and index 2.
			radio.setId(i + 1);
			radio.setText(accountList.get(i).get("name"));
			layout.loginRadioGroup.addView(radio);
		}
		// Preselects the first account, so confirm works without a tap.
		layout.loginRadioGroup.check(1);
		layout.loginChooseButton.hideLoading();
		layout.loginChooseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = layout.loginRadioGroup.getCheckedRadioButtonId() - 1;
				// Reached when nothing is checked: RadioGroup gives -1, which becomes index -2.
				if (index < 0) {
					MessageToast.show(v.getContext(), "请选择游戏账号");
					return;
				}
				MsgSession.Session session = SessionHolder.getUserSession().getSession();
				// The spinner is hidden again in both callback paths, on success and on error.
				layout.loginChooseButton.showLoading();
				ServerApi.selectUser(v.getContext(), new SelectUserCallback(), MsgLogin.class,
						session == null ? null : session.sessionId, accountList.get(index).get("gId"));
			}
		});
		layout.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report(-1, "用户取消");
			}
		});
	}

	private void report(int code, String message) {
		MsgLogin.UserData data = SessionHolder.getUserSession().getUserData();
		dismiss();
		if (listener != null) {
			// Missing data or fields become empty strings, so the listener never gets null for
			// these two arguments.
			listener.onLoginResult(data == null || data.u == null ? "" : data.u, data == null || data.t == null ? "" : data.t, code, message);
		}
	}

	public final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private final class SelectUserCallback extends NetworkErrorCallback {
		@Override
		public void onSuccess(Context context, Object result) {
			MsgLogin msg = (MsgLogin) result;
			layout.loginChooseButton.hideLoading();
			if (msg.isSucceed() && msg.getData() != null) {
				SessionHolder.getUserSession().setUserData(msg.getData());
				report(0, "");
			} else {
				MessageToast.show(context, msg.getMessage());
			}
		}

		@Override
		public void onError(Context context, String api, int errorCode) {
			super.onError(context, api, errorCode);
			layout.loginChooseButton.hideLoading();
		}
	}
}
