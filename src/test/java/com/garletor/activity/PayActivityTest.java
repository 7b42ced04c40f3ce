package com.garletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.garletor.pay.PayConfig;
import com.garletor.utils.ResourceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private HttpServer server;
    private final List<String> posted = new ArrayList<>();

    @Before
    public void startPayServer() throws Exception {
        // the merchant pay server: signs what it is sent
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay2", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            posted.add(URLDecoder.decode(body.toString("UTF-8").substring("paydata=".length()), "UTF-8"));
            byte[] answer = "mhtSignature=SIG".getBytes("UTF-8");
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(answer); }
        });
        server.start();
        PayConfig.IpaynowConfig.ipaynowPayUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay2";
    }

    @After
    public void stopPayServer() {
        server.stop(0);
    }

    private String clickAndWaitForToast(PayActivity activity, String buttonName) throws Exception {
        ShadowToast.reset();
        ((Button) activity.findViewById(ResourceUtils.getIdId(activity, buttonName))).performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachButtonSignsAndPaysThroughThePluginWhichAnswersCancelled() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        String[][] buttons = {{"bsj_btn_Weixin", "13"}, {"bsj_btn_qq", "25"}, {"bsj_btn_bank", "11"}};
        for (String[] b : buttons) {
            assertEquals("onIpaynowTransResult:交易状态:取消", clickAndWaitForToast(activity, b[0]));
            String message = posted.get(posted.size() - 1);
            assertTrue(message, message.contains("payChannelType=" + b[1]) && message.contains("mhtOrderAmt=10"));
        }
        assertEquals(3, posted.size());
    }

    @Test
    public void unsignedOrderIsShownAsFailedWithItsErrorCode() throws Exception {
        // the pay server answers 404: no signature comes back
        PayConfig.IpaynowConfig.ipaynowPayUrl = PayConfig.IpaynowConfig.ipaynowPayUrl.replace("/pay2", "/none");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals("onIpaynowTransResult:交易状态:失败\n错误码:PE002原因:缺少参数:mhtSignature",
                clickAndWaitForToast(activity, "bsj_btn_bank"));
    }
}
