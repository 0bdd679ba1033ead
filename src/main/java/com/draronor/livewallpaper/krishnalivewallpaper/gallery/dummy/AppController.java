/*
 * Keeps a static reference to the running Application, which onCreate sets, so getInstance returns
 * null until the platform has created the app.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application. Holds the one Volley request queue, made on first use.
 */
public class AppController extends Application {

    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is built on the application context rather than an activity's, so it can
        // outlive any screen, and every later call adds to the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
