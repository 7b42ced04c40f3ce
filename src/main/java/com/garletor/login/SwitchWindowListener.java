package com.garletor.login;

import android.view.View;

import com.garletor.fulibaoandroidsdk.ILoginResult;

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
        ILoginResult listener = owner.loginResult;
        owner.loginResult = null; // going back to the login window is no login result
        owner.dismiss();
        owner.nextWindow = new LoginWindow();
        owner.nextWindow.show(owner.context, listener);
    }
}
