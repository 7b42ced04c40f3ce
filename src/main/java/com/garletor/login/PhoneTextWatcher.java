package com.garletor.login;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {
	final LoginWindow loginWindow;
	 PhoneTextWatcher(LoginWindow loginWindow){
		this.loginWindow = loginWindow;
	}
			
	@Override
	public void afterTextChanged(Editable text) {}
	
	@Override
	public void beforeTextChanged(CharSequence text, int start, int oldLength,
			int count) {
	
	}
	
	@Override
	public void onTextChanged(CharSequence text, int start, int succedLength,
			int count) {
		if ((text != null) && (loginWindow.localData != null) && (loginWindow.localData.getMobile() != null) && 
				(loginWindow.localData.getMobile().contentEquals(text)) && 
				(loginWindow.localData.getVerifyCode() != null) && 
				(loginWindow.localData.getVerifyCode().length() > 0))
		{
			loginWindow.layout.verifyCodeEdit.setText(loginWindow.localData.getVerifyCode());
		}

	}

}
