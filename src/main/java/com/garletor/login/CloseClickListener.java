package com.garletor.login;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final LoginWindow loginWindow;
	
	 CloseClickListener(LoginWindow loginWindow){
		this.loginWindow = loginWindow;
	}
			

	@Override
	public void onClick(View v) {
		loginWindow.dismiss();
	}

}
