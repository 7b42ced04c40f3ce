// Stand-in for the second SDK's com.dordavex7.config.AppConfig: the game's app id and key for that
// SDK, and its resource lookup by name.
package com.dordavex7.config;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    public static int appId;
    public static String appKey;

    /** Ids of the views this stand-in builds in code when the app's resources do not declare them. */
    private static final Map<String, Integer> codeIds = new HashMap<String, Integer>();

    public static int resourceId(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0 && "id".equals(type)) {
            synchronized (codeIds) {
                if (!codeIds.containsKey(name)) {
                    codeIds.put(name, View.generateViewId());
                }
                id = codeIds.get(name);
            }
        }
        return id;
    }
}
