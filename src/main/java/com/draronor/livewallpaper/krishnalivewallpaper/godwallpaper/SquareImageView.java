/*
 * Keeps the width from the normal measure and sets the height to one and a half times it, so the
 * view is taller than it is wide.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division: a width of 201 gives 201 + 100 = 301.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() + getMeasuredWidth() / 2);
    }

}
