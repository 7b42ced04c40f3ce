/*
 * Robolectric tests of PayActivity's pay buttons against the AppServer that TestServer.reset
 * shares across tests, with the merchant pay URL pointed at it. A button click posts a pay message
 * to merchant/pay2 and toasts the plugin's answer. The tests read that toast and the last posted
 * params, and re-sign messages through HttpUtil to check that the returned signature belongs to
 * that message.
 */
package com.garletor.activity;

import static com.garletor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.garletor.TestServer;
import com.garletor.appserver.AppServer;
import com.garletor.pay.PayConfig;
import com.garletor.utils.HttpUtil;
import com.garletor.utils.ResourceUtils;
import com.ipaynow.plugin.utils.MerchantTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private AppServer server;

    @Before
    public void pointAtTheMerchantPayServer() throws Exception {
        server = TestServer.reset();
        PayConfig.IpaynowConfig.ipaynowPayUrl = server.merchantPayUrl();
    }

    /**
     * Returns the pay server's raw answer for the message, expected as mhtSignature= followed by
     * the value, or null when HttpUtil fails.
     */
    private String signed(String message) {
        return HttpUtil.post(server.merchantPayUrl(), "paydata=" + MerchantTools.urlEncode(message));
    }

    private String clickAndWaitForToast(PayActivity activity, String buttonName) throws Exception {
        // Cleared first so the wait ends only on a toast from this click.
        ShadowToast.reset();
        ((Button) activity.findViewById(ResourceUtils.getIdId(activity, buttonName))).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachButtonSignsAndPaysThroughThePluginWhichAnswersCancelled() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        // Each button id is paired with the payChannelType value its message must carry.
        String[][] buttons = {{"bsj_btn_Weixin", "13"}, {"bsj_btn_qq", "25"}, {"bsj_btn_bank", "11"}};
        Set<Object> signatures = new HashSet<>();
        for (String[] b : buttons) {
            assertEquals("onIpaynowTransResult:交易状态:取消", clickAndWaitForToast(activity, b[0]));
            Map<String, Object> posted = server.lastParams("merchant/pay2");
            String message = (String) posted.get("paydata");
            assertTrue(message, message.contains("payChannelType=" + b[1]) && message.contains("mhtOrderAmt=10"));
            // the signature answered is that message's: the same message signs the same, another does not
            assertEquals("mhtSignature=" + posted.get("mhtSignature"), signed(message));
            // Changing mhtOrderAmt from 10 to 11 must change the signature.
            assertNotEquals(signed(message), signed(message.replace("mhtOrderAmt=10", "mhtOrderAmt=11")));
            signatures.add(posted.get("mhtSignature"));
        }
        // Three buttons give three distinct signatures, since their messages differ in
        // payChannelType.
        assertEquals(3, signatures.size());
    }

    @Test
    public void unsignedOrderIsShownAsFailedWithItsErrorCode() throws Exception {
        // the pay server answers 404: no signature comes back
        PayConfig.IpaynowConfig.ipaynowPayUrl = server.merchantPayUrl().replace("/pay2", "/none");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The failure toast carries error code PE002 and names mhtSignature as the missing
        // parameter.
        assertEquals("onIpaynowTransResult:交易状态:失败\n错误码:PE002原因:缺少参数:mhtSignature",
                clickAndWaitForToast(activity, "bsj_btn_bank"));
    }
}
