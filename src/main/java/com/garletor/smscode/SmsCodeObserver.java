package com.garletor.smscode;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.garletor.smslistener.SmsCodeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and hands a 4-digit verification code found in a
 * message from the last minute to the listener.
 */
public final class SmsCodeObserver {

    private Handler handler;

    private ContentObserver observer;

    private Context context;

    private SmsCodeListener listener;

    private String code;
    /**
     * This flag guards against attaching twice or detaching when not attached.
     */
    private Boolean registered = false;

    private static Uri smsUri = Uri.parse("content://sms/");

    public void init(Context context, SmsCodeListener listener) {
        // Holding the application context keeps the observer from retaining the caller's context.
        this.context = context.getApplicationContext();
        this.listener = listener;
        boolean permissionReadSms = this.context.getPackageManager()
                .checkPermission(Manifest.permission.READ_SMS, this.context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (permissionReadSms) {
            // A Handler built without a Looper binds to the calling thread's Looper, so init must
            // run on a thread that has one, or the constructor throws.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (SmsCodeObserver.this.listener != null && code != null && code.length() > 0) {
                        SmsCodeObserver.this.listener.onCodeReceived(code);
                    }
                }
            };
            observer = new ContentObserver(handler) {

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    Cursor cursor = null;
                    try {
                        ContentResolver resolver = SmsCodeObserver.this.context.getContentResolver();
                        // The query keeps rows dated after now minus 60,000 ms; at a time of
                        // 1,000,000 only dates above 940,000 pass.
                        cursor = resolver.query(smsUri, new String[]{"body"}, " date >  " + (System.currentTimeMillis() - 60 * 1000), null, "date desc");
                        if (cursor != null) {
                            // Only the newest row is examined, so an older message in that window
                            // is ignored.
                            if (cursor.moveToNext()) {
                                String body = cursor.getString(cursor.getColumnIndex("body"));
                                Pattern pattern = Pattern.compile("验证码是[0-9]{4}");
                                Matcher matcher = pattern.matcher(body);
                                if (matcher.find()) {
                                    // The match is four prefix characters followed by four digits,
                                    // so characters 4 to 7 are the code; prefix plus 1234 yields
                                    // 1234.
                                    code = matcher.group().substring(4, 8);
                                    if (SmsCodeObserver.this.handler!=null){
                                        SmsCodeObserver.this.handler.sendEmptyMessage(0);
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as a null body, is only printed and no message is
                        // posted.
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            };
        }
    }

    public void register() {
        if (context != null && observer != null && !registered) {
            registered = true;
            ContentResolver resolver = context.getContentResolver();
            // Passing true for descendants makes changes under child URIs trigger onChange too.
            resolver.registerContentObserver(smsUri, true, observer);
        }
    }

    public void unregister() {
        if (context != null && observer != null && registered) {
            registered = false;
            ContentResolver resolver = context.getContentResolver();
            resolver.unregisterContentObserver(observer);
        }
    }
}
