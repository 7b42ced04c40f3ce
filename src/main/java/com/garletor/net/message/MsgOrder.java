/*
 * Holds a created order's pay amount, merchant order number, order sequence and transaction id as
 * MsgBaseT's Serializable payload.
 */
package com.garletor.net.message;

import java.io.Serializable;

/**
 * 创建订单
 */
public final class MsgOrder extends MsgBaseT<MsgOrder.Order> {

	public static class Order implements Serializable {
		public double payAmount; //支付金额
		public String merchOrderId; //订单号 商户定单号
		public String orderSeq;

		public String transid; //交易单号
	}
}
