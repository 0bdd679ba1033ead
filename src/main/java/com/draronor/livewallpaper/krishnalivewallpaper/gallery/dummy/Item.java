/*
 * Holds one mutable row whose strings stay null, and whose viewType stays 0, until the setters
 * run. ImageAdapter reads viewType to pick the layout and the other fields to fill an app row.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy;

/**
 * One row of the app list: an app (view type 1) or an ad (view type 2).
 */
public class Item {

    private String imageUrl;
    private String appName;
    private String linkUrl;
    /**
     * Only 2 is special to ImageAdapter; any other value, including 1 and the unset 0, gives an
     * app row.
     */
    private int viewType;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
