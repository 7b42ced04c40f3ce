/*
 * Holds the prepay id and the signing key for a WeChat payment call as the Serializable payload of
 * MsgBaseT.
 */
package com.garletor.net.message;

import java.io.Serializable;

public final class MsgWeixin extends MsgBaseT<MsgWeixin.wexinVo>
{
    public static class wexinVo implements Serializable
    {
        /*
         * prepay_id：预支付凭证。调起微信支付时使用。
         * key:密钥，微信支付时商户需要对提交的订单信息进行签名，签名过程使用该密钥。
         * */
        public String key;
        public String prepay_id;
    }
}
