/*
 * Tests the pay flow through the SDK facade. It covers the recharge window, which shows the
 * account and applies discount, first card, hongbao, voucher and balance to the price, and the pay
 * way window, which hands Alipay to the click listener and signs Ipaynow data through the server.
 * It also covers the pay password and pay success dialogs. setUp resets the server and the shared
 * payInProgress flag, then inits the SDK and waits for its session. Most tests then log in by
 * password through logIn, shape the account with setAccountField and read IPayResult calls as
 * "orderId|seq|code|message" strings, where these tests see 0 for paid, 1 for cancelled and 2 for
 * failed.
 */
package com.garletor.pay;

import static com.garletor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garletor.TestServer;
import com.garletor.appserver.AppServer;
import com.garletor.fulibaoandroidsdk.FulibaoSdk;
import com.garletor.net.ApiAsyncTask;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgAccount;
import com.garletor.net.message.MsgOrder;
import com.garletor.pay.flow.PayContext;
import com.garletor.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private static final String MOBILE = "13800138000";
    private AppServer server;
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Joining the four values lets one list equality check a whole result.
     */
    private final IPayResult payResult = (orderId, seq, code, msg) -> results.add(orderId + "|" + seq + "|" + code + "|" + msg);

    @Before
    public void setUp() throws Exception {
        server = TestServer.reset();
        // A shared static flag, cleared in case an earlier test left it set.
        PayConfig.payInProgress = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FulibaoSdk.init(activity);
        waitFor(() -> SessionHolder.getUserSession().getSession() != null);
    }

    /** Password login through the login window, as a player does it. */
    private void logIn(String mobile) throws Exception {
        server.addUser(mobile, "secret1");
        FulibaoSdk.showLoginWindow(activity, (uid, token, code, msg) -> { });
        Dialog window = ShadowDialog.getLatestDialog();
        this.<TextView>view(window, "bsj_mobile_pwd_edit").setText(mobile);
        this.<TextView>view(window, "bsj_pwd_pwd_edit").setText("secret1");
        view(window, "bsj_pwd_enter_game").performClick();
        // Waits for both user data and the closed window, because either can come first.
        waitFor(() -> SessionHolder.getUserSession().getUserData() != null && !window.isShowing());
    }

    /**
     * Runs a request and blocks until a callback fires: a success gives the reply object, an error
     * gives the Integer code.
     */
    private static Object call(Consumer<ApiAsyncTask.Callback> request) throws Exception {
        Object[] got = new Object[1];
        request.accept(new NetworkErrorCallback() {
            @Override
            public void onSuccess(Context context, Object result) { got[0] = result; }
            @Override
            public void onError(Context context, String api, int code) { got[0] = code; }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    private <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getIdId(activity, id));
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtils.getIdId(dialog.getContext(), id))).getText().toString();
    }

    private static Map<String, String> order(String orderId, String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("amount", amount);
        params.put("productName", "60 元宝");
        return params;
    }

    /** Opens the recharge window and waits for the account reply to fill it. */
    private Dialog openRechargeWindow(Map<String, String> params) throws Exception {
        FulibaoSdk.pay(activity, params, payResult);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The window fills from the account reply, so waiting for the account means its fields are
        // on screen.
        waitFor(() -> SessionHolder.getUserSession().getAccount() != null);
        return dialog;
    }

    @Test
    public void payShowsAccountOrdersTheTickedChoicesAndReportsAlipaysUnpaidAnswer() throws Exception {
        logIn(MOBILE);
        server.setAccountField(MOBILE, "userBalance", 2.0);
        Dialog recharge = openRechargeWindow(order("A1", "6.00"));
        // The mobile is masked, keeping its first three and last four digits.
        assertEquals("138****8000", text(recharge, "bsj_mobileNick"));
        assertEquals("60 元宝", text(recharge, "bsj_productName"));
        assertTrue(text(recharge, "bsj_use_blance_text"), text(recharge, "bsj_use_blance_text").contains("2"));
        assertEquals("\uFFE56.00", text(recharge, "bsj_reality_amount"));
        view(recharge, "bsj_use_balance").performClick();
        // Ticking balance takes the whole 2.00 balance off the 6.00 price, leaving 4.00.
        assertEquals("- 2.00", text(recharge, "bsj_blance_amount"));
        assertEquals("\uFFE54.00", text(recharge, "bsj_reality_amount"));

        FulibaoSdk.pay(activity, order("A2", "1.00"), payResult);   // one window at a time
        assertEquals(recharge, ShadowDialog.getLatestDialog());

        view(recharge, "bsj_pay").performClick();
        waitFor(() -> !recharge.isShowing());
        Map<String, Object> sent = server.lastParams("access/initOrderNew");
        // Params arrive as strings, so balancePay is compared as "true".
        assertEquals(List.of("A1", "6.00", "true"), List.of(sent.get("orderId"), sent.get("amount"), sent.get("balancePay")));

        Dialog payWay = ShadowDialog.getLatestDialog();
        // This window formats the remainder as "4.0", not with the recharge window's two decimals.
        assertEquals("4.0", text(payWay, "bsj_choose_amount"));   // the balance covered 2 of 6
        view(payWay, "bsj_rd_alipay").performClick();
        view(payWay, "bsj_pay").performClick();
        waitFor(() -> !results.isEmpty());
        // The order sequence is read back from the alipayConfig request, because the result string
        // carries it.
        String seq = (String) server.lastParams("access/alipayConfig").get("orderSeq");
        assertEquals(List.of("A1|" + seq + "|1|支付取消"), results);   // the Alipay stand-in answered 6001
        assertFalse(server.isPaid(seq));
        // The balance is spent even though the Alipay order stayed unpaid: 2.0 becomes 0.0.
        assertEquals(0.0, nextAccount().userBalance, 0);
    }

    /** Opens the recharge window again and returns the fresh access/account reply. */
    private MsgAccount.Account nextAccount() throws Exception {
        // Clearing the account first makes openRechargeWindow wait for the new reply rather than
        // return the old object.
        SessionHolder.getUserSession().setAccount((MsgAccount.Account) null);
        openRechargeWindow(order("N1", "1.00"));
        return SessionHolder.getUserSession().getAccount();
    }

    @Test
    public void orderFullyCoveredByTheBalanceIsPaidWithoutThePayWayWindow() throws Exception {
        logIn(MOBILE);
        server.setAccountField(MOBILE, "userBalance", 50.0);
        server.setAccountField(MOBILE, "counter_fee", 2.0);
        Dialog recharge = openRechargeWindow(order("GAME-7732", "45.50"));
        view(recharge, "bsj_use_balance").performClick();
        // With a 2% counter fee the balance needed is 45.50 × 1.02 = 46.41; that is within the
        // 50.00 balance, so nothing is left to pay.
        assertEquals("- 46.41", text(recharge, "bsj_blance_amount"));
        assertEquals("\uFFE50.00", text(recharge, "bsj_reality_amount"));
        view(recharge, "bsj_pay").performClick();
        waitFor(() -> !results.isEmpty());
        // Paid in full by balance, the result repeats the order id as seq, and no pay way window
        // opens: the latest dialog is still the recharge window.
        assertEquals(List.of("GAME-7732|GAME-7732|0|支付成功"), results);
        assertEquals(recharge, ShadowDialog.getLatestDialog());
        assertFalse(recharge.isShowing());
        // 50.00 − 46.41 = 3.59 remains.
        assertEquals(3.59, nextAccount().userBalance, 1e-9);
    }

    @Test
    public void closingReportsUserCancelAndClosePayWindowCloses() throws Exception {
        logIn(MOBILE);
        Dialog recharge = openRechargeWindow(order("A1", "6.00"));
        view(recharge, "bsj_close").performClick();
        waitFor(() -> !results.isEmpty());
        // Closing before an order exists reports a cancel with a null seq.
        assertEquals(List.of("A1|null|1|用户取消"), results);
        assertEquals(View.GONE, view(recharge, "bsj_use_vouche_layout").getVisibility());   // no voucher yet

        server.setAccountField(MOBILE, "voucherId", 3);
        FulibaoSdk.pay(activity, order("A3", "6.00"), payResult);
        Dialog again = ShadowDialog.getLatestDialog();
        // Waits until the reply that carries voucher 3 has been stored.
        waitFor(() -> SessionHolder.getUserSession().getAccount().voucherId == 3);
        assertTrue(again.isShowing());
        assertEquals(View.VISIBLE, view(again, "bsj_use_vouche_layout").getVisibility());
        FulibaoSdk.closePayWindow();
        // closePayWindow also reports a result, the second one.
        waitFor(() -> results.size() == 2);
        assertFalse(again.isShowing());
    }

    @Test
    public void withoutSessionOrParamsTheWindowReportsAndCloses() throws Exception {
        logIn(MOBILE);
        FulibaoSdk.pay(activity, order("", "6.00"), payResult);
        // An empty orderId is refused at once with a toast and code 2, and no orderId appears in
        // the result.
        assertEquals("参数异常 原因：orderId不可为空", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("null|null|2|支付失败"), results);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // no recharge window opened

        Map<String, String> noAmount = new HashMap<>();
        noAmount.put("orderId", "A9");
        // A missing amount ends with the dialog closed and a cancel for A9.
        FulibaoSdk.pay(activity, noAmount, payResult);
        waitFor(() -> results.size() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("A9|null|1|用户取消", results.get(1));

        // Without a session pay fails with code 2 and a toast naming the empty SessionId.
        SessionHolder.getUserSession().setSession(null);
        FulibaoSdk.pay(activity, order("A1", "6.00"), payResult);
        waitFor(() -> results.size() == 3);
        assertTrue(ShadowToast.showedToast("支付失败,SessionId 为空"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("null|null|2|支付失败", results.get(2));
    }

    /** discount → first card → hongbao → voucher (+ counter fee) → balance (+ counter fee). */
    @Test
    public void amountRulesApplyInOrder() throws Exception {
        String mobile = "13900139000";
        logIn(mobile);
        Object[][] account = {{"discount", 90.0}, {"discountText", "9折"}, {"goodPrice", 30.0}, {"goodSn", "G1"},
                {"hongbao_id", 7}, {"hongbao_amount", 5.0}, {"voucherId", 3}, {"voucherText", "代金券"},
                {"voucherBalance", 50.0}, {"counter_fee", 5.0}, {"userBalance", 5.0}};
        for (Object[] field : account) {
            server.setAccountField(mobile, (String) field[0], field[1]);
        }
        Dialog recharge = openRechargeWindow(order("A1", "100"));
        // discount is a percentage of the price: 90 leaves 90.00 of 100, shown as - 10.00.
        assertEquals("- 10.00", text(recharge, "bsj_discount_amount"));
        assertEquals("\uFFE590.00", text(recharge, "bsj_reality_amount"));
        view(recharge, "bsj_use_first_card").performClick();    // 90 - 30 = 60
        view(recharge, "bsj_use_hongbao").performClick();       // 60 - 5 = 55
        assertEquals("\uFFE555.00", text(recharge, "bsj_reality_amount"));
        view(recharge, "bsj_use_voucher").performClick();       // 55 + 50 * 5% = 57.5, voucher 50 → 7.5
        assertEquals("- 50.00", text(recharge, "bsj_voucher"));
        view(recharge, "bsj_use_balance").performClick();       // 7.5 + 5 * 5% = 7.75, balance 5 → 2.75
        assertEquals("- 5.00", text(recharge, "bsj_blance_amount"));
        assertEquals("\uFFE52.75", text(recharge, "bsj_reality_amount"));

        view(recharge, "bsj_pay").performClick();
        waitFor(() -> !recharge.isShowing());
        assertEquals("2.75", text(ShadowDialog.getLatestDialog(), "bsj_choose_amount"));   // the server priced it alike
        Map<String, Object> sent = server.lastParams("access/initOrderNew");
        // The ids are sent as strings, and both the balancePay and discountPay flags are "true".
        assertEquals(List.of("G1", "7", "3", "true", "true"), List.of(sent.get("goodSn"), sent.get("hongbaoId"),
                sent.get("voucherId"), sent.get("balancePay"), sent.get("discountPay")));
    }

    @Test
    public void payTypeWindowSubmitsAlipayAndSignsIpaynowThroughTheServer() throws Exception {
        logIn(MOBILE);
        Map<String, String> params = order("B1", "3.00");
        // initOrder is called directly, so the session id is added by hand.
        params.put("sessionId", SessionHolder.getUserSession().getSession().sessionId);
        String seq = ((MsgOrder) call(cb -> ServerApi.initOrder(activity, cb, MsgOrder.class, params))).getData().orderSeq;
        params.put("orderSeq", seq);
        params.put("pay_amount", "0.29");   // 28.999… cents as a double
        PayContext payContext = new PayContext();
        payContext.setParams(params);
        List<String> clicks = new ArrayList<>();

        FulibaoSdk.showPayTypeWindow(activity, clicks::add, payContext, payResult);
        Dialog payWay = ShadowDialog.getLatestDialog();
        assertEquals("0.29", text(payWay, "bsj_choose_amount"));
        assertEquals("60 元宝", text(payWay, "bsj_choose_product_name"));
        view(payWay, "bsj_pay").performClick();                  // no channel chosen yet: stays open
        assertTrue(payWay.isShowing());
        view(payWay, "bsj_rd_alipay").performClick();
        view(payWay, "bsj_pay").performClick();
        waitFor(() -> !clicks.isEmpty());
        // The Alipay choice reaches the click listener as "alipay" instead of producing a pay
        // result.
        assertEquals(List.of("alipay"), clicks);

        FulibaoSdk.showPayTypeWindow(activity, clicks::add, payContext, payResult);
        payWay = ShadowDialog.getLatestDialog();
        view(payWay, "bsj_rd_weixin").performClick();
        view(payWay, "bsj_pay").performClick();
        waitFor(() -> !results.isEmpty());
        String payData = server.lastParams("access/ipayNowSign").get("payData").toString();
        // mhtOrderAmt=29 shows the amount is rounded to cents; truncating 28.999… would give 28.
        assertTrue(payData.contains("mhtOrderNo=" + seq) && payData.contains("mhtOrderAmt=29&"));
        assertEquals(List.of("B1|" + seq + "|1|交易状态:取消"), results);   // the plugin stand-in answered 02
        assertEquals("onIpaynowTransResult:交易状态:取消", ShadowToast.getTextOfLatestToast());

        FulibaoSdk.showPayTypeWindow(activity, clicks::add, payContext, payResult);
        view(ShadowDialog.getLatestDialog(), "bsj_close").performClick();
        waitFor(() -> results.size() == 2);
        assertEquals("B1|" + seq + "|1|支付取消", results.get(1));

        SessionHolder.getUserSession().setUserData(null);         // the server refuses to sign
        FulibaoSdk.showPayTypeWindow(activity, clicks::add, payContext, payResult);
        payWay = ShadowDialog.getLatestDialog();
        view(payWay, "bsj_rd_qq").performClick();
        view(payWay, "bsj_pay").performClick();
        // The sign request is still sent with the amount in cents; only its reply fails.
        waitFor(() -> "requestIpayNowSign 调用失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.lastParams("access/ipayNowSign").get("payData").toString().contains("mhtOrderAmt=29&"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());  // the progress dialog is gone
    }

    @Test
    public void payPasswordReachesTheListenerAndCloseCloses() {
        List<String> passwords = new ArrayList<>();
        // The pay password window under the facade's name as it stands.
        FulibaoSdk.showPyaPwdWindow(activity, passwords::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = view(dialog, "bsj_edt_pay_pwd");
        edit.setText("246810");
        // The IME done action sends the typed password to the listener.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(List.of("246810"), passwords);
        FulibaoSdk.closePayPwdWindow();
        // Idles the looper before checking, in case the close is posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void paySuccessShowsTheHelperDialogWhichCloses() {
        // The close button dismisses the helper dialog directly, with no looper idle needed.
        FulibaoSdk.paySuccess(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("支付成功", text(dialog, "bsj_pay_callback_msg"));
        view(dialog, "bsj_close").performClick();
        assertFalse(dialog.isShowing());
    }
}
