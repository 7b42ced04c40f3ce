/*
 * Validates the phone, verification code and password from the owning window, copying each trimmed
 * value into its account info. It then sends either a password update (mode 2) or a registration
 * carrying the current session id, and both replies go to the window's ChangePasswordCallback.
 */
package com.garletor.login;

import android.text.TextUtils;
import android.view.View;

import com.garletor.net.MessageToast;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgBase;
import com.garletor.net.message.MsgSession;
import com.garletor.pay.SessionHolder;

final class SubmitLoginListener implements View.OnClickListener
{
    final LoginWindow2 owner;

    SubmitLoginListener(LoginWindow2 loginwindow2)
    {
        owner = loginwindow2;
    }

    @Override
    public void onClick(View view)
    {
        // Values are copied before validation, so the account info holds the trimmed inputs even
        // when a check below rejects them.
        owner.accountInfo.setMobile(owner.loginLayout.mobileEdit.getText().toString().trim());
        owner.accountInfo.setPassword(owner.loginLayout.passwordEdit.getText().toString().trim());
        owner.accountInfo.setVerifyCode(owner.loginLayout.verifyCodeEdit.getText().toString().trim());
        // The number must be exactly 11 characters; a 10-character entry is refused here.
        if (TextUtils.isEmpty(owner.accountInfo.getMobile()) || owner.accountInfo.getMobile().length() != 11)
        {
            MessageToast.show(owner.context, "");
            return;
        }
        if (TextUtils.isEmpty(owner.accountInfo.getVerifyCode()))
        {
            MessageToast.show(owner.context, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // The code must be exactly 4 characters, and the password below at least 6.
        if (owner.accountInfo.getVerifyCode().length() != 4)
        {
            MessageToast.show(owner.context, "\u9a8c\u8bc1\u7801\u4f4d\u6570\u4e0d\u5bf9");
            return;
        }
        if (TextUtils.isEmpty(owner.accountInfo.getPassword()) || owner.accountInfo.getPassword().length() < 6)
        {
            MessageToast.show(owner.context, "\u5bc6\u7801\u4f4d\u6570\u4e0d\u5bf9");
        } else
        {
            // Inputs lock before the request; ChangePasswordCallback unlocks them on every failure
            // path.
            owner.setLoading(true);
            String sessionId = null;
            // The session id may be null when no session exists yet; ChangePasswordCallback then
            // creates one before logging in.
            MsgSession.Session session = SessionHolder.getUserSession().getSession();
            if (session != null)
            {
                sessionId = session.sessionId;
            }
            if (owner.mode == 2)
            {
                owner.loginLayout.enterPwdText.setText("");
                ServerApi.updatePassword(owner.context, owner.new ChangePasswordCallback(), MsgBase.class, owner.accountInfo.getMobile(), sessionId, owner.accountInfo.getVerifyCode(), owner.accountInfo.getPassword());
            } else
            {
                ServerApi.registerUser(owner.context, owner.new ChangePasswordCallback(), MsgBase.class, owner.accountInfo.getMobile(), sessionId, owner.accountInfo.getVerifyCode(), owner.accountInfo.getPassword());
            }
        }
    }
}
