/*
 * Walks the settings activity the way a user would: it toggles the first row, the show switch, and
 * opens the second, the background entry. It then picks the third grid image and leaves through
 * the toolbar's up button. After each step it checks the stored preferences, the action bar title
 * and the static state that SettingsFragment and GodLiveWallpaperService expose.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingPreferenceActivityTest {

    @Test
    public void showSwitchAndBackgroundPickAreStored() {
        SettingPreferenceActivity activity = Robolectric.buildActivity(SettingPreferenceActivity.class).setup().get();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        ListView settings = (ListView) activity.findViewById(android.R.id.list);

        // One click on the switch must store false under show, because the read falls back to true
        // when nothing was written.
        settings.performItemClick(null, 0, 0);
        assertFalse(preferences.getBoolean("show", true));

        settings.performItemClick(null, 1, 1);
        // The fragment swap is posted, so the looper is run before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Backgrounds", activity.getSupportActionBar().getTitle());
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The grid must offer ten background choices.
        assertEquals(10, grid.getAdapter().getCount());

        // Position 2 is the third image, and bg3's resource id itself is what gets stored under
        // selectbg.
        grid.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.bg3, preferences.getInt("selectbg", 0));
        assertTrue(preferences.getBoolean("background", false));
        // The chosen background must be scaled to the screen size that SettingsFragment recorded.
        assertEquals(SettingsFragment.screenWidth, GodLiveWallpaperService.background.getWidth());
        assertEquals(SettingsFragment.screenHeight, GodLiveWallpaperService.background.getHeight());
        assertNotNull(SettingsFragment.backgroundPref.getIcon());
        // After the pick the screen must return to SettingsFragment with its title restored.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof SettingsFragment);
        assertEquals("Settings", activity.getSupportActionBar().getTitle());

        ArrayList<View> up = new ArrayList<>();
        // The up button is found by its content description rather than by an id.
        activity.findViewById(R.id.toolbar).findViewsWithText(up, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        // Up from the settings screen must finish the activity.
        assertTrue(activity.isFinishing());
    }
}
