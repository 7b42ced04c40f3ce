/*
 * Holds the Alipay seller account, partner ID and merchant RSA private key as the Serializable
 * payload of MsgBaseT.
 */
package com.garletor.net.message;

import java.io.Serializable;

/**
 * 获取支付宝配置
 */
public class MsgAlipayConfig extends MsgBaseT<MsgAlipayConfig.AlipayConfigVO>
{

    public static class AlipayConfigVO implements Serializable
    {
        public String seller; // 卖家账号
        public String partner; // 合作者ID
        public String rsa_private; // 商户RSA私钥
    }
}
