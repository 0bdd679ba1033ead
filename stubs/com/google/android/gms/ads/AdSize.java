package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's banner size, which can't be had here: only the constant the app uses.
 */
public final class AdSize {

    /**
     * Carries no width or height, unlike the ads SDK's SMART_BANNER, which reports them through
     * getWidth and getHeight.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
