package com.garletor.login;

import android.app.Activity;
import android.view.View;

import com.garletor.core.SdkManager;

final class ThirdPartyLoginClickListener implements View.OnClickListener {
	final LoginWindow loginWindow;
	 ThirdPartyLoginClickListener(LoginWindow loginWindow){
		this.loginWindow = loginWindow;
	}
			

	@Override
	public void onClick(View v) {
		loginWindow.cancelled = true;
		loginWindow.dialog.cancel();
		SdkManager.login((Activity) loginWindow.context, loginWindow.loginResultListener);

	}

}
