/*
 * Feeds the background grid from a list of IntHolder drawable ids and loads each with Glide,
 * center-cropped and resized to 1080 by 600. Each cell is inflated once and keeps its ImageView in
 * a tag, so recycled cells skip the lookup.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

class ThemeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private List<IntHolder> items = new ArrayList<>();

    public Object getItem(int i) {
        return getItemAt(i);
    }

    ThemeAdapter(Context context,  List<IntHolder> holders) {
        this.inflater = LayoutInflater.from(context);
        // Holds the caller's list itself, so the grid reflects that list's contents.
        this.items = holders;
        this.context = context;
    }

    public int getCount() {
        return this.items.size();
    }

    public IntHolder getItemAt(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The drawable resource id doubles as the row id.
        return this.items.get(position).value;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.grid_theme, parent, false);
            // The tag is keyed by the view id R.id.picture, because keyed tags require an id
            // resource.
            convertView.setTag(R.id.picture,  convertView.findViewById(R.id.picture));
        }
        ImageView picture = (ImageView) convertView.getTag(R.id.picture);
        IntHolder intHolder = getItemAt(position);
        Glide.with(this.context).load(intHolder.value).centerCrop().override(1080, 600).into(picture);
        return convertView;
    }
}
