/*
 * Offers ten built-in backgrounds in a grid for the live wallpaper. A tap saves the chosen
 * drawable id and a "background" flag to preferences, builds a screen-sized bitmap for
 * GodLiveWallpaperService, closes this screen and puts a thumbnail on the settings entry. It
 * relies on static state set elsewhere: the screen size and preference in SettingsFragment and the
 * action bar in SettingPreferenceActivity. A banner ad loads only while a network is connected or
 * connecting.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.draronor.adsconfig.AdsLoader;
import com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends Fragment {
    /**
     * The same list the adapter shows, so a grid position indexes it directly.
     */
    private final List<IntHolder> backgrounds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        backgrounds.add(new IntHolder(R.drawable.bg1));
        backgrounds.add(new IntHolder(R.drawable.bg2));
        backgrounds.add(new IntHolder(R.drawable.bg3));
        backgrounds.add(new IntHolder(R.drawable.bg4));
        backgrounds.add(new IntHolder(R.drawable.bg5));
        backgrounds.add(new IntHolder(R.drawable.bg6));
        backgrounds.add(new IntHolder(R.drawable.bg7));
        backgrounds.add(new IntHolder(R.drawable.bg8));
        backgrounds.add(new IntHolder(R.drawable.bg9));
        backgrounds.add(new IntHolder(R.drawable.bg10));
        gridView.setAdapter(new ThemeAdapter(getActivity(), backgrounds));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                IntHolder intHolder = backgrounds.get(position);
                // "selectbg" holds the drawable resource id itself, not a grid position.
                PreferenceUtils.putInt("selectbg", intHolder.getValue(), getActivity());
                PreferenceUtils.putBoolean("background", true, getActivity());

                // Decodes the full resource and scales it without filtering to the exact screen
                // width and height, so the image's aspect ratio is not kept.
                GodLiveWallpaperService.background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), intHolder.getValue()), SettingsFragment.screenWidth, SettingsFragment.screenHeight, false);
                getActivity().getFragmentManager().popBackStack();
                // The thumbnail is a fifth by a quarter of the screen width: for a screen 1080
                // pixels wide, 216 by 270.
                Bitmap icon = Bitmap.createScaledBitmap(GodLiveWallpaperService.background, SettingsFragment.screenWidth / 5, SettingsFragment.screenWidth / 4, false);
                SettingsFragment.backgroundPref.setIcon(new BitmapDrawable(getResources(), icon));
                SettingPreferenceActivity.actionBar.setTitle("Settings");
            }
        });
        if (isNetworkAvailable()) {
            AdsLoader adsLoader = AdsLoader.getInstance(view.getContext());
            adsLoader.loadBannerAd(AdSize.SMART_BANNER, (RelativeLayout) view.findViewById(R.id.relads));
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the title here as well, so leaving by back restores it just as a tap does.
        SettingPreferenceActivity.actionBar.setTitle("Settings");
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
