/*
 * Builds the settings screen from R.xml.preferences, records the display size in static fields for
 * other classes to read, and publishes the "bg" preference through a static field. Tapping that
 * entry swaps BackgroundFragment into R.id.content on the back stack and retitles the shared
 * action bar.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.Display;

/**
 * The wallpaper's settings: the "show" flowers switch and the background entry, which opens
 * BackgroundFragment.
 */
public class SettingsFragment extends PreferenceFragment {

    /**
     * The background entry. BackgroundFragment sets its icon to the picked background.
     */
    public static Preference backgroundPref;
    /**
     * These are rewritten from the default display on every onCreate and stay 0 until this
     * fragment has been created once.
     */
    public static int screenWidth, screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // The "bg" key must exist in R.xml.preferences, because findPreference returns null
        // otherwise and the next line would throw.
        backgroundPref = findPreference("bg");
        backgroundPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // addToBackStack lets Back pop BackgroundFragment and show this screen again
                // instead of leaving the activity.
                getFragmentManager().beginTransaction().replace(R.id.content, new BackgroundFragment())
                        .addToBackStack(null).commit();
                SettingPreferenceActivity.actionBar.setTitle("Backgrounds");
                // Returning true marks the click as handled, so no default preference action
                // follows.
                return true;
            }
        });
    }
}
