/*
 * Turns a list of Item rows into RecyclerView rows and picks each row's layout from the item's
 * view type. onCreateViewHolder inflates an ad container for type 2 and an AppHolder for any other
 * value, and onBindViewHolder fills whichever one it gets. App rows get the item's name, a logo
 * that Glide loads from the item's image URL, and a click listener that opens the item's link. The
 * constructor keeps the caller's list itself, not a copy.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draronor.adsconfig.AdsLoader;
import com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper.R;

import java.util.List;

/**
 * App list rows: view type 1 shows an app's logo and name and opens its link when tapped, view
 * type 2 holds a native ad.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Item> items;
    private final Context context;

    public ImageAdapter(List<Item> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item, so create and bind agree on it, and any value
        // other than 2 is treated as an app row.
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            // An empty anonymous holder is enough, because an ad row is bound by handing its whole
            // item view to the ad loader rather than through holder fields.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_ad, parent, false)) {
            };
        }
        return new AppHolder(inflater.inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Item item = items.get(position);
        if (item.getViewType() == 2) {
            // The cast needs the root of item_ad to be a RelativeLayout, and loadNativeAd is
            // called on every bind of the row, including when a recycled view is rebound.
            AdsLoader.getInstance(context).loadNativeAd((RelativeLayout) holder.itemView);
            return;
        }
        // This cast holds because onCreateViewHolder made an AppHolder for every type except 2,
        // and bind reads the same item's type.
        AppHolder appHolder = (AppHolder) holder;
        appHolder.name.setText(item.getAppName());
        Glide.with(context).load(item.getImageUrl()).into(appHolder.logo);
        // The listener captures this position's item, and every app-row bind replaces it, so a
        // recycled view opens the link of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is the application's, so the activity needs a task of its own.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLinkUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static class AppHolder extends RecyclerView.ViewHolder {
        private final ImageView logo;
        private final TextView name;

        AppHolder(View view) {
            // The two views are looked up once when the row is inflated, so later binds don't
            // search the view tree again.
            super(view);
            logo = (ImageView) view.findViewById(R.id.imgLogo);
            name = (TextView) view.findViewById(R.id.txtAppName);
        }
    }
}
