/*
 * Wraps one merchant signature string as the Serializable payload of MsgBaseT.
 */
package com.garletor.net.message;

import java.io.Serializable;

public class MsgNowPay extends MsgBaseT<MsgNowPay.NowPayVo> {

    public static class NowPayVo implements Serializable {
        public String mhtSignature;
    }
}
