/*
 * notify only writes the key and value to Logcat at debug level, through one shared instance;
 * nothing else receives the event.
 */
package com.garletor.events;

import android.util.Log;

/**
 * SDK 事件通知，键见 EventConstants
 */
public final class EventHelper {
    private static final EventHelper instance = new EventHelper();

    public static EventHelper Instance() {
        return instance;
    }

    public void notify(String key, Object value) {
        Log.d("EventHelper", key + ": " + value);
    }
}
