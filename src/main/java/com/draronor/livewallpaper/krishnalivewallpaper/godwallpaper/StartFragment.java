/*
 * Wires the three buttons of fragment_start. One sends the system live-wallpaper chooser straight
 * to GodLiveWallpaperService, one starts SettingPreferenceActivity, and one launches the media
 * picker through the host activity. The picker's answer reaches onActivityResult, which looks up
 * the picked image's file path in MediaStore. It stores that path as "gallerybg" and sets
 * "background" to false, the pair of values the wallpaper reads to draw that file instead of a
 * built-in background.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy.PreferenceUtils;

/**
 * Start screen: sets the live wallpaper, opens the settings, or picks a gallery image as the
 * wallpaper's background.
 */
public class StartFragment extends Fragment implements View.OnClickListener {

    /**
     * The request code is shared by the pick call and the result check, and results carrying any
     * other code are ignored.
     */
    private static final int PICK_IMAGE = 100;
    /**
     * FirstActivity forwards results to the StartFragment it made first, which may no longer be
     * attached, so the pick is stored through the application context.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        context = getActivity().getApplicationContext();
        view.findViewById(R.id.btnSetWallpaper).setOnClickListener(this);
        view.findViewById(R.id.btnSettings).setOnClickListener(this);
        view.findViewById(R.id.btnGallery).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetWallpaper:
                // The component extra makes the chooser open a preview of this app's wallpaper
                // directly instead of listing every live wallpaper.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(getActivity(), GodLiveWallpaperService.class));
                startActivity(intent);
                break;
            case R.id.btnSettings:
                startActivity(new Intent(getActivity(), SettingPreferenceActivity.class));
                break;
            case R.id.btnGallery:
                // Through the activity, whose onActivityResult hands the result back here.
                getActivity().startActivityForResult(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel, another request or a missing intent returns here, so the stored background
        // stays as it was.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Only the DATA column, the file path, is requested, so it sits at index 0 of the row.
        Cursor cursor = context.getContentResolver().query(data.getData(),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return;
        }
        // An empty cursor stores nothing, and when there are several rows only the first is used.
        if (cursor.moveToFirst()) {
            // Both values go through apply; false for "background" makes the wallpaper use the
            // stored gallery path rather than a built-in image.
            PreferenceUtils.putString("gallerybg", cursor.getString(0), context);
            PreferenceUtils.putBoolean("background", false, context);
        }
        // The cursor is closed on both the stored and the empty path.
        cursor.close();
    }
}
