/*
 * Robolectric tests that drive the Sjyxrh entry points against two local servers. A
 * GatewayServer's host goes into WebApi.HOST, and its switches (channel, update, loginOffMsg,
 * payOffMsg) shape its answers; an AppServer serves the SDK's login and pay windows. Every
 * listener callback is appended to got, and await idles the main looper until a condition holds,
 * so tests read results in arrival order and clear or remove entries between steps.
 */
package com.dordavex.rh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dordavex.rh.bean.PayMessage;
import com.dordavex.rh.config.WebApi;
import com.dordavex.rh.gateway.GatewayServer;
import com.dordavex.rh.http.ApiRequestListener;
import com.dordavex.rh.sdk.DordavexSdk;
import com.dordavex.rh.sdk.Sjyxrh;
import com.dordavex7.common.ApiListenerInfo;
import com.dordavex7.common.InitListener;
import com.dordavex7.common.LoginMessageInfo;
import com.dordavex7.config.AppConfig;
import com.garletor.appserver.AppServer;
import com.garletor.c.context.ActivityHolder;
import com.garletor.pay.PayConfig;
import com.garletor.TestServer;
import com.garletor.pay.SessionHolder;
import com.garletor.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SjyxrhTest {
    private GatewayServer gw;
    private final AppServer appServer = new AppServer();
    private Activity activity;
    /**
     * Holds results in arrival order: init strings, LoginMessageInfo objects from login, and pay
     * strings; failed inits carry a fail: prefix.
     */
    private final List<Object> got = new ArrayList<>();
    private final InitListener initListener = new InitListener() {
        public void Success(String msg) { got.add(msg); }
        public void fail(String msg) { got.add("fail:" + msg); }
    };
    private final ApiListenerInfo gameListener = new ApiListenerInfo() {
        public void onSuccess(Object obj) { got.add(obj); }
    };

    @Before
    public void setUp() throws Exception {
        gw = new GatewayServer();
        // Set before any SDK call so every gateway request in the test reaches this instance.
        WebApi.HOST = gw.host();
        appServer.start();
        // FulibaoSdk state left by earlier tests in this JVM
        TestServer.reset();
        // Comes after TestServer.reset, which points the pay state at its own shared server; this
        // line redirects it to the server started above.
        SessionHolder.getPayState().setServerUrl(appServer.baseUrl());
        // A static flag, so it is forced false whatever an earlier test left.
        PayConfig.payInProgress = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        gw.stop();
        appServer.stop();
    }

    /**
     * Idles the main looper before each check so callbacks posted from background requests run;
     * 300 rounds with 20 ms sleeps allow roughly six seconds before failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private void init(String channel) throws InterruptedException {
        // Set before init so the gateway answers Init with this channel; the method returns once
        // got has any entry, success or fail.
        gw.channel = channel;
        Sjyxrh.init(activity, 0, true, "", initListener);
        await(() -> !got.isEmpty());
    }

    /** Init on "82", then the FulibaoSdk login window: login by verify code. */
    private LoginMessageInfo loginOn82() throws InterruptedException {
        init("82");
        // Drops init's result so the next entry is the login result.
        got.clear();
        Sjyxrh.login(activity, 1001, "key", "s1", "0", gameListener);
        // Lets the login window be shown before it is fetched as the latest dialog.
        shadowOf(getMainLooper()).idle();
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        this.<TextView>view(window, "bsj_mobile_verify_edit").setText("13800000000");
        view(window, "bsj_send_verify_code").performClick();
        // Waits until the AppServer has issued a code for this number, then types that code back.
        await(() -> appServer.lastCode("13800000000") != null);
        this.<TextView>view(window, "bsj_verify_code_edit").setText(appServer.lastCode("13800000000"));
        view(window, "bsj_enter_game").performClick();
        await(() -> !got.isEmpty());
        // Removing the entry leaves got empty for the caller's next step.
        return (LoginMessageInfo) got.remove(0);
    }

    @SuppressWarnings("unchecked")
    private <V extends android.view.View> V view(Dialog d, String id) {
        return (V) d.findViewById(ResourceUtils.getIdId(activity, id));
    }

    private void pay(String order) {
        // Among the fixed arguments, 6 reaches the AppServer as amount 6.0, the product name as
        // productName and s1 as gameServerId, as the 82 pay test checks.
        Sjyxrh.pay(activity, 1001, "key", "", "s1", "6", "0", order, "", "0", "钻石", 1, gameListener);
    }

    @Test
    public void initOn82InitialisesFulibaoSdkAndCreatesFloatButton() throws Exception {
        init("82");
        // Checks that the gateway saw app id 1001 with a non-empty udid, and that init stored
        // test_appid, the activity and a float window callback.
        assertEquals("success", got.get(0));
        assertEquals("1001", gw.last("Init").get("appId"));
        assertEquals("test_agent", gw.last("Init").get("agent"));
        assertEquals("1.0.0", gw.last("Init").get("version"));
        assertFalse(gw.last("Init").get("udid").isEmpty());
        assertEquals("test_appid", SessionHolder.getPayState().getAppId());
        assertSame(activity, ActivityHolder.getActivity());
        assertNotNull(SessionHolder.getPayState().getFloatWindowCallback());
    }

    @Test
    public void optionalUpdateOpensUrlAndCloses() throws Exception {
        // With update on, init shows the dialog held in Sjyxrh.data; its button_updata must start
        // an ACTION_VIEW for the URL and dismiss the dialog.
        gw.update = true;
        gw.updateUrl = "http://127.0.0.1/game.apk";
        gw.updateInfo = "v2";
        init("82");
        assertTrue(Sjyxrh.data.isShowing());
        Sjyxrh.data.findViewById(AppConfig.resourceId(activity, "button_updata", "id")).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/game.apk", view.getDataString());
        assertFalse(Sjyxrh.data.isShowing());
    }

    @Test
    public void forcedUpdateStaysUpUntilClosed() throws Exception {
        gw.update = true;
        // With updateType 1 the dialog is Sjyxrh.coerce: button_updata opens the URL but leaves it
        // showing, and only next_button_updata dismisses it.
        gw.updateType = "1";
        gw.updateUrl = "http://127.0.0.1/game.apk";
        init("82");
        Dialog d = Sjyxrh.coerce;
        d.findViewById(AppConfig.resourceId(activity, "button_updata", "id")).performClick();
        assertEquals("http://127.0.0.1/game.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(d.isShowing());
        d.findViewById(AppConfig.resourceId(activity, "next_button_updata", "id")).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void loginClosedShowsNotice() throws Exception {
        gw.loginOffMsg = "停服维护";
        init("82");
        // The gateway's login-off message is the latest AlertDialog's text right after init.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("停服维护", shadowOf(notice).getMessage().toString());
    }

    @Test
    public void loginOn82GoesThroughFulibaoWindowToGateway() throws Exception {
        LoginMessageInfo login = loginOn82();
        // The returned uid equals WebApi.RH_UID, while the gateway's Login request carried a
        // non-empty uid and token.
        assertEquals("success", login.getResult());
        assertEquals(WebApi.RH_UID, login.getUid());
        assertEquals("s1", gw.last("Login").get("serviceId"));
        assertFalse(gw.last("Login").get("uid").isEmpty());
        assertFalse(gw.last("Login").get("token").isEmpty());

        Sjyxrh.login(activity, 1001, "key", "s1", "0", gameListener);   // closed without logging in
        shadowOf(getMainLooper()).idle();
        // bsj_close on this second window yields a LoginMessageInfo whose result is fail.
        view(ShadowDialog.getLatestDialog(), "bsj_close").performClick();
        await(() -> !got.isEmpty());
        assertEquals("fail", ((LoginMessageInfo) got.remove(0)).getResult());
    }

    @Test
    public void payOn82OpensFulibaoPayWithGatewayOrder() throws Exception {
        loginOn82();
        // loginOn82 left got empty, so got.get(0) below is this pay's result.
        pay("R9");
        // The order reaches the AppServer's access/account with the game's fields, and the
        // gateway's Pay request used the login uid.
        await(() -> appServer.lastParams("access/account") != null);
        Map<String, Object> sent = appServer.lastParams("access/account");
        assertEquals("R9", sent.get("orderId"));
        assertEquals("6.0", sent.get("amount"));
        assertEquals("钻石", sent.get("productName"));
        assertEquals("s1", sent.get("gameServerId"));
        assertEquals(WebApi.RH_UID, gw.last("Pay").get("uid"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        view(ShadowDialog.getLatestDialog(), "bsj_close").performClick();   // the player cancels
        await(() -> !got.isEmpty());
        assertEquals("fail", got.get(0));
    }

    @Test
    public void payTypeFalseShowsPayFalseAndReportsFail() throws Exception {
        // With pay switched off at the gateway the message is toasted, and got, compared as a
        // whole list, holds exactly one fail.
        gw.payOffMsg = "充值维护中";
        init("82");
        got.clear();
        pay("R9");
        await(() -> "充值维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("fail"), got);
    }

    @Test
    public void exitExtDataAndFloatButtonOn82() throws Exception {
        init("82");
        Sjyxrh sdk = Sjyxrh.getInstatnce(activity);
        // bsj_cancel dismisses the exit dialog without finishing the activity.
        sdk.exit(activity);
        shadowOf(getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(ResourceUtils.getIdId(activity, "bsj_cancel")).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // The level arrives as the string 12 and is stored as the int 12; role name and faction
        // are stored as given.
        sdk.setExtData(activity, "S1", "1", "r1", "勇者", "12", "z1", "zone", "0", "0", "公会");
        assertEquals(12, SessionHolder.getPayState().getRoleLevel());
        assertEquals("勇者", SessionHolder.getPayState().getRoleName());
        assertEquals("公会", SessionHolder.getPayState().getFaction());

        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        // onResume adds exactly one window and onPause removes it, counted against the windows
        // open before.
        int windows = wm.getViews().size();
        sdk.onResume(activity);
        shadowOf(getMainLooper()).idle();
        assertEquals(windows + 1, wm.getViews().size());
        sdk.onPause(activity);
        shadowOf(getMainLooper()).idle();
        assertEquals(windows, wm.getViews().size());
    }

    @Test
    public void channel1GoesThroughSecondSdk() throws Exception {
        // These AppConfig statics are set before the channel 1 init and are not reset by setUp.
        AppConfig.appId = 7;
        AppConfig.appKey = "sjkey";
        init("1");
        assertEquals("success", got.remove(0));
        Sjyxrh.login(activity, 1001, "key", "s1", "0", gameListener);
        await(() -> !got.isEmpty());
        LoginMessageInfo login = (LoginMessageInfo) got.remove(0);
        assertEquals("success", login.getResult());
        // The uid must equal WebApi.RH_UID and start with 88, and the gateway's Login carried s1
        // and a token.
        assertEquals(login.getUid(), WebApi.RH_UID);
        assertTrue(login.getUid().startsWith("88"));
        assertEquals("s1", gw.last("Login").get("serviceId"));
        assertFalse(gw.last("Login").get("token").isEmpty());

        pay("R7");
        // On this channel pay answers close, the order is recorded as unpaid in Sjyx.orders, and
        // the gateway's Pay got the login uid.
        await(() -> !got.isEmpty());
        assertEquals("close", got.remove(0));
        assertEquals(login.getUid(), gw.last("Pay").get("uid"));
        assertEquals("unpaid", com.dordavex7.common.Sjyx.orders.get("R7"));
    }

    @Test
    public void gatewayDownGivesLoginFail() throws Exception {
        AppConfig.appId = 7;
        AppConfig.appKey = "sjkey";
        init("1");
        got.clear();
        // Stopping the gateway after a good init makes login, pay and a second init each report
        // fail, the init with WebApi.ERROR_NETWORK in its message.
        gw.stop();
        Sjyxrh.login(activity, 1001, "key", "s1", "0", gameListener);
        await(() -> !got.isEmpty());
        assertEquals("fail", ((LoginMessageInfo) got.remove(0)).getResult());
        pay("R8");
        await(() -> !got.isEmpty());
        assertEquals("fail", got.remove(0));
        Sjyxrh.init(activity, 0, true, "", initListener);
        await(() -> !got.isEmpty());
        assertEquals("fail:初始化失败:" + WebApi.ERROR_NETWORK, got.remove(0));
    }

    @Test
    public void refusedInitReportsFail() throws Exception {
        // Overwrites rhappid in this package's meta-data before init runs.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("rhappid", 0);   // the gateway knows no app 0
        init("82");
        // Compared as a whole list, so the refusal must be the only callback.
        assertEquals(List.of("fail:appId error"), got);
    }

    @Test
    public void dordavexCallsReachGateway() throws Exception {
        ApiRequestListener l = new ApiRequestListener() {
            public void onSuccess(Object o) { got.add(o); }
            public void onFail(int code) { got.add(code); }
        };
        DordavexSdk.getInstance().payInnerCallback(activity, 1001, "sid", "st", "pf", "pfk", "oid", "ok", "z1", "pt", "B1", l);
        await(() -> !got.isEmpty());
        // payInnerCallback answers a PayMessage whose result is false, after sending billno and
        // paytoken to msdk_pay.
        assertFalse(((PayMessage) got.remove(0)).isResult());
        assertEquals("B1", gw.last("msdk_pay").get("billno"));
        assertEquals("pt", gw.last("msdk_pay").get("paytoken"));

        DordavexSdk.getInstance().startRequsetPaytype(activity, "R5", l);
        await(() -> !got.isEmpty());
        assertEquals("platform", gw.last("Platform_pay").get("pay_type"));
        assertEquals("R5", gw.last("Platform_pay").get("orderid"));

        DordavexSdk.getInstance().Log(activity, 1001, "boot");
        // Log takes no listener, so the wait is on the gateway having seen addLog.
        await(() -> gw.last("addLog") != null);
        assertEquals("boot", gw.last("addLog").get("Log"));
        assertEquals("test_agent", gw.last("addLog").get("agent"));
    }
}
