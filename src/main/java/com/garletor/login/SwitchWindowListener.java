package com.garletor.login;

import android.app.Activity;
import android.view.View;

import com.garletor.core.SdkManager;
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
        // Through SdkManager, so that closeLoginWindow can close the window shown again
        SdkManager.loginWithCaptcha((Activity) owner.context, listener);
    }
}
