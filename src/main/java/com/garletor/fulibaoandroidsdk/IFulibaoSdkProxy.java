/*
 * Declares an instance contract that mirrors most of FulibaoSdk's static API, but with
 * init(Activity) plus create(Context). The password, pay-type, exit, pay-success and player-info
 * calls are absent.
 */
package com.garletor.fulibaoandroidsdk;

import android.app.Activity;
import android.content.Context;

import com.garletor.pay.IPayResult;

import java.util.Map;

public interface IFulibaoSdkProxy {
    void init(Activity activity);

    void create(Context context);

    void setDebugMode(Boolean isDebug);

    void showLoginWindow(Activity activity, ILoginResult loginResult);

    void closeLoginWindow();

    void closePayWindow();

    void pay(Activity payActivity, Map<String, String> payInfo, IPayResult payResult);

    void clearAutoLoign(Context context, boolean autologout);

    void logoff(Context context);

    void setAppKeyInfo(String apiKey, String appKey);

    void createFloatButton(Activity activity, BsjFloatWindowCallbackListener callbackListener);

    /**
     * x and y line up with FulibaoSdk's top and left order.
     */
    void showFloatButton(int x, int y);

    void hideFloatButton();

    void destroyFloatButton();
}
