/*
 * Checks READ_EXTERNAL_STORAGE and, only when it is not yet granted, shows an indefinite Snackbar
 * on the given view. The Snackbar's allow action fires the system permission request, and the
 * answer returns to the activity's onRequestPermissionsResult with request code 1.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper.R;

/**
 * Asks for storage permission, which the gallery background needs, behind a message.
 */
public class PermissionHelper {

    /**
     * This request code comes back with the permission result, so the activity can tell the answer
     * to this request apart from others.
     */
    private static final int REQUEST_STORAGE = 1;

    public static void requestPermissions(final Activity activity, View view, String message) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Nothing is shown once the permission is granted, so calling this on every start
            // leaves no message behind.
            return;
        }
        // LENGTH_INDEFINITE keeps the message up until it is dismissed or its action is tapped,
        // and the permission request waits for that tap.
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.allow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                    }
                })
                .show();
    }
}
