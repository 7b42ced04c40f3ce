/*
 * On click, marks the login window cancelled so its dismiss listener reports no result, cancels
 * its dialog, then starts the alternate login flow with the same result listener.
 */
package com.garletor.login;

import android.app.Activity;
import android.view.View;

import com.garletor.core.SdkManager;

final class FindPasswordClickListener implements View.OnClickListener{
	final LoginWindow loginWindow;
	
	FindPasswordClickListener(LoginWindow loginWindow) {
		this.loginWindow = loginWindow;
	}
	
	public void onClick(View v) {
		loginWindow.cancelled = true;
		loginWindow.dialog.cancel();
		SdkManager.loginAlt((Activity) loginWindow.context, loginWindow.loginResultListener);
	}

}
