/*
 * Defines string event keys, grouped into nested holders for the SDK lifecycle, the login window,
 * the recharge window and the floating window. Each constant is a fixed key string and holds no
 * logic.
 */
package com.garletor.events;

/**
 * Only constants live here, and the nested classes are static, so each key is reached as
 * EventConstants.Group.Name without an instance.
 */
public final class EventConstants {
    public final static class Sdk {
        public final static String Init = "sdk_init";
        public final static String Uninit = "sdk_uninit";
    }

    public final static class LoginWindow {
        public final static String Create = "loginwindow_create";
        public final static String Destroy = "loginwindow_destroy";

        public final static String ReadLoginData = "loginwindow_readlocaldata";
        public final static String OnRecvVerifyCode = "loginwindow_onRecvVerifyCode";
        public final static String OnRecvSession = "loginwindow_onRecvSession";
        public final static String OnRecvLogined = "loginwindow_onRecvLogined";
    }

    public final static class RechargeWindow {
        public final static String Create = "rechargewindow_create";
        public final static String Destroy = "rechargewindow_destroy";

        /**
         * Keys match only as whole strings, so a listener must compare against these exact
         * loginwindow_ values, not a rechargewindow_ form built from the class name.
         */
        public final static String OnRecvAccount = "loginwindow_onRecvAccount";
        public final static String OnRecvUpdatedAccount = "loginwindow_OnRecvUpdatedAccount";
    }

    public final static class FloatWin {
        public final static String SmallWindowCreate = "floatwinSmallWindow_create";
        public final static String SmallWindowDestroy = "floatwinSmallWindow_destroy";
        public final static String BigWindowCreate = "floatwinBigWindow_create";
        public final static String BigWindowDestroy = "floatwinBigWindow_destroy";
        public final static String FetchForumUrl = "floatwinFetchForumUrl";
        public final static String BigWindowOnRecvUserInfo = "floatwinBigWindow_onRecvUserInfo";
    }
}
