/*
 * Receives a login outcome: session, account, numeric code, error message.
 */
package com.garletor.fulibaoandroidsdk;

public interface ILoginResult {

    void onLoginResult(String session, String account, int code, String errmsg);
}
