/*
 * Owns the single small and single big float window as static fields. Every show call tears down
 * the existing window of that kind before building a new one, so at most one of each exists. The
 * reopen flag passed on close tells the big window whether its dismissal should show the small
 * window again.
 */
package com.garletor.c.manager;

import android.app.Activity;

import com.garletor.c.context.ActivityHolder;
import com.garletor.c.window.BigFloatWindow;
import com.garletor.c.window.SmallFloatWindow;

/**
 * 浮框控制器
 */
public final class FloatWindowController {

    /**
     * 会在保存的位置显示一个小窗口
     */
    public static void showSmallWindow() {
        // Uses the static position the small window last saved, which is 30,30 until it has been
        // moved.
        showSmallWindowAt(SmallFloatWindow.getSavedX(),
                SmallFloatWindow.getSavedY());
    }

    /**
     * 在指定的位置显示一个小窗口
     */
    public static void showSmallWindowAt(int x, int y) {
        Activity currentActivity = ActivityHolder.getActivity();
        // Destroys the old window first, so a repeated call replaces the window instead of
        // stacking a second one.
        hideSmallWindow();
        smallWindow = new SmallFloatWindow(currentActivity, x, y);
    }

    /**
     * 隐藏小窗口
     */
    public static void hideSmallWindow() {
        if (smallWindow != null) {
            smallWindow.destroy();
            smallWindow = null;
        }
    }

    /**
     * 会显示一个大窗口，已有的大窗口会先关闭
     */
    public static void showBigWindow() {
        Activity currentActivity = ActivityHolder.getActivity();
        // An existing big window is closed with reopening on, so its dismiss callback shows the
        // small window again.
        closeBigWindow(true);
        bigWindow = new BigFloatWindow(currentActivity);
    }

    public static void hideBigWindow() {
        closeBigWindow(true);
    }

    /**
     * The flag is set before dismiss() because BigFloatWindow.onDismiss reads it while the popup
     * is being dismissed.
     */
    public static void closeBigWindow(boolean reopenSmallWindow) {
        if (bigWindow != null) {
            bigWindow.setDismissNotifies(reopenSmallWindow);
            bigWindow.dismiss();
            bigWindow = null;
        }
    }

    private static SmallFloatWindow smallWindow;
    private static BigFloatWindow bigWindow;

}
