/*
 * Single callback carrying the caller's order id, the SDK order sequence, a status and a message.
 */
package com.garletor.pay;

/**
 * 支付结果回调：code 为 0 表示支付成功
 */
public interface IPayResult {
    void onPayResult(String originalOrderId, String sdkOrderSeq, int status, String message);
}
