/*
 * Hosts SettingsFragment under a toolbar with an up arrow and a native ad below. Its action bar is
 * kept in a static field so BackgroundFragment can reset the title after a choice.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.draronor.adsconfig.AdsLoader;

public class SettingPreferenceActivity extends AppCompatActivity {

    /**
     * Set in onCreate; reading it earlier gives null.
     */
    public static ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("Settings");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The up arrow acts like back, so it pops an open background chooser before
                // leaving.
                onBackPressed();
            }
        });
        // Uses replace rather than add, so the content area holds one settings fragment even when
        // the activity is recreated.
        getFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment(), null).commit();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adnative);
        AdsLoader adsLoader = AdsLoader.getInstance(this);
        adsLoader.loadNativeAd(relativeLayout);
    }

}
