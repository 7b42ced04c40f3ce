/*
 * Switches the login dialog to password mode by showing the password input and login layouts and
 * hiding the verification-code ones.
 */
package com.garletor.login;

import android.util.Log;
import android.view.View;

import com.garletor.utils.ResourceUtils;

final class ShowPasswordModeClickListener implements View.OnClickListener {
	final LoginWindow loginWindow;
	
	ShowPasswordModeClickListener(LoginWindow loginWindow) {
		this.loginWindow = loginWindow;
	}
	@Override
	public void onClick(View v) {
		// Any exception from the resource lookup or the view updates is logged and swallowed, so
		// the click never throws; views updated before the failure keep their new state.
		try {
			loginWindow.layout.pwdTitle.setImageResource(ResourceUtils.getDrawableId(loginWindow.context,
                    ""));
            loginWindow.layout.verTitle.setImageResource(ResourceUtils.getDrawableId(loginWindow.context,
                    ""));
            loginWindow.layout.enterInputLayout.setVisibility(View.VISIBLE);
            loginWindow.layout.verifyCodeEnterInputLayout.setVisibility(View.GONE);
            loginWindow.layout.pwdLoginLayout.setVisibility(View.VISIBLE);
            loginWindow.layout.verifyLoginLayout.setVisibility(View.GONE);
		} catch (Exception e) {Log.e("LOGIN", "" + e.getMessage());}

	}

}
