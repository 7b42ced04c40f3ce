/*
 * Shows the small float window at a remembered position and lets the user drag or tap it. Dragging
 * moves the popup live, and on release the offset is committed to the static saved position shared
 * by all instances. A tap whose down and up points are identical replaces the small window with
 * the big one. Every touch-down and release goes to an AutoHider, which fades and docks the window
 * after three idle seconds.
 */
package com.garletor.c.window;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garletor.c.edge.AutoHider;
import com.garletor.c.manager.FloatWindowController;
import com.garletor.events.EventHelper;
import com.garletor.utils.ResourceUtils;

/**
 * 小浮动窗口，点击小浮动窗口后弹出大窗口
 *
 */
public class SmallFloatWindow implements View.OnTouchListener, PopupWindow.OnDismissListener {

    /**
     * The position is static, so it outlives each window and is used when the controller reopens
     * one.
     */
    public static int getSavedX() {
        return savedX;
    }

    public static int getSavedY() {
        return savedY;
    }

    public SmallFloatWindow(Activity anchorActivity, int initialX, int initialY) {
        // 加载浮动窗口Layout
        View floatWindowLayout = ResourceUtils.getView(anchorActivity, "bsj_floatwin_float_window_small");

        // 创建PopupWindow
        popupWindow = new PopupWindow(floatWindowLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Overrides the focusable flag given to the constructor, so the popup does not take focus
        // away from the Activity window.
        popupWindow.setFocusable(false);
        // 添加一个dismiss通知
        popupWindow.setOnDismissListener(this);

        // 触摸监听
        floatWindowLayout.setOnTouchListener(this);

        // 浮动窗口开始位置
        View decorView = anchorActivity.getWindow().getDecorView();
        // The requested position becomes the saved one at once, so a later reopen without
        // coordinates uses it.
        savedX = initialX;
        savedY = initialY;
        Log.d(TAG, "small window show at x:" + savedX + " y:" + savedY);
        popupWindow.showAtLocation(decorView, Gravity.TOP | Gravity.LEFT,
                savedX, savedY);
        // The decor view's size is the area AutoHider measures margins against. Creating it starts
        // its first three-second timer.
        edgeHelper = new AutoHider(decorView, popupWindow);

        EventHelper.Instance().notify("floatwinSmallWindow_create", popupWindow);
    }

    public final void destroy() {
        EventHelper.Instance().notify("floatwinSmallWindow_destroy", popupWindow);
        // Null once onDismiss or an earlier destroy has run, so a second destroy only sends the
        // event.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 保存当前小窗口的X
     */
    private static int savedX = 30;
    /**
     * 记住当前小窗口的Y
     */
    private static int savedY = 30;
    /**
     * popupWindow算出来的X
     */
    private int windowX;
    /**
     * popupWindow算出来的Y
     */
    private int windowY;
    /**
     * 按下时的X
     */
    private int downX;
    /**
     * 按下时的Y
     */
    private int downY;

    private PopupWindow popupWindow;

    private static final String TAG = SmallFloatWindow.class.getSimpleName();
    private AutoHider edgeHelper;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the offsets stay correct while the popup itself
                // moves.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // Restores full opacity and cancels any pending fade.
                edgeHelper.show();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: saved 30, down at 100, move to 160 gives 160 - 100 + 30 = 90. savedX is
                // not changed until the release.
                windowX = (int) event.getRawX() - downX + savedX;
                windowY = (int) event.getRawY() - downY + savedY;
                // Passing -1 for width and height keeps the current size.
                popupWindow.update(windowX, windowY, -1, -1);
                break;
            // A tap needs the release to be on exactly the same pixel as the down. Any movement
            // counts as a drag.
            case MotionEvent.ACTION_UP:
                // The window's new position (the saved one after a tap) is handed to AutoHider.
                edgeHelper.updatePosition((int) event.getRawX() - downX + savedX,
                        (int) event.getRawY() - downY + savedY);
                // 检测用户是拖动了窗口还是换按了一下窗口
                if (downX == (int) event.getRawX()
                        && downY == (int) event.getRawY()) {
                    // The small window is destroyed first. When the big window is later dismissed
                    // with reopening on, it shows the small window at savedX and savedY.
                    FloatWindowController.hideSmallWindow();
                    FloatWindowController.showBigWindow();
                    // Reports the tap as a click on the view.
                    v.performClick();
                } else {
                    // Commits the drag offset, for example 30 + 60 = 90, so later moves and
                    // reopenings start from the new place.
                    savedX = (int) event.getRawX() - downX + savedX;
                    savedY = (int) event.getRawY() - downY + savedY;
                }
            default:
                break;
        }
        // Consuming every event keeps the move and release events coming to this listener.
        return true;
    }

    @Override
    public void onDismiss() {
        // Clearing the reference keeps destroy() from dismissing the popup a second time.
        popupWindow = null;
    }

}
