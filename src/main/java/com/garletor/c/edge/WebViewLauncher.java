/*
 * Starts WebViewActivity with the given title and URL as intent extras, from whatever Context it
 * is given.
 */
package com.garletor.c.edge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garletor.activity.WebViewActivity;

/**
 * 浮框WebView打开辅助
 */
public final class WebViewLauncher {

    public static void openWebView(Context context, String title, String url) {
        Intent i = new Intent();
        Log.e("SERVICE_CONTEXT", context == null ? "context为null" : "context不为null" + context.toString());
        i.setClass(context, WebViewActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        // FLAG_ACTIVITY_NEW_TASK is required when the Context is not an Activity. The existing
        // flags are kept with a bitwise OR.
        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        Log.e("START_WEBVIEW", "INVOK WEBVIEW SUCCESS");
    }
}
