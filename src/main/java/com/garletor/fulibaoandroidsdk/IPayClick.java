/*
 * Declares a single callback that receives a pay request as a string.
 */
package com.garletor.fulibaoandroidsdk;

public interface IPayClick {
    public void submitPayReq(String payreq);
}
