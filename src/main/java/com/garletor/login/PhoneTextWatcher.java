/*
 * Fills in a remembered verification code when the typed mobile number matches the stored one. It
 * serves either a LoginWindow or a LoginWindow2; the constructor used leaves the other field null,
 * and onTextChanged checks the LoginWindow2 field first to pick the branch.
 */
package com.garletor.login;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {
	final LoginWindow loginWindow;
    final LoginWindow2 owner;
	 PhoneTextWatcher(LoginWindow loginWindow){
		this.loginWindow = loginWindow;
		this.owner = null;
	}

    PhoneTextWatcher(LoginWindow2 loginwindow2)
    {
        this.loginWindow = null;
        owner = loginwindow2;
    }
			
	@Override
	public void afterTextChanged(Editable text) {}
	
	@Override
	public void beforeTextChanged(CharSequence text, int start, int oldLength,
			int count) {
	
	}
	
	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
        if (owner != null) {
            // Only an exact, full match with a non-empty stored code triggers the fill, so partial
            // numbers typed along the way leave the code field untouched.
            if (text != null && owner.accountInfo != null && owner.accountInfo.getMobile()!=null && owner.accountInfo.getMobile().contentEquals(text) && owner.accountInfo.getVerifyCode()!=null && owner.accountInfo.getVerifyCode().length()>0)
            {
                owner.loginLayout.verifyCodeEdit.setText(owner.accountInfo.getVerifyCode());
            }
            return;
        }
		if ((text != null) && (loginWindow.localData != null) && (loginWindow.localData.getMobile() != null) && 
				(loginWindow.localData.getMobile().contentEquals(text)) && 
				(loginWindow.localData.getVerifyCode() != null) && 
				(loginWindow.localData.getVerifyCode().length() > 0))
		{
			loginWindow.layout.verifyCodeEdit.setText(loginWindow.localData.getVerifyCode());
		}

	}

}
