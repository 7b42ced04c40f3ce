/*
 * Drives the login flows end to end through the SDK's dialogs against the test AppServer: init's
 * session, login by verification code, setting a password through the register link, password
 * login with several game accounts, resetting a password, closing the register window, and filling
 * the code from an SMS content provider. Helpers find views by resource name in the latest shown
 * dialog, tap them as a user would and idle the main looper. They wait for toasts, server records
 * or ILoginResult calls; the game lambda appends each call to results, and loginResult takes them
 * in order. TestServer.reset runs before and after each test.
 */
package com.garletor.login;

import static com.garletor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garletor.TestServer;
import com.garletor.appserver.AppServer;
import com.garletor.bsjsdk.login.LoginSetting;
import com.garletor.core.SdkManager;
import com.garletor.fulibaoandroidsdk.FulibaoSdk;
import com.garletor.fulibaoandroidsdk.ILoginResult;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgUserInfo;
import com.garletor.pay.PayConfig;
import com.garletor.pay.PayState;
import com.garletor.pay.SessionHolder;
import com.garletor.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private AppServer server;
    private Activity activity;
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Stores each call as uid, token, code and message; tests read the code at index 2, where 0
     * follows a login and -1 follows closeLoginWindow.
     */
    private final ILoginResult game = (uid, token, code, msg) -> results.add(new Object[] {uid, token, code, msg});

    @Before
    public void setUp() throws Exception {
        server = TestServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.reset();
    }

    /**
     * Always the dialog shown most recently, so the helpers act on whichever window the last step
     * opened.
     */
    private Dialog window() {
        return ShadowDialog.getLatestDialog();
    }

    private <T extends View> T view(String name) {
        // Ids are looked up by name at run time; a name not in the current window gives null, and
        // the cast or click that follows fails.
        return window().findViewById(ResourceUtils.getIdId(activity, name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    /** A user's tap: fails unless the view is shown and enabled. */
    private void tap(String name) {
        shadowOf((View) view(name)).checkedPerformClick();
        // Runs the work the click posted to the main looper before the test looks at the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapAndWaitForToast(String name, String toast) throws Exception {
        // Clears the last toast first, so an earlier toast with the same text cannot satisfy the
        // wait.
        ShadowToast.reset();
        tap(name);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The game's ILoginResult call: uid, token, code, message. */
    private Object[] loginResult() throws Exception {
        waitFor(() -> !results.isEmpty());
        // Removes the oldest result, so the next call sees the next one and results.isEmpty can
        // prove that nothing extra arrived.
        return results.remove(0);
    }

    private void showLoginWindow() throws Exception {
        FulibaoSdk.showLoginWindow(activity, game);
        // Returns only once a session exists, so taps never run ahead of the session request.
        waitFor(() -> SessionHolder.getUserSession().getSession() != null);
    }

    /** Taps send code in the shown window and returns the code the stand-in texted to the mobile. */
    private String sendCode(String mobileField, String mobile, String button) throws Exception {
        type(mobileField, mobile);
        // Waits for the send-success toast before reading the code the server recorded for this
        // mobile.
        tapAndWaitForToast(button, "验证码发送成功");
        return server.lastCode(mobile);
    }

    /** Taps a button that must not reach the server; the endpoint's last request stays the same. */
    private void tapRefused(String button, String toast, String endpoint) throws Exception {
        Object before = server.lastParams(endpoint);
        tapAndWaitForToast(button, toast);
        // Gives a request sent by mistake time to arrive; the same object from lastParams
        // afterwards means nothing new reached the endpoint.
        Thread.sleep(200);
        assertSame(before, server.lastParams(endpoint));
        assertTrue(window().isShowing());
    }

    @Test
    public void initCreatesASessionAndStoresItsFlags() throws Exception {
        FulibaoSdk.init(activity);
        waitFor(() -> SessionHolder.getUserSession().getSession() != null);
        assertEquals("test_appid", server.lastParams("access/createSession").get("appId"));
        assertEquals("test_appkey", server.lastParams("access/createSession").get("appKey"));
        // Thirty-six hex digits and dashes: the text form of a UUID.
        assertTrue(SessionHolder.getUserSession().getSession().sessionId.matches("[0-9a-f-]{36}"));
        PayState state = SessionHolder.getPayState();
        assertEquals("test_appid", state.getAppName());
        assertTrue(state.getBalancePaySupported() && state.getFirstCardPaySupported());
        assertTrue(PayConfig.hongbaoAndFirstCard && !PayConfig.hideRebate && !PayConfig.hideFloatDot);
    }

    @Test
    public void newUserLogsInByCodeThenAfterLogoutSetsAPasswordAndLogsInByIt() throws Exception {
        FulibaoSdk.init(activity);
        showLoginWindow();
        String mobile = "13800000001";
        String code = sendCode("bsj_mobile_verify_edit", mobile, "bsj_send_verify_code");
        // The send button becomes a countdown that starts at 60; one second of looper time takes
        // it to 59.
        assertEquals("60", text("bsj_send_verify_code"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", text("bsj_send_verify_code"));
        type("bsj_verify_code_edit", code);
        tap("bsj_enter_game");
        Object[] first = loginResult();
        assertEquals(0, first[2]);
        // Code 0 reports a login, and the login window closes with it.
        assertFalse(window().isShowing());
        // the uid and token are the server's: it answers userInfo for them with this user
        MsgUserInfo[] info = new MsgUserInfo[1];
        ServerApi.fetchUserInfo(activity, new NetworkErrorCallback() {
            @Override
            public void onSuccess(Context context, Object msg) {
                info[0] = (MsgUserInfo) msg;
            }
        }, MsgUserInfo.class);
        waitFor(() -> info[0] != null);
        assertEquals(mobile, info[0].getData().name);

        // the mobile and code were saved and are shown again; closeLoginWindow reports no login
        assertEquals(code, LoginSetting.loadLoginInfo().getVerifyCode());
        showLoginWindow();
        assertEquals(mobile, text("bsj_mobile_verify_edit"));
        assertEquals(code, text("bsj_verify_code_edit"));
        FulibaoSdk.closeLoginWindow();
        assertFalse(window().isShowing());
        assertEquals(-1, loginResult()[2]);

        // log out, set a password through the register link, then log in by password
        FulibaoSdk.clearAutoLoign(activity, false);
        showLoginWindow();
        assertEquals(mobile, text("bsj_mobile_verify_edit"));
        assertEquals("", text("bsj_verify_code_edit"));
        tap("bsj_enter_register");
        code = sendCode("bsj_regist_mobile_edit", mobile, "bsj_regist_send_verify_code");
        type("bsj_regist__verify_code_edit", code);
        type("bsj_regist_password", "secret1");
        tap("bsj_regist_enter_game");
        Object[] registered = loginResult();
        assertEquals(0, registered[2]);
        // Setting a password keeps the uid from the first login: the same account, not a new one.
        assertEquals(first[0], registered[0]);
        // Exactly one result arrived for the register login.
        assertTrue(results.isEmpty());

        // With true the mobile is cleared as well, so the password tab is filled by hand.
        FulibaoSdk.clearAutoLoign(activity, true);
        showLoginWindow();
        tap("bsj_enter_pwd");
        type("bsj_mobile_pwd_edit", mobile);
        type("bsj_pwd_pwd_edit", "secret1");
        tap("bsj_pwd_enter_game");
        Object[] byPassword = loginResult();
        assertEquals(0, byPassword[2]);
        assertEquals(first[0], byPassword[0]);
        // The same uid gets a new token on each login.
        assertNotEquals(first[1], byPassword[1]);
    }

    @Test
    public void passwordLoginRefusesEmptyMobileAndWrongPasswordAndOffersSeveralAccounts() throws Exception {
        String mobile = "13800000002";
        server.addUser(mobile, "secret2");
        String second = server.addGameAccount(mobile, "second");
        showLoginWindow();
        ShadowToast.reset();
        // Five taps on the logo show nothing; the sixth shows the SDK and resource versions.
        for (int i = 0; i < 5; i++) {
            tap("bsj_enter_logo");
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        tap("bsj_enter_logo");
        assertEquals("SDK:2.2.1\nRes:" + activity.getString(ResourceUtils.getStringId(activity, "bsj_sdk_version")),
                ShadowToast.getTextOfLatestToast());

        tap("bsj_enter_pwd");
        type("bsj_pwd_pwd_edit", "secret2");
        // With no mobile the login is refused before any request is made, and the toast text is
        // empty.
        tapRefused("bsj_pwd_enter_game", "", "access/pwdLogin");
        type("bsj_mobile_pwd_edit", mobile);
        type("bsj_pwd_pwd_edit", "wrong22");
        // A wrong password shows an error toast and keeps the window open.
        tapAndWaitForToast("bsj_pwd_enter_game", "密码错误");
        assertTrue(window().isShowing());

        type("bsj_pwd_pwd_edit", "secret2");
        tap("bsj_pwd_enter_game");
        // The account list appears in a new window, so the id is looked up once and the wait polls
        // the latest dialog for it.
        int radioId = ResourceUtils.getIdId(activity, "bsj_login_radio");
        waitFor(() -> window().findViewById(radioId) != null);
        RadioGroup accounts = view("bsj_login_radio");
        // The extra game account makes two choices, and the second carries the name it was added
        // with.
        assertEquals(2, accounts.getChildCount());
        assertEquals("second", ((TextView) accounts.getChildAt(1)).getText().toString());
        shadowOf(accounts.getChildAt(1)).checkedPerformClick();
        tap("bsj_login_choose_btn");
        Object[] result = loginResult();
        // The uid reported is that of the chosen account.
        assertEquals(second, result[0]);
        assertEquals(0, result[2]);
        assertTrue(results.isEmpty());
    }

    @Test
    public void findPasswordLinkChangesThePasswordAndLogsIn() throws Exception {
        String mobile = "13800000003";
        server.addUser(mobile, "oldpass");
        showLoginWindow();
        tap("bsj_findpwd");
        type("bsj_regist_mobile_edit", mobile);
        // A three-digit code is refused locally with a length toast, so updatePwd is never called.
        type("bsj_regist__verify_code_edit", "123");
        type("bsj_regist_password", "newpass");
        tapRefused("bsj_regist_enter_game", "验证码位数不对", "access/updatePwd");

        String code = sendCode("bsj_regist_mobile_edit", mobile, "bsj_regist_send_verify_code");
        // Picks a code that differs from the one sent, whichever of the two the server chose.
        type("bsj_regist__verify_code_edit", code.equals("0000") ? "1111" : "0000");
        tapAndWaitForToast("bsj_regist_enter_game", "验证码错误");
        // Lets a late reply arrive and its posted work run, to prove a wrong code neither closes
        // the window nor logs in.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window().isShowing() && results.isEmpty());

        type("bsj_regist__verify_code_edit", code);
        tapAndWaitForToast("bsj_regist_enter_game", "修改密码成功");
        Object[] result = loginResult();
        assertEquals(0, result[2]);
        // After the change the SDK logs in through pwdLogin with the new password.
        assertEquals("newpass", server.lastParams("access/pwdLogin").get("password"));
    }

    @Test
    public void registerWindowCloseGoesBackToTheLoginWindow() throws Exception {
        // The register window shows first; closing it brings back the login window on its
        // code-login layout.
        SdkManager.login(activity, game);
        Dialog register = window();
        tap("bsj_regist_close");
        assertFalse(register.isShowing());
        assertTrue(window().isShowing());
        assertEquals(View.VISIBLE, view("bsj_verify_login_layout").getVisibility());
        // Closing the register window reports nothing to the game.
        assertTrue(results.isEmpty());
        Dialog login = window();
        FulibaoSdk.closeLoginWindow();
        assertFalse(login.isShowing());
    }

    /** The phone's SMS inbox: rows inserted through the content resolver, newest first. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Every inserted row, oldest first; query returns them in reverse.
         */
        private final MatrixCursor rows = new MatrixCursor(new String[] {"body"});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.addRow(new Object[] {values.getAsString("body")});
            // Tells content observers of this uri about the new row.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor newest = new MatrixCursor(new String[] {"body"});
            // Walks from the last row down; moveToPosition(-1) returns false and ends the loop,
            // and an empty cursor returns no rows.
            for (int i = rows.getCount() - 1; rows.moveToPosition(i); i--) {
                newest.addRow(new Object[] {rows.getString(0)});
            }
            return newest;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void smsWithTheCodeFillsTheCodeFieldAndTheChangeLogsIn() throws Exception {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        SdkManager.loginAlt(activity, game);
        String mobile = "13800000004";
        server.addUser(mobile, "oldpass");
        String code = sendCode("bsj_regist_mobile_edit", mobile, "bsj_regist_send_verify_code");
        ContentValues sms = new ContentValues();
        sms.put("body", "您的验证码是" + code + "，一分钟内有效");
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        // Idling delivers the change notification; the code field is then filled from the inbox.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, text("bsj_regist__verify_code_edit"));

        // a channel without balance pay; the session ends while the password change is under way
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("FULIBAO_NOBALANCEPAID", "1");
        TestServer.finishRequests();   // the window's session requests
        type("bsj_regist_password", "newpass");
        view("bsj_regist_enter_game").performClick();   // the reply waits for the looper
        // Dropping the session after the click but before its reply is handled; the login still
        // ends with code 0.
        SessionHolder.getUserSession().setSession(null);
        assertEquals(0, loginResult()[2]);   // a new session, then login by the code
        // The channel meta-data set above is applied once the new session arrives.
        assertFalse(SessionHolder.getPayState().getBalancePaySupported());
    }
}
