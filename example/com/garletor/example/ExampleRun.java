/*
 * Drives the whole SDK flow in one JVM run. AppServer supplies the urls that ExampleActivity reads
 * from its Intent. Each press is followed by waitIdle, so the SDK's network threads finish and
 * their main-thread posts run before the next dialog is looked up. Dialogs are always taken as the
 * most recent one shown, so the steps must stay in this order. The verification code is read back
 * from the server instead of being typed.
 */
package com.garletor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garletor.activity.PayActivity;
import com.garletor.appserver.AppServer;
import com.garletor.fulibaoandroidsdk.R;
import com.garletor.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app-server stand-in, launches ExampleActivity under Robolectric and presses its
 * buttons as a player would: log in by code, pay an order, show the float button, exit, then open
 * PayActivity and press weixin and bank. The Activity prints each callback, this run the toasts.
 * Properties: -Dmobile, -Damount, -DorderId.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AppServer server = new AppServer();
        server.start();
        // System properties override these defaults, so other numbers or orders can be tried
        // without editing the code.
        String mobile = System.getProperty("mobile", "13800138000");
        Intent intent = new Intent()
                .putExtra("serverUrl", server.baseUrl())
                .putExtra("payUrl", server.merchantPayUrl())
                .putExtra("orderId", System.getProperty("orderId", "A1"))
                .putExtra("amount", System.getProperty("amount", "6.00"));
        // setup() takes the Activity through create, start, resume and visible, so onCreate has
        // built the buttons before they are clicked.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        waitIdle();

        activity.loginButton.performClick();
        waitIdle();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.bsj_mobile_verify_edit)).setText(mobile);
        login.findViewById(R.id.bsj_send_verify_code).performClick();
        // The code request must reach the server before lastCode is asked for that mobile.
        waitIdle();
        ((EditText) login.findViewById(R.id.bsj_verify_code_edit)).setText(server.lastCode(mobile));
        login.findViewById(R.id.bsj_enter_game).performClick();
        waitIdle();

        activity.payButton.performClick();
        waitIdle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bsj_pay).performClick();
        waitIdle();
        // The second dialog holds the bsj_rg_choose radio group; the choice must be checked before
        // its pay button is pressed.
        Dialog payWay = ShadowDialog.getLatestDialog();
        ((RadioGroup) payWay.findViewById(R.id.bsj_rg_choose)).check(R.id.bsj_rd_alipay);
        payWay.findViewById(R.id.bsj_pay).performClick();
        waitIdle();

        activity.floatButton.performClick();
        waitIdle();
        activity.exitButton.performClick();
        waitIdle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bsj_cancel).performClick();
        waitIdle();

        activity.otherPayButton.performClick();
        // Robolectric only records the started Intent, so PayActivity is built from that Intent
        // here.
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        for (String button : new String[] {"bsj_btn_Weixin", "bsj_btn_bank"}) {
            // Cleared for each button, so the printed toast, or null if none appeared, belongs to
            // that press alone.
            ShadowToast.reset();
            payActivity.findViewById(ResourceUtils.getIdId(payActivity, button)).performClick();
            waitIdle();
            System.out.println("PayActivity " + button + ": " + ShadowToast.getTextOfLatestToast());
        }
        server.stop();
    }

    /** Lets the SDK's requests (real threads) finish and runs what they post to the main thread. */
    private static void waitIdle() throws InterruptedException {
        // Thirty rounds of 100 ms give the background requests about three seconds; the final idle
        // runs anything posted during the last sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
