/*
 * Declares a single callback that receives the entered password string.
 */
package com.garletor.fulibaoandroidsdk;

public interface IPayInputPwdOver {
    void onInputPwdOver(String pwd);
}
