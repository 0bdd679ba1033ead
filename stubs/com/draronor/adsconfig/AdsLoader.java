package com.draronor.adsconfig;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the maker's ads library, which can't be had here: it shows no ad.
 */
public class AdsLoader {

    private static AdsLoader instance;

    public static synchronized AdsLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdsLoader();
        }
        return instance;
    }

    public void loadBannerAd(AdSize adSize, RelativeLayout layout) {
    }

    public void loadNativeAd(RelativeLayout layout) {
    }
}
