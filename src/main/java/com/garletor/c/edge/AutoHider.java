/*
 * Fades the small float window and works out which screen edge it should dock to once it has been
 * left alone for three seconds. Each position update posts a delayed HideTask that carries a
 * token. Any later update or show() bumps hideToken, so a task posted earlier finds its token
 * stale and does nothing. The only shared state is the last position, the token and the four snap
 * flags.
 */
package com.garletor.c.edge;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 浮框自动隐藏
 *
 */
public final class AutoHider {
    /**
     * Increments on every updatePosition and show(), so only the newest posted task matches it.
     */
    private int hideToken = 0;
    private PopupWindow popupWindow;
    private View anchorView;
    private int posX = 0;
    private int posY = 0;

    private Handler handler = new Handler();

    private final class HideTask implements Runnable {
        private int token;

        public HideTask(int token) {
            this.token = token;
        }

        @Override
        public final void run() {
            // A task posted before a newer update or a touch-down stops here, so the window is not
            // dimmed while the user is handling it.
            if (token != hideToken)
                return;
            // 开始的时候，让窗口半透明
            setAlpha(0.3f);

            // 判断窗口应停靠在哪一边
            int aw = anchorView.getWidth();
            // The popup is sized WRAP_CONTENT (-2), so the real width and height are read from the
            // measured content view below.
            int ah = anchorView.getHeight();
            View contentView = popupWindow.getContentView();
            int pw = popupWindow.getWidth();
            int ph = popupWindow.getHeight();
            if (pw == WindowManager.LayoutParams.WRAP_CONTENT)
                pw = contentView.getWidth();
            if (ph == WindowManager.LayoutParams.WRAP_CONTENT)
                ph = contentView.getHeight();
            snappedLeft = snappedTop = snappedRight = snappedBottom = false;
            // Example: posX 100, posY 50, pw 40, ph 60 gives 50 - 60 = -10, which is not above 5,
            // so this falls to the next test. Since 100 > 50 it docks top. For the first task the
            // constructor posts, the position is still 0,0, and it docks left.
            if ((posX - pw > 5) && (posY - ph > 5)) {
                // Far enough from every edge: the flags stay false and the window is left dimmed
                // where it is.
                if ((posX + pw < aw - 5) && (posY + ph <= ah - 5)) {
                    return;
                }
                int dx = aw - 5 - (posX + pw);
                int dy = ah - 5 - (posY + ph);
                // Docks on whichever of the right and bottom margins is smaller.
                if (dx <= dy) {
                    snappedRight = true;
                } else {
                    snappedBottom = true;
                }
            } else if (posX <= posY) {
                snappedLeft = true;
            } else {
                snappedTop = true;
            }
        }
    }

    public AutoHider(View anchorView, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        this.anchorView = anchorView;
        // Starts the first timer with token 0, while the position is still 0,0.
        handler.postDelayed(new HideTask(hideToken), 3000);
    }

    private boolean snappedLeft = false;
    private boolean snappedTop = false;
    private boolean snappedRight = false;
    private boolean snappedBottom = false;

    public final void updatePosition(int x, int y) {
        posX = x;
        posY = y;
        hideToken += 1;
        // The new task runs 3000 ms later only if no further update or show() comes before it.
        handler.postDelayed(new HideTask(hideToken), 3000);
    }

    public final void show() {
        // Cancels any pending HideTask but posts no new one, so the window stays opaque until the
        // next updatePosition.
        hideToken += 1;
        setAlpha(1f);

        // 如果处于停靠状态，清除停靠标记
        if (snappedLeft || snappedTop || snappedRight || snappedBottom) {
            snappedLeft = snappedTop = snappedRight = snappedBottom = false;
        }
    }

    private void setAlpha(final float alpha) {
        // View.setAlpha exists from API 11 on. On older devices the window is never faded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            popupWindow.getContentView().setAlpha(alpha);
        }
    }

}
