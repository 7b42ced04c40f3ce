/*
 * Sets the cancelled flag so the closing dialog sends no login result, cancels the dialog, then
 * restarts login through the SDK manager with the same result listener.
 */
package com.garletor.login;

import android.app.Activity;
import android.view.View;

import com.garletor.core.SdkManager;

final class RegisterClickListener implements View.OnClickListener {
	final LoginWindow loginWindow;
	 RegisterClickListener(LoginWindow loginWindow){
		this.loginWindow = loginWindow;
	}
			

	@Override
	public void onClick(View v) {
		loginWindow.cancelled = true;
		loginWindow.dialog.cancel();
		SdkManager.login((Activity) loginWindow.context, loginWindow.loginResultListener);

	}

}
