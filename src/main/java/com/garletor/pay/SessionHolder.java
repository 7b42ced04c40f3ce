/*
 * Lazily creates one PayState and one UserSession on first request, and returns those same
 * instances to every later caller.
 */
package com.garletor.pay;

/**
 * @类描述 用于记录用户登录信息
 */
public final class SessionHolder {

    private static PayState payState;
    private static UserSession userSession;


    public static PayState getPayState() {
        return payState != null ? payState : (payState = new PayState());
    }

    public static UserSession getUserSession() {
        return userSession != null ? userSession : (userSession = new UserSession());
    }

}
