/*
 * Carries a purchase quote as the typed payload of MsgBaseT: goods price and serial, user balance,
 * discount, rebate threshold and rates, fee, red-packet and voucher details, plus display texts.
 * Account only holds public fields with zero or empty defaults and is Serializable, so it can pass
 * through Java serialization whole.
 */
package com.garletor.net.message;

import java.io.Serializable;

public final class MsgAccount extends MsgBaseT<MsgAccount.Account> {

	public static class Account implements Serializable {
		public double goodPrice = 0;    // 商品价格
		public String goodSn;           // 商品编号
		public double userBalance = 0;  // 用户余额
		public double discount = 0;		// 折扣
		
		public double critical_amount = 0; // 临界金额
		public double high_rebate = 0;     // 达到临界值高折返利
		public double low_rebate = 0;      // 未达到临界值低折返利
		
		public String discountText;
		public String explainText;

		public double counter_fee = 0; // 手续费
		
		public String fanliText;
		
		public int hongbao_id = 0;
		public double hongbao_amount = 0.0;
		public double voucherBalance = 0.0;
		
		public int voucherId = 0;
		public String voucherText;
		
		public String rebate_type = "";
		
		@Override
		public String toString(){
			// Builds a debug string with userBalance, discount and high_rebate each printed twice;
			// voucherBalance, voucherId, voucherText and rebate_type do not appear in it.
			return "goodPrice:"+goodPrice+"  goodSn:"+goodSn+"   userBalance:"+userBalance+"   discount:"+discount+"  userBalance:"+userBalance+
					" discount:"+discount+"  discountText:"+discountText+"   explainText:"+explainText+"   critical_amount:"+critical_amount+"  high_rebate:"+high_rebate
					+"   high_rebate:"+high_rebate+"  low_rebate:"+low_rebate+"   counter_fee:"+counter_fee+"   fanliText:"+fanliText+"   hongbao_id:"+hongbao_id
					+"   hongbao_amount:"+hongbao_amount;
		}
	}

}
