/*
 * Holds the current login's session, user data and account message objects, each null until its
 * setter runs. One shared instance is obtained through SessionHolder.getUserSession, and the
 * setters store the given references as they are, without copying or checking them.
 */
package com.garletor.pay;

import com.garletor.net.message.MsgAccount;
import com.garletor.net.message.MsgLogin;
import com.garletor.net.message.MsgSession;

/**
 * @类描述 记录用户登录信息
 */

public final class UserSession {
    private MsgSession.Session session;
    private MsgLogin.UserData userData;
    private MsgAccount.Account account;

    public final MsgSession.Session getSession() {
        return session;
    }

    public final void setSession(MsgSession.Session session) {
        this.session = session;
    }

    public final MsgLogin.UserData getUserData() {
        return userData;
    }

    public final void setUserData(MsgLogin.UserData userData) {
        this.userData = userData;
    }

    public final MsgAccount.Account getAccount() {
        return account;
    }

    public final void setAccount(MsgAccount.Account account) {
        this.account = account;
    }


}
