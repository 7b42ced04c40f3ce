/*
 * Static fields, so only one pay window's callback and order numbers are held per process at a
 * time.
 */
package com.garletor.application;

import com.garletor.pay.IPayResult;

/**
 * 当前支付窗口的应用级数据: 结果回调、订单号(orderSeq)与交易单号(orderId)
 */
public final class BsjApplication {
    public static IPayResult payResult;
    public static String orderSeq;
    public static String orderId;
}
