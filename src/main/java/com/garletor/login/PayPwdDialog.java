/*
 * Shows a password prompt that hands the typed text to the listener. It does not close itself
 * after input, so the listener decides when to call dismiss.
 */
package com.garletor.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garletor.fulibaoandroidsdk.IPayInputPwdOver;
import com.garletor.layout.PayPasswordDialog;

/**
 * 支付密码输入窗口：输入完成（键盘的完成键）后把密码交给 IPayInputPwdOver
 */
public final class PayPwdDialog {
	private Dialog dialog;

	public final void show(Activity activity, final IPayInputPwdOver listener) {
		final PayPasswordDialog layout = new PayPasswordDialog();
		dialog = layout.showDialog(activity);
		// Outside taps are ignored, but the back key still cancels the dialog, and no callback is
		// made.
		dialog.setCanceledOnTouchOutside(false);
		layout.payPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs on any editor action, including Enter, and returns true to consume it; the
				// text is passed on as typed, even when it is empty.
				if (listener != null) {
					listener.onInputPwdOver(v.getText().toString());
				}
				return true;
			}
		});
		layout.payBackIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
