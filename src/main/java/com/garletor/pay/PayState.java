package com.garletor.pay;

import com.garletor.fulibaoandroidsdk.BsjFloatWindowCallbackListener;

/**
 * @类描述 记录当前支付状态
 *
 */
public final class PayState {
    /**
     * These two flags are static, so they are shared by every PayState instance; the boxed values
     * may also be set to null through the setters.
     */
    private static Boolean floatWindowShown = false;
    private static Boolean floatWindowEnabled = false;

    public static void setFloatWindowShown(Boolean shown) {
        floatWindowShown = shown;
    }

    public static void setFloatWindowEnabled(Boolean enabled) {
        floatWindowEnabled = enabled;
    }

    public final String getOrderNo() {
        return orderNo;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final String getPayUrl() {
        return payUrl;
    }

    public final void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public final String getAmount() {
        return amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final Boolean getSdkReady() {
        return sdkReady;
    }

    public final void setSdkReady(Boolean sdkReady) {
        this.sdkReady = sdkReady;
    }

    public final Boolean getPayDone() {
        return payDone;
    }

    public final void setPayDone(Boolean payDone) {
        this.payDone = payDone;
    }

    /**
     * No getter exists for canceled; it can only be written.
     */
    public final void setCanceled(Boolean canceled) {
        this.canceled = canceled;
    }

    public final String getMerchantRef() {
        return merchantRef;
    }

    public final void setMerchantRef(String merchantRef) {
        this.merchantRef = merchantRef;
    }

    private String orderNo;
    private String channel;
    private String payUrl;
    private String amount;
    /**
     * Boolean wrappers start as null rather than false, so callers unboxing them must check for
     * null.
     */
    private Boolean sdkReady;
    private Boolean payDone;
    private Boolean canceled;
    private String merchantRef;
    private int resultCode = 0;
    private String errorMsg;
    private String respMsg;
    private String notifyUrl;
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

    public final int getResultCode() {
        return resultCode;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final String getRespMsg() {
        return respMsg;
    }

    public final void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public final String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * Merges a result: resultCode only rises, so a later lower code such as 0 never overwrites an
     * earlier higher one. Null or empty strings leave the previous message and URL in place. For
     * example, a current code of 2 followed by update(1, "", null, "u") keeps code 2 and the
     * messages, and sets notifyUrl to "u".
     */
    public final void updateResult(int resultCode, String errorMsg, String respMsg, String notifyUrl) {
        if (resultCode > this.resultCode) {
            this.resultCode = resultCode;
        }
        if (errorMsg != null && errorMsg.length() > 0) {
            this.errorMsg = errorMsg;
        }

        if (respMsg != null && respMsg.length() > 0) {
            this.respMsg = respMsg;
        }

        if (notifyUrl != null && notifyUrl.length() > 0) {
            this.notifyUrl = notifyUrl;
        }
    }

    private BsjFloatWindowCallbackListener floatWindowCallback;

    public final BsjFloatWindowCallbackListener getFloatWindowCallback() {
        return this.floatWindowCallback;
    }

    public final void setFloatWindowCallback(BsjFloatWindowCallbackListener listener) {
        this.floatWindowCallback = listener;
    }

}
