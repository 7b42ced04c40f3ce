package com.garletor.login;

import android.view.View;

final class SwitchWindowListener implements View.OnClickListener
{
    final LoginWindow2 owner;

    SwitchWindowListener(LoginWindow2 loginwindow2)
    {
        owner = loginwindow2;
    }

    @Override
    public void onClick(View view)
    {
        owner.dismiss();
        owner.nextWindow = new LoginWindow();
        owner.nextWindow.show(owner.context, owner.loginResult);
    }
}
