/*
 * Wraps two SharedPreferences files, bsj_setup and bsj_global, in Store objects that init creates
 * from the application context, and adds a debug logger. init must run before getSetup or
 * getGlobal, which return null until then. Calling init again replaces both Stores with new ones
 * over the same files.
 */
package com.garletor.bsjsdk.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * SDK 日志与本地存储：setup 为本应用的设置，global 为各应用共用的设置，均保存在 SharedPreferences 中，应用重启后仍在
 */
public final class SdkLogger {
    private static final String TAG = "SdkLogger";
    private static final String MAIN_APP = "com.garletor.fulibaoandroidsdk";
    private static Context context;
    private static Store setup;
    private static Store global;

    public static final class Store {
        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void put(String key, String value) {
            // commit writes synchronously, so each put blocks the calling thread until the value
            // is stored.
            preferences.edit().putString(key, value).commit();
        }

        public void put(String key, boolean value) {
            preferences.edit().putBoolean(key, value).commit();
        }

        public void put(String key, int value) {
            preferences.edit().putInt(key, value).commit();
        }

        public String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        public boolean getBoolean(String key) {
            // A key that was never stored reads as false.
            return getBoolean(key, false);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        public void remove(String key) {
            preferences.edit().remove(key).commit();
        }
    }

    public static synchronized void init(Context ctx) {
        // The application context is kept instead of the caller's, so this static field does not
        // hold on to an Activity.
        context = ctx.getApplicationContext();
        setup = new Store(context.getSharedPreferences("bsj_setup", Context.MODE_PRIVATE));
        global = new Store(context.getSharedPreferences("bsj_global", Context.MODE_PRIVATE));
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static Store getSetup() {
        return setup;
    }

    public static Store getGlobal() {
        return global;
    }

    /**
     * 是否为 SDK 自身的应用（而非接入 SDK 的游戏）
     */
    public static boolean isMainApp() {
        // Returns false before init, because context is still null.
        return context != null && MAIN_APP.equals(context.getPackageName());
    }
}
