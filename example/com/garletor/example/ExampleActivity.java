/*
 * Reads its setup from the launching Intent's extras: the server and pay urls are stored before
 * FulibaoSdk.init runs, and orderId and amount are read again on every Pay press. Each button then
 * makes one SDK call and hands it a callback that only prints its arguments to standard output, so
 * the SDK's answers can be followed on the console. The buttons are package-visible fields so that
 * code in this package can press them directly.
 */
package com.garletor.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garletor.activity.PayActivity;
import com.garletor.fulibaoandroidsdk.BsjFloatWindowCallbackListener;
import com.garletor.fulibaoandroidsdk.BsjSdkExitListener;
import com.garletor.fulibaoandroidsdk.FulibaoSdk;
import com.garletor.fulibaoandroidsdk.ILoginResult;
import com.garletor.pay.IPayResult;
import com.garletor.pay.PayConfig;
import com.garletor.pay.SessionHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * A game's host Activity: it points the SDK at its server and its merchant pay server, initialises
 * it and calls it from five buttons, printing every callback; "Other pay" opens PayActivity.
 */
public class ExampleActivity extends Activity {
    /**
     * Package-private because ExampleRun reads these fields to click each button after setup.
     */
    Button loginButton;
    Button payButton;
    Button floatButton;
    Button exitButton;
    Button otherPayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An extra that was not supplied comes through as null and is stored as null.
        SessionHolder.getPayState().setServerUrl(getIntent().getStringExtra("serverUrl"));
        PayConfig.IpaynowConfig.ipaynowPayUrl = getIntent().getStringExtra("payUrl");
        // Runs after both urls are stored and before any button exists.
        FulibaoSdk.init(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        loginButton = addButton(root, "Login");
        payButton = addButton(root, "Pay");
        floatButton = addButton(root, "Float button");
        exitButton = addButton(root, "Exit");
        otherPayButton = addButton(root, "Other pay");
        setContentView(root);

        loginButton.setOnClickListener(v -> FulibaoSdk.showLoginWindow(this, new ILoginResult() {
            @Override
            public void onLoginResult(String uid, String token, int code, String errmsg) {
                System.out.println("onLoginResult code=" + code + " uid=" + uid + " token=" + token + " msg=" + errmsg);
            }
        }));
        // A new map is built on each press, so the Intent extras are read at click time; only the
        // product name is fixed.
        payButton.setOnClickListener(v -> {
            Map<String, String> payInfo = new HashMap<String, String>();
            payInfo.put("orderId", getIntent().getStringExtra("orderId"));
            payInfo.put("amount", getIntent().getStringExtra("amount"));
            payInfo.put("productName", "Gold");
            FulibaoSdk.pay(this, payInfo, new IPayResult() {
                @Override
                public void onPayResult(String originalOrderId, String sdkOrderSeq, int status, String message) {
                    System.out.println("onPayResult orderId=" + originalOrderId + " sdkOrderSeq=" + sdkOrderSeq + " status=" + status + " msg=" + message);
                }
            });
        });
        floatButton.setOnClickListener(v -> {
            FulibaoSdk.createFloatButton(this, new BsjFloatWindowCallbackListener() {
                @Override
                public void onOpen() {
                    System.out.println("float window onOpen");
                }

                @Override
                public void onClose() {
                    System.out.println("float window onClose");
                }
            });
            // Shown straight after it is created; the listener only prints when the SDK reports
            // the window opening or closing.
            FulibaoSdk.showFloatButton(50, 55);
        });
        exitButton.setOnClickListener(v -> FulibaoSdk.exitSDK(this, new BsjSdkExitListener() {
            @Override
            public void onExit(boolean isExit) {
                System.out.println("onExit " + isExit);
            }
        }));
        // Opens PayActivity as a separate screen; no result comes back from it to this Activity.
        otherPayButton.setOnClickListener(v -> startActivity(new Intent(this, PayActivity.class)));
    }

    /**
     * Buttons are appended in call order, so the vertical stack reads Login, Pay, Float button,
     * Exit, Other pay.
     */
    private Button addButton(LinearLayout root, String text) {
        Button button = new Button(this);
        button.setText(text);
        root.addView(button);
        return button;
    }
}
