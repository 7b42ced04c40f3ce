/*
 * Builds and shows the exit prompt as soon as it is constructed, fills it from PayConfig's signout
 * image and url, and reports the choice once through OnCloseListener.
 */
package com.garletor.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bumptech.glide.Glide;
import com.garletor.c.edge.WebViewLauncher;
import com.garletor.layout.OkCancelDialog;
import com.garletor.pay.PayConfig;

/**
 * 退出确认窗口：图片与链接来自会话的 signout 字段；确定回报 true，取消与关闭回报 false
 */
public final class ExitDialog {

	public interface OnCloseListener {
		void onClosed(boolean exit);
	}

	private final Dialog dialog;
	private final OnCloseListener listener;

	public ExitDialog(final Activity activity, OnCloseListener listener) {
		this.listener = listener;
		OkCancelDialog layout = new OkCancelDialog();
		dialog = layout.showDialog(activity);
		// Not cancellable, so the back key does nothing and every close goes through one of the
		// three buttons and reaches the listener.
		dialog.setCancelable(false);
		if (PayConfig.signoutImg != null && PayConfig.signoutImg.length() > 0) {
			Glide.with(activity).load(PayConfig.signoutImg).into(layout.adImage);
		}
		if (PayConfig.signoutUrl == null || PayConfig.signoutUrl.length() == 0) {
			layout.webLinkView.setVisibility(View.GONE);
		} else {
			layout.webLinkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// signoutUrl is read at click time, so a later change to it decides which page
					// opens.
					WebViewLauncher.openWebView(activity, "", PayConfig.signoutUrl);
				}
			});
		}
		layout.okButton.setOnClickListener(new CloseClick(true));
		layout.cancelButton.setOnClickListener(new CloseClick(false));
		layout.closeButton.setOnClickListener(new CloseClick(false));
	}

	private final class CloseClick implements View.OnClickListener {
		private final boolean exit;

		CloseClick(boolean exit) {
			this.exit = exit;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the listener runs, so the listener can show another
			// window or finish the Activity; with a null listener the dialog just closes.
			dialog.dismiss();
			if (listener != null) {
				listener.onClosed(exit);
			}
		}
	}
}
