/*
 * show builds and displays the window at once. The session it reads may be null; then the layout's
 * own text stays and the link is hidden.
 */
package com.garletor.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.garletor.c.edge.WebViewLauncher;
import com.garletor.layout.PaySuccessDialog;
import com.garletor.net.message.MsgSession;
import com.garletor.pay.SessionHolder;

/**
 * 支付成功后的提示窗口：显示会话下发的提示内容，链接打开下载页
 */
public final class HongbaoDialog {
	private Dialog dialog;

	public final void show(final Activity activity) {
		PaySuccessDialog layout = new PaySuccessDialog();
		dialog = layout.showDialog(activity);
		final MsgSession.Session session = SessionHolder.getUserSession().getSession();
		if (session != null && session.pay_title != null && session.pay_title.length() > 0) {
			layout.callbackMsg.setText(session.pay_title);
		}
		layout.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		if (session == null || session.downloadUrl == null || session.downloadUrl.length() == 0) {
			layout.fulibaoLink.setVisibility(View.GONE);
		} else {
			layout.fulibaoLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes this window first, then opens the download page with the session's
					// app_name as its title.
					dismiss();
					WebViewLauncher.openWebView(activity, session.app_name, session.downloadUrl);
				}
			});
		}
	}

	public final void dismiss() {
		// The field is cleared after dismissing, so a second call, or a close after the link, does
		// nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
