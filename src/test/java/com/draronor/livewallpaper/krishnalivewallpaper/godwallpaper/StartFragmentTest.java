/*
 * Robolectric tests for StartFragment inside FirstActivity: the intents its three buttons send,
 * the handling of a gallery pick and the storage-permission message. Intents are read from the
 * activity shadow's started queue. The pick answer is delivered with receiveResult, which passes
 * through the activity's onActivityResult, and MediaStoreProvider answers the fragment's path
 * query.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFragmentTest {

    /**
     * Every query answers with this path, and the test expects it to be stored unchanged.
     */
    private static final String PICKED = "/sdcard/Pictures/temple.jpg";
    private FirstActivity activity;
    private ShadowActivity shadow;

    /** The device's media store, as far as the pick needs it: each image's file path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Returning true reports a successful start, so the provider is used once registered.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection and selection are ignored, so every query yields one row holding
            // the DATA column, the one column StartFragment reads at index 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{PICKED});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * StartFragment only queries, so insert, delete and update do nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() {
        // A fully set-up activity shows StartFragment, so its buttons can be found by id.
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private Intent click(int button) {
        activity.findViewById(button).performClick();
        // This returns null if the click started nothing.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void buttonsSetTheWallpaperOpenSettingsAndPickFromTheGallery() {
        Intent set = click(R.id.btnSetWallpaper);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
        ComponentName wallpaper = set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(GodLiveWallpaperService.class.getName(), wallpaper.getClassName());
        // getComponent names the activity class that the explicit intent targets.
        assertEquals(SettingPreferenceActivity.class.getName(), click(R.id.btnSettings).getComponent().getClassName());
        Intent pick = click(R.id.btnGallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    @Test
    public void aPickedImageBecomesTheBackgroundAndACancelChangesNothing() {
        // The provider is registered under the authority media.test, which matches the content URI
        // the OK result carries below.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media.test");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.findViewById(R.id.btnGallery).performClick();
        // peek leaves the intent in the queue, and receiveResult needs that same intent to find
        // the request code and route the answer back.
        Intent pick = shadow.peekNextStartedActivityForResult().intent;

        // A cancelled pick must not write gallerybg.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(preferences.contains("gallerybg"));

        // An OK result with a content URI under media.test makes StartFragment query the provider
        // and store PICKED.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.test/images/7")));
        assertEquals(PICKED, preferences.getString("gallerybg", null));
        // The read defaults to true, so false proves the flag was written.
        assertFalse(preferences.getBoolean("background", true));
    }

    @Test
    public void storagePermissionIsAskedBehindTheMessage() {
        // Running the looper lets the posted Snackbar appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Permission Need for our experiance.", message.getText().toString());
        // Tapping the action must request READ_EXTERNAL_STORAGE, which is read back from the
        // shadow's last request.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // With the permission granted, a new activity must show no message at all.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(android.support.design.R.id.snackbar_text));
    }
}
