/*
 * Shows a row of dot images that marks one position as selected, built inside a layout inflated
 * into this view. setIndicatorsSize must run first to create the dots. selectIndex then swaps the
 * images of the previously selected dot and the new one, tracked in beforePosition.
 */
package com.meldavel.monitor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meldavel.monitor.R;

public class BannerIndicatorView extends LinearLayout {
    private LinearLayout mLayout;

    private int selected = R.drawable.ic_banner_indicator_selected;
    private int noSelect = R.drawable.ic_banner_indicator_no_select;

    /**
     * Child index currently drawn with the selected image; selectIndex reads it to know which dot
     * to clear.
     */
    private int beforePosition = 0;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_indicator, this);
        mLayout = (LinearLayout) view.findViewById(R.id.ll_banner_indicator);
    }

    /**
     * Rebuilds every dot and shows the first one as selected. beforePosition is reset to zero, so
     * the next selectIndex clears the first dot.
     */
    public void setIndicatorsSize(int size) {
        mLayout.removeAllViews();
        beforePosition = 0;
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            mLayout.addView(imageView);
            // The params are read after addView because a fresh ImageView has none until the
            // parent assigns LinearLayout params on add; reading them earlier would give null.
            // Height and margins are raw pixels, not dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.weight = 20f;
            params.height = 20;
            params.setMargins(5, 5, 5, 5);

            int resId = i == 0 ? selected : noSelect;
            imageView.setImageResource(resId);
            imageView.setLayoutParams(params);
        }
    }

    /**
     * An out-of-range index makes getChildAt return null, so that dot is skipped, yet
     * beforePosition still takes the index. Example: with three dots, selectIndex(2) clears dot 0
     * and marks dot 2.
     */
    public void selectIndex(int index) {
        ImageView beforeImage = (ImageView) mLayout.getChildAt(beforePosition);
        ImageView changeImage = (ImageView) mLayout.getChildAt(index);
        if (beforeImage != null) {
            beforeImage.setImageResource(noSelect);
        }
        if (changeImage != null) {
            changeImage.setImageResource(selected);
        }
        beforePosition = index;
    }
}
