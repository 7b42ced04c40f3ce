/*
 * Keeps the app's payment configuration, the player's role info and a float-window callback in one
 * mutable object, normally reached through SessionHolder.getPayState. Two static flags record
 * float-window state for the whole process, while every other field belongs to an instance.
 * updateRoleInfo merges role data rather than replacing it, and the Boolean instance fields stay
 * null until their setters run.
 */
package com.garletor.pay;

import com.garletor.fulibaoandroidsdk.BsjFloatWindowCallbackListener;

/**
 * @类描述 记录当前支付状态
 *
 */
public final class PayState {
    /**
     * Static and boxed, so this flag is shared by every PayState; it is assigned only through the
     * static setter below.
     */
    private static Boolean floatWindowShown = false;
    private static Boolean floatWindowEnabled = false;

    public static void setFloatWindowShown(Boolean shown) {
        floatWindowShown = shown;
    }

    public static void setFloatWindowEnabled(Boolean enabled) {
        floatWindowEnabled = enabled;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getPayUrl() {
        return payUrl;
    }

    public final void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    public final void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Returns a boxed Boolean that is null until setBalancePaySupported runs, so unboxing it into
     * a boolean before then throws NullPointerException.
     */
    public final Boolean getBalancePaySupported() {
        return balancePaySupported;
    }

    public final void setBalancePaySupported(Boolean balancePaySupported) {
        this.balancePaySupported = balancePaySupported;
    }

    /**
     * Like getBalancePaySupported, this returns null until its setter has run.
     */
    public final Boolean getFirstCardPaySupported() {
        return firstCardPaySupported;
    }

    public final void setFirstCardPaySupported(Boolean firstCardPaySupported) {
        this.firstCardPaySupported = firstCardPaySupported;
    }

    /**
     * No getter exists for testServer; it can only be written.
     */
    public final void setTestServer(Boolean testServer) {
        this.testServer = testServer;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    private String appId;
    private String appKey;
    private String payUrl;
    private String serverUrl;
    private Boolean balancePaySupported;
    private Boolean firstCardPaySupported;
    private Boolean testServer;
    private String appName;
    /**
     * Starts at 0, so updateRoleInfo accepts any positive level as the first value.
     */
    private int roleLevel = 0;
    private String roleName;
    private String career;
    private String faction;
    private String showContent;
    private String balanceFormat;
    private Boolean serverConfigured;

    public final void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    /**
     * Nothing sets a server format yet, so RechargeWindow falls back to its own text.
     */
    public final String getBalanceFormat() {
        return balanceFormat;
    }

    public final void setServerConfigured(Boolean serverConfigured) {
        this.serverConfigured = serverConfigured;
    }

    public final int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Assigns unconditionally, so unlike updateRoleInfo this setter can lower the level.
     */
    public final void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public final String getRoleName() {
        return roleName;
    }

    /**
     * Accepts null or an empty string, both of which updateRoleInfo would ignore.
     */
    public final void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public final String getCareer() {
        return career;
    }

    public final void setCareer(String career) {
        this.career = career;
    }

    public final String getFaction() {
        return faction;
    }

    /**
     * Merges the role info: roleLevel only rises, so a later lower level such as 0 never overwrites
     * an earlier higher one. Null or empty strings leave the previous name, career and faction in
     * place. For example, a current level of 2 followed by updateRoleInfo(1, "", null, "u") keeps
     * level 2, the name and the career, and sets faction to "u".
     */
    public final void updateRoleInfo(int roleLevel, String roleName, String career, String faction) {
        if (roleLevel > this.roleLevel) {
            this.roleLevel = roleLevel;
        }
        if (roleName != null && roleName.length() > 0) {
            this.roleName = roleName;
        }

        if (career != null && career.length() > 0) {
            this.career = career;
        }

        if (faction != null && faction.length() > 0) {
            this.faction = faction;
        }
    }

    /**
     * Listener for the float window; null until setFloatWindowCallback is called.
     */
    private BsjFloatWindowCallbackListener floatWindowCallback;

    public final BsjFloatWindowCallbackListener getFloatWindowCallback() {
        return this.floatWindowCallback;
    }

    public final void setFloatWindowCallback(BsjFloatWindowCallbackListener listener) {
        this.floatWindowCallback = listener;
    }

}
