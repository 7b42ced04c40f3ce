package com.garletor.login;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher
{
    final LoginWindow2 owner;

    PhoneTextWatcher(LoginWindow2 loginwindow2)
    {
        owner = loginwindow2;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {

    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if (charsequence != null && owner.accountInfo != null && owner.accountInfo.getMobile()!=null && owner.accountInfo.getMobile().contentEquals(charsequence) && owner.accountInfo.getVerifyCode()!=null && owner.accountInfo.getVerifyCode().length()>0)
        {
            owner.loginLayout.verifyCodeEdit.setText(owner.accountInfo.getVerifyCode());
        }
    }
}
