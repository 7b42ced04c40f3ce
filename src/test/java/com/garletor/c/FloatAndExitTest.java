/*
 * Robolectric tests of the float button, its user center window, the forum page and the exit
 * dialog, driven through FulibaoSdk's static calls against a per-test AppServer. popup reads the
 * newest window off the activity's shadow WindowManager, where and text read its position and
 * labels, and touch feeds raw MotionEvents, so drags and taps go through the button's own touch
 * handling. Callbacks land in got, and setUp and tearDown reset the static session, activity
 * holder and PayConfig fields.
 */
package com.garletor.c;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garletor.TestServer;
import com.garletor.activity.WebViewActivity;
import com.garletor.appserver.AppServer;
import com.garletor.c.context.ActivityHolder;
import com.garletor.c.edge.AutoHider;
import com.garletor.c.manager.FloatWindowController;
import com.garletor.fulibaoandroidsdk.BsjFloatWindowCallbackListener;
import com.garletor.fulibaoandroidsdk.FulibaoSdk;
import com.garletor.fulibaoandroidsdk.R;
import com.garletor.pay.PayConfig;
import com.garletor.pay.SessionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FloatAndExitTest {
    private final AppServer server = new AppServer();
    private final List<Object> got = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // SDK statics outlive a test in this JVM (Robolectric reuses the sandbox's classes)
        SessionHolder.getPayState().setServerUrl(server.baseUrl());
        // Clears the session and held activity so tests that skip login start logged out.
        SessionHolder.getUserSession().setSession(null);
        ActivityHolder.setActivity(null);
        PayConfig.hideFloatDot = false;
        PayConfig.signoutImg = PayConfig.signoutUrl = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Removes any float button so its window does not carry into the next test.
        FulibaoSdk.destroyFloatButton();
        PayConfig.hideFloatDot = false;
        PayConfig.signoutImg = PayConfig.signoutUrl = null;
        server.stop();
    }

    /** Password login through the login window, as a player does it. */
    public static void login(AppServer server, Activity activity) throws InterruptedException {
        // Registers the account on the AppServer before the window submits it.
        server.addUser("13800000001", "secret1");
        FulibaoSdk.showLoginWindow(activity, (uid, token, code, msg) -> { });
        Dialog window = ShadowDialog.getLatestDialog();
        ((TextView) window.findViewById(R.id.bsj_mobile_pwd_edit)).setText("13800000001");
        ((TextView) window.findViewById(R.id.bsj_pwd_pwd_edit)).setText("secret1");
        window.findViewById(R.id.bsj_pwd_enter_game).performClick();
        // Login finishes asynchronously; waitFor idles the looper until the session holds user
        // data.
        TestServer.waitFor(() -> SessionHolder.getUserSession().getUserData() != null);
    }

    /** The newest popup's content view, or null when only the activity's window is up. */
    private View popup() {
        List<View> w = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // Treats the first view as the activity's own window; the last is a popup's wrapper, whose
        // first child is the content.
        return w.size() < 2 ? null : ((ViewGroup) w.get(w.size() - 1)).getChildAt(0);
    }

    private WindowManager.LayoutParams where() {
        // The wrapper's layout params are WindowManager.LayoutParams, whose x and y give the
        // popup's position on screen.
        return (WindowManager.LayoutParams) ((View) popup().getParent()).getLayoutParams();
    }

    private String text(int id) {
        return String.valueOf(((TextView) popup().findViewById(id)).getText());
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0; the event goes straight to
        // dispatchTouchEvent.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void openFloatButton() {
        FulibaoSdk.createFloatButton(activity, new BsjFloatWindowCallbackListener() {
            public void onOpen() { got.add("open"); }
            public void onClose() { got.add("close"); }
        });
        // Shown at x 50, y 55; the tests measure drags from this point.
        FulibaoSdk.showFloatButton(50, 55);
    }

    @Test
    public void floatButtonDragsOpensUserCenterAndForumPage() throws Exception {
        login(server, activity);
        FulibaoSdk.updatePlayerInfo(12, "Mage", null, "Guild");
        openFloatButton();
        View small = popup();
        assertEquals(50, where().x);
        // A drag from (100,100) to (130,120) moves the button by (30,20): y becomes 55+20=75 here,
        // and x becomes 50+30=80, checked after the forum page closes.
        touch(small, MotionEvent.ACTION_DOWN, 100, 100);
        touch(small, MotionEvent.ACTION_MOVE, 130, 120);
        touch(small, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(75, where().y);
        // Three idle seconds let the auto-hide run before the alpha check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0.3f, small.getAlpha(), 0.01f);   // AutoHider's fade

        touch(small, MotionEvent.ACTION_DOWN, 90, 90);   // a tap opens the big window
        touch(small, MotionEvent.ACTION_UP, 90, 90);
        // The user center fills its labels from the server asynchronously, so the test waits on
        // the username.
        TestServer.waitFor(() -> "13800000001".equals(text(R.id.bsj_username)));
        assertEquals("0.0", text(R.id.bsj_balance));
        assertNotNull(popup().findViewById(R.id.bsj_logo).getTag());   // Glide's request
        // Only open so far; close follows when the forum page starts.
        assertEquals(List.of("open"), got);

        // bsj_fn_lt asks forum/url for tab 2 with the role data from updatePlayerInfo, then starts
        // WebViewActivity on the returned page, and the float window closes meanwhile.
        popup().findViewById(R.id.bsj_fn_lt).performClick();
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Map<String, Object> sent = server.lastParams("forum/url");
        assertEquals(List.of(2, 12, "Mage", "Guild"), List.of(sent.get("tabindex"), sent.get("level"),
                sent.get("role"), sent.get("faction")));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "forum/page?tabindex=2", page.getStringExtra("url"));
        assertEquals(List.of("open", "close"), got);
        assertNull(popup());   // the button waits for the page to close
        // Building and then destroying the page activity from the captured intent is what brings
        // the button back.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        assertEquals("论坛", web.get().getTitle());
        web.destroy();
        assertEquals(80, where().x);   // back where it was dragged
    }

    @Test
    public void closingUserCenterBringsButtonBackAndHideRemovesIt() {
        openFloatButton();
        // Down and up at one point with no move counts as a tap, which opens the user center.
        touch(popup(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(popup(), MotionEvent.ACTION_UP, 10, 10);
        popup().findViewById(R.id.bsj_close).performClick();
        assertEquals(List.of("open", "close"), got);
        // No drag happened, so closing restores y 55.
        assertEquals(55, where().y);
        FulibaoSdk.hideFloatButton();
        assertNull(popup());
    }

    @Test
    public void noHideDotSessionKeepsButtonHidden() {
        PayConfig.hideFloatDot = true;   // what a session's noHideDot sets
        openFloatButton();
        assertNull(popup());
    }

    private String edge(AutoHider hider, int x, int y) {
        // After moving the hider and idling three seconds, returns the first private snapped flag
        // that is set, checked in the order Left, Top, Right, Bottom.
        hider.updatePosition(x, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (String side : new String[] {"Left", "Top", "Right", "Bottom"}) {
            if (ReflectionHelpers.<Boolean>getField(hider, "snapped" + side)) return side;
        }
        return "none";
    }

    @Test
    public void autoHiderPicksTheNearestEdge() {
        // A 1080x1920 screen and a 120x120 button; the five positions cover each edge and the
        // middle.
        View screen = new View(activity);
        screen.layout(0, 0, 1080, 1920);
        View button = new View(activity);
        button.layout(0, 0, 120, 120);
        AutoHider hider = new AutoHider(screen, new PopupWindow(button, 120, 120));
        assertEquals("Left", edge(hider, 3, 400));
        assertEquals("Top", edge(hider, 400, 3));
        assertEquals("Right", edge(hider, 1000, 400));
        assertEquals("Bottom", edge(hider, 500, 1850));
        assertEquals("none", edge(hider, 500, 500));

        openFloatButton();   // dropped 45 px left of where it was shown, 5 px from the left edge
        touch(popup(), MotionEvent.ACTION_DOWN, 100, 100);
        touch(popup(), MotionEvent.ACTION_UP, 55, 100);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Reaches the live button's hider through FloatWindowController's static smallWindow and
        // its edgeHelper field.
        Object small = ReflectionHelpers.getStaticField(FloatWindowController.class, "smallWindow");
        assertTrue(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(small, "edgeHelper"), "snappedLeft"));
    }

    @Test
    public void exitDialogAnswersAndOpensItsLink() {
        // the session's signout_img and signout_url
        PayConfig.signoutImg = server.baseUrl() + "forum/page?tabindex=img";
        PayConfig.signoutUrl = server.baseUrl() + "forum/page?tabindex=exit";
        // Each pass opens a fresh exit dialog: cancel and close report false, ok reports true, and
        // each click dismisses it.
        for (int id : new int[] {R.id.bsj_cancel, R.id.bsj_close, R.id.bsj_ok}) {
            FulibaoSdk.exitSDK(activity, isExit -> got.add(isExit));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog.findViewById(R.id.bsj_iv_guanggao).getTag());   // Glide's request
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(false, false, true), got);

        FulibaoSdk.exitSDK(activity, isExit -> got.add(isExit));
        // The web link opens WebViewActivity on signoutUrl, and back finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.bsj_web_link).performClick();
        ActivityController<WebViewActivity> page =
                Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        WebView web = page.get().findViewById(R.id.bsj_webview);
        assertEquals(PayConfig.signoutUrl, shadowOf(web).getLastLoadedUrl());
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        page.destroy();   // no float button: nothing to bring back
        PayConfig.signoutUrl = null;
        // With no signoutUrl the dialog hides its web link.
        FulibaoSdk.exitSDK(activity, isExit -> got.add(isExit));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.bsj_web_link).getVisibility());
    }
}
