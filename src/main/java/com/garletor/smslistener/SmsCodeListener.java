/*
 * Declares a single callback that receives a verification code string.
 */
package com.garletor.smslistener;

public interface SmsCodeListener {
    void onCodeReceived(String code);
}
