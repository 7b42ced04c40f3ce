/*
 * Keeps the current Activity in a static field and makes the float window calls depend on it. When
 * no Activity has been set, showing and hiding only log an error. Otherwise they go on to
 * FloatWindowController, and any exception is printed, not thrown.
 */
package com.garletor.c.context;

import android.app.Activity;
import android.util.Log;

import com.garletor.c.manager.FloatWindowController;

/**
 * 保存的当前Activity的句柄
 *
 */
public class ActivityHolder {

    private static Activity currentActivity;

    public static Activity getActivity() {
        return currentActivity;
    }

    public static void setActivity(Activity currentActivity) {
        ActivityHolder.currentActivity = currentActivity;
    }

    private static String TAG = ActivityHolder.class.getName();

    public static void showSmallWindow(int defaultX, int defaultY) {
        if (currentActivity == null) {
            Log.e(TAG, "sActivity is null");
            return;
        }

        // Clears any open windows first, and the big window is closed without reopening the small
        // one, so the new small window ends up the only one shown.
        hideWindows();

        try {
            FloatWindowController.showSmallWindowAt(defaultX, defaultY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideWindows() {
        if (currentActivity == null) {
            Log.e(TAG, "sActivity is null");
            return;
        }
        try {
            // Passing false keeps the big window's dismiss callback from bringing the small window
            // back just as it is being hidden.
            FloatWindowController.closeBigWindow(false);
            FloatWindowController.hideSmallWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
