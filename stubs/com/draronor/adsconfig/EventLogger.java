package com.draronor.adsconfig;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's event logging, which can't be had here: it writes each event to the
 * Android log.
 */
public class EventLogger {

    private static EventLogger instance;

    public static synchronized EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void log(String event) {
        Log.i("EventLogger", event);
    }
}
