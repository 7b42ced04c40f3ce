/*
 * Exercises account-level SDK state through the public facade under Robolectric: app key and
 * debug-mode server switching, clearing the stored auto-login, logoff removing the user and the
 * float button, and channel data read either from manifest meta-data or from a block appended
 * after an APK's zip end record. Each test starts its own AppServer and writes its base URL into
 * the shared PayState. setUp captures the app id and key after init, and tearDown puts them back,
 * because SDK statics outlive a single test in the same JVM.
 */
package com.garletor.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.garletor.TestServer;
import com.garletor.appserver.AppServer;
import com.garletor.bsjsdk.channel.ChannelData;
import com.garletor.bsjsdk.channel.ChannelReader;
import com.garletor.bsjsdk.login.LoginSetting;
import com.garletor.bsjsdk.profile.SdkLogger;
import com.garletor.c.FloatAndExitTest;
import com.garletor.fulibaoandroidsdk.FulibaoSdk;
import com.garletor.pay.PayConfig;
import com.garletor.pay.SessionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AccountStateTest {
    /**
     * A fresh server per test instance, started in setUp and stopped in tearDown.
     */
    private final AppServer server = new AppServer();
    private Activity activity;
    /**
     * Read after init so tearDown can restore them when a test overrides them with setAppKeyInfo.
     */
    private String appId, appKey;

    @Before
    public void setUp() throws Exception {
        server.start();
        SessionHolder.getPayState().setServerUrl(server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FulibaoSdk.init(activity);   // runs once per JVM: SDK statics outlive a test
        TestServer.finishRequests();   // init's session request
        SdkLogger.init(activity);   // this test's preferences
        appId = SessionHolder.getPayState().getAppId();
        appKey = SessionHolder.getPayState().getAppKey();
        // Each test starts without a session, so any login must request a new one.
        SessionHolder.getUserSession().setSession(null);
        // A shared static flag; reset so a value set by one test does not carry into the next.
        PayConfig.hideFloatDot = false;
    }

    @After
    public void tearDown() {
        // Undoes the shared state the tests change: the float button window first, then the app
        // credentials captured in setUp.
        FulibaoSdk.destroyFloatButton();
        FulibaoSdk.setAppKeyInfo(appId, appKey);
        server.stop();
    }

    @Test
    public void appKeyGoesInNextSessionAndDebugModePicksServer() throws Exception {
        // The new id and key are not sent at once; the createSession params checked below show
        // they travel in the next session request, made by the login.
        FulibaoSdk.setAppKeyInfo("app9", "key9");
        FulibaoSdk.setDebugMode(true);
        // Debug mode alone rewrites the server URL, and the next assertion shows no session exists
        // after the switch.
        assertEquals("http://staging.service.example:8080/appserver/", SessionHolder.getPayState().getServerUrl());
        assertNull(SessionHolder.getUserSession().getSession());
        SessionHolder.getPayState().setServerUrl(server.baseUrl());   // the stand-in plays that server
        FloatAndExitTest.login(server, activity);
        Map<String, Object> sent = server.lastParams("access/createSession");
        // Comparing lists checks both values in one assertion and shows both when it fails.
        assertEquals(List.of("app9", "key9"), List.of(sent.get("appId"), sent.get("appKey")));
        FulibaoSdk.setDebugMode(false);
        // Turning debug off selects the other fixed URL, so the switch works in both directions.
        assertEquals("http://api.service.example:8080/appserver/", SessionHolder.getPayState().getServerUrl());
    }

    @Test
    public void clearAutoLoginKeepsOrClearsMobile() {
        LoginSetting.LoginInfo2 stored = new LoginSetting.LoginInfo2();
        stored.setMobile("13800000002");
        stored.setVerifyCode("1234");
        LoginSetting.saveLoginInfo(stored);
        // With false the stored mobile survives; with true it becomes an empty string and the code
        // becomes null.
        FulibaoSdk.clearAutoLoign(activity, false);
        assertEquals("13800000002", LoginSetting.loadLoginInfo().getMobile());
        FulibaoSdk.clearAutoLoign(activity, true);
        stored = LoginSetting.loadLoginInfo();
        assertEquals("", stored.getMobile());
        assertNull(stored.getVerifyCode());
    }

    @Test
    public void logoffClearsUserAndHidesFloatButton() throws Exception {
        FloatAndExitTest.login(server, activity);
        FulibaoSdk.createFloatButton(activity, null);
        FulibaoSdk.showFloatButton(50, 55);
        // The shadow lists views added through the activity's window manager; logoff drops the
        // count from 2 to 1.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        assertEquals(2, windows.getViews().size());
        FulibaoSdk.logoff(activity);
        assertNull(SessionHolder.getUserSession().getUserData());
        assertEquals(1, windows.getViews().size());
    }

    /**
     * Returns the package's mutable ApplicationInfo, so a test can change the meta-data and
     * sourceDir before the channel is read.
     */
    private ApplicationInfo app() {
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
    }

    @Test
    public void channelFromMetaDataIsCachedAndTurnsPaymentsOff() throws Exception {
        // Meta-data is written as strings; the reader returns "7" as Integer 7 and "1" as true.
        app().metaData.putString("FULIBAO_CHANNELID", "7");
        app().metaData.putString("FULIBAO_NOBALANCEPAID", "1");
        app().metaData.putString("FULIBAO_NOFIRSTCARDPAID", "1");
        ChannelData channel = ChannelReader.getChannelData(activity);
        assertEquals(Integer.valueOf(7), channel.getChannelId());
        assertTrue(channel.getNoSupportBalancePaid());
        // A change after the first read has no effect: the cached channel 7 is still returned.
        app().metaData.putString("FULIBAO_CHANNELID", "8");
        assertEquals(Integer.valueOf(7), ChannelReader.getChannelData(activity).getChannelId());

        FloatAndExitTest.login(server, activity);   // the login window's session: the channel turns both off
        assertFalse(SessionHolder.getPayState().getBalancePaySupported());
        assertFalse(SessionHolder.getPayState().getFirstCardPaySupported());
    }

    @Test
    public void channelAppendedToApkWinsOverMetaData() throws Exception {
        app().metaData.putString("FULIBAO_CHANNELID", "7");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing an empty ZipOutputStream writes only the 22-byte end of central directory
        // record, whose last two bytes are the comment length in little-endian order.
        new ZipOutputStream(zip).close();   // an empty zip: its end record, comment length last
        byte[] end = zip.toByteArray(), data = "c=9\ni=42\nnosckpaid=true".getBytes("UTF-8");
        // Sets the low byte of that length to cover everything appended: three 4-byte ints plus
        // the 23-byte data, 12 + 23 = 35, which fits in one byte.
        end[end.length - 2] = (byte) (data.length + 12);
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(apk))) {
            out.write(end);
            // The same int is written before and after the length and data, framing the block at
            // the very end of the file.
            out.writeInt(123456721);
            out.writeInt(data.length);
            out.write(data);
            out.writeInt(123456721);
        }
        // With sourceDir pointing at the temp file, the appended channel 9 is returned instead of
        // meta-data's 7, along with its other keys.
        app().sourceDir = apk.getPath();
        ChannelData channel = ChannelReader.getChannelData(activity);
        assertEquals(Integer.valueOf(9), channel.getChannelId());
        assertEquals(Integer.valueOf(42), channel.getInviteUid());
        assertTrue(channel.getNoSupportFirstCardPaid());
    }
}
