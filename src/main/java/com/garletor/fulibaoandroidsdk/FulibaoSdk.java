/*
 * Offers static entry points that forward each SDK request to a SdkManager call. Every method
 * except updatePlayerInfo wraps its call in an anonymous Runnable handed to
 * UIKit.runOnMainThreadAsync, with its arguments captured as final locals. None returns a value,
 * so any outcome can come back only through the listener or callback object the caller passes in.
 * updatePlayerInfo instead writes role data straight into the pay state from SessionHolder, on the
 * calling thread.
 */
package com.garletor.fulibaoandroidsdk;

import android.app.Activity;
import android.content.Context;

import com.garletor.core.SdkManager;
import com.garletor.pay.IPayResult;
import com.garletor.pay.flow.PayContext;
import com.garletor.pay.SessionHolder;
import com.garletor.utils.UIKit;

import java.util.Map;

public class FulibaoSdk {
    public static void init(final Context context) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.init(context);
            }
        });
    }

    /**
     * Login maps to SdkManager.loginWithCaptcha, and its outcome can only reach the caller through
     * loginResult.
     */
    public static void showLoginWindow(final Activity activity, final ILoginResult loginResult) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.loginWithCaptcha(activity, loginResult);
            }
        });
    }

    public static void closeLoginWindow() {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.closeLogin();
            }
        });
    }

    public static void closePayWindow() {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.closePay();
            }
        });
    }


    /**
     * The same payInfo map object is read inside the Runnable, so the caller should not change it
     * after this call.
     */
    public static void pay(final Activity activity, final Map<String, String> payInfo, final IPayResult payResult) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.pay(activity, payInfo, payResult);
            }
        });
    }

    /**
     * Despite the name, this maps to SdkManager.logout. logoff below maps to clearUserData
     * instead, so keep that pairing in mind when changing either.
     */
    public static void clearAutoLoign(final Context context,final boolean autologout) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.logout(autologout);
            }
        });
    }

    public static void logoff(final Context context) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.clearUserData();
            }
        });
    }

    /**
     * appId and appKey are forwarded as a pair to setAppIdAndKey. The proxy interface names the
     * first argument apiKey.
     */
    public static void setAppKeyInfo(final String appId, final String appKey) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.setAppIdAndKey(appId,appKey);
            }
        });
    }

    /**
     * Debug mode is expressed through SdkManager.setServerEnv, with the boxed flag forwarded
     * inside the Runnable.
     */
    public static void setDebugMode(final Boolean isDebug) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.setServerEnv(isDebug);
            }
        });
    }

    /**
     * This only registers the activity and listener through setFloatListener. Making the button
     * visible is a separate showFloatButton call.
     */
    public static void createFloatButton(final Activity activity, final BsjFloatWindowCallbackListener callbackListener) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.setFloatListener(activity,callbackListener);
            }
        });
    }

    /**
     * top and left are forwarded in that order to showFloatPoint. The proxy interface names this
     * same pair x and y.
     */
    public static void showFloatButton(final int top, final int left) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.showFloatPoint(top,left);
            }
        });
    }

    /**
     * Hiding maps to closeFloatWindow, while destroyFloatButton below uses the separate
     * dismissFloatWindow call.
     */
    public static void hideFloatButton() {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.closeFloatWindow();
            }
        });
    }

    public static void destroyFloatButton() {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.dismissFloatWindow();
            }
        });
    }

    /**
     * This is the only method here that posts nothing. It mutates the pay state returned by
     * SessionHolder.getPayState directly on the caller's thread.
     */
    public static void updatePlayerInfo(int roleLevel, String roleName, String career, String faction) {
        SessionHolder.getPayState().updateRoleInfo(roleLevel,roleName,career,faction);
    }

    public static void exitSDK(final Activity activity,final BsjSdkExitListener exitListener) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.exit(activity,exitListener);
            }
        });
    }

    /**
     * Reporting success passes only the activity and shows the float helper; no payment data goes
     * along.
     */
    public static void paySuccess(final Activity activity) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.showFloatHelper(activity);
            }
        });
    }

    /**
     * The entered password can only come back through the payInputPwdOver object handed to
     * showPayPwdInput.
     */
    public static void showPyaPwdWindow(final Activity activity,final IPayInputPwdOver payInputPwdOver) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.showPayPwdInput(activity,payInputPwdOver);
            }
        });
    }

    public static void closePayPwdWindow() {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.closePayPwdInput();
            }
        });
    }

    /**
     * Passes the click handler, pay context and result callback together to
     * SdkManager.startPayClick.
     */
    public static void showPayTypeWindow(final Activity activity,final IPayClick iPayClick,final PayContext payContext,final IPayResult payResult) {
        UIKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                SdkManager.startPayClick(activity,iPayClick,payContext,payResult);
            }
        });
    }

}
