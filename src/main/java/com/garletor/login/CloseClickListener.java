/*
 * Close-button handler that dismisses either a payment dialog controller or a login window,
 * depending on which constructor built it; the other field stays null.
 */
package com.garletor.login;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final LoginWindow loginWindow;
	final PayDialogController controller;
	
	 CloseClickListener(LoginWindow loginWindow){
		this.loginWindow = loginWindow;
		this.controller = null;
	}

  CloseClickListener(PayDialogController controller) {
    this.loginWindow = null;
    this.controller = controller;
  }
			

	@Override
	public void onClick(View v) {
		if (controller != null) {
			controller.dismiss();
			return;
		}
		loginWindow.dismiss();
	}

}
