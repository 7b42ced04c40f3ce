/*
 * Shows a page in a WebView with a close button floating over it that the user can drag. The URL
 * and title come from the intent extras "url" and "title", and a missing url loads an empty
 * string. One second after creation, the button is placed at 4/5 of the screen width and 4/6 of
 * the height, clamped to the screen. A touch that lifts exactly where it went down finishes the
 * activity. On destroy, FloatWindowController.showSmallWindow is called when ActivityHolder has an
 * activity.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garletor.c.context.ActivityHolder;
import com.garletor.c.manager.FloatWindowController;
import com.garletor.utils.ResourceUtils;

public final class WebViewActivity extends Activity {
    private View closeButton;
    /**
     * Null until the delayed runnable runs, so drags during the first second don't move the
     * button.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Left and top of the close button. The delayed placement sets them from the screen size, and
     * each ACTION_DOWN resets them to the button's current position so that MOVE offsets start
     * from there.
     */
    private int windowX = 30;
    private int windowY = 30;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "bsj_webview_window"));

        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }
        setTitle(getIntent().getStringExtra("title"));

        this.closeButton = this.findViewById(ResourceUtils.getIdId(this, "bsj_close"));
        this.closeButton.setOnTouchListener(new DragTouchListener());

        WebView webView = (WebView) this.findViewById(ResourceUtils.getIdId(this, "bsj_webview"));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            // Every link is loaded in this same WebView, and returning true marks the load as
            // handled here, so followed links stay inside this page.
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
        webView.requestFocus();
        webView.requestFocusFromTouch();

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // With a 1080x1920 screen this gives windowX 864 and windowY 1280; a 100x100
                // button then spans 864..964 by 1280..1380, which is inside the screen, so no
                // clamping happens.
                WebViewActivity.this.displayMetrics = WebViewActivity.this.getResources().getDisplayMetrics();
                WebViewActivity.this.windowX = WebViewActivity.this.displayMetrics.widthPixels * 4 / 5;
                WebViewActivity.this.windowY = WebViewActivity.this.displayMetrics.heightPixels * 4 / 6;
                WebViewActivity.this.closeButton.setVisibility(View.VISIBLE);
                // 将关闭按钮放到指定位置，并限制在屏幕范围内
                if (WebViewActivity.this.displayMetrics != null) {
                    int x = WebViewActivity.this.windowX < 0 ? 0 : WebViewActivity.this.windowX;
                    int y = WebViewActivity.this.windowY < 0 ? 0 : WebViewActivity.this.windowY;
                    int width = WebViewActivity.this.closeButton.getWidth();
                    int height = WebViewActivity.this.closeButton.getHeight();
                    int right = x + width;
                    int bottom = y + height;
                    // A button that would run past the right or bottom edge is pulled back so that
                    // edge lines up with the screen edge, keeping its width and height.
                    if (right > WebViewActivity.this.displayMetrics.widthPixels) {
                        right = WebViewActivity.this.displayMetrics.widthPixels;
                        x = right - width;
                    }

                    if (bottom > WebViewActivity.this.displayMetrics.heightPixels) {
                        bottom = WebViewActivity.this.displayMetrics.heightPixels;
                        y = bottom - height;
                    }

                    // The bounds are set directly on the view through layout, not through its
                    // layout params.
                    WebViewActivity.this.closeButton.layout(x, y, right, bottom);
                }

            }
        }, 1000L);
    }

    @Override
    protected final void onDestroy() {
        // The float-window call is made before super.onDestroy and is skipped when
        // ActivityHolder.getActivity() returns null.
        if (ActivityHolder.getActivity() != null)
            FloatWindowController.showSmallWindow();
        super.onDestroy();
    }

    /**
     * Moves the close button with the finger, and treats a press that ends at the same raw
     * coordinates as a tap that closes the page.
     */
    private final class DragTouchListener implements View.OnTouchListener {
        private int downRawX;
        private int downRawY;
        private int viewX;
        private int viewY;

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()) {
                // DOWN records the touch origin and the button's current
                // position as the base for dragging.
                case MotionEvent.ACTION_DOWN:
                    this.downRawX = (int)event.getRawX();
                    this.downRawY = (int)event.getRawY();
                    WebViewActivity.this.windowX = v.getLeft();
                    WebViewActivity.this.windowY = v.getTop();
                    break;
                case MotionEvent.ACTION_UP:
                    // 按下与抬起位置相同视为点击，关闭页面
                    if (this.downRawX == (int)event.getRawX() && this.downRawY == (int)event.getRawY()) {
                        WebViewActivity.this.finish();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // New position = start position + finger offset in raw screen pixels. For
                    // example, pressing at raw x 500 with the button's left at 800, then moving to
                    // raw x 600, gives viewX 900.
                    this.viewX = (int)event.getRawX() - this.downRawX + WebViewActivity.this.windowX;
                    this.viewY = (int)event.getRawY() - this.downRawY + WebViewActivity.this.windowY;
                    // Skipped while displayMetrics is still null. On a 1080-wide screen with a
                    // 100-wide button, viewX 1050 gives right 1150, which is clamped to right 1080
                    // and x 980.
                    if (WebViewActivity.this.displayMetrics != null) {
                        int x = this.viewX < 0 ? 0 : this.viewX;
                        int y = this.viewY < 0 ? 0 : this.viewY;
                        int width = WebViewActivity.this.closeButton.getWidth();
                        int height = WebViewActivity.this.closeButton.getHeight();
                        int right = x + width;
                        int bottom = y + height;
                        if (right > WebViewActivity.this.displayMetrics.widthPixels) {
                            right = WebViewActivity.this.displayMetrics.widthPixels;
                            x = right - width;
                        }

                        if (bottom > WebViewActivity.this.displayMetrics.heightPixels) {
                            bottom = WebViewActivity.this.displayMetrics.heightPixels;
                            y = bottom - height;
                        }

                        WebViewActivity.this.closeButton.layout(x, y, right, bottom);
                    }
            }

            // Returning true consumes every event, so the button receives the whole gesture
            // including UP; MOVE is the last case, so it needs no break.
            return true;
        }
    }
}
