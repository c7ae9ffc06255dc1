/*
 * Draws a plain row whose value is a round picture: initHolder adds a CircleImageView sized from
 * the row, and bind puts the row's value drawable into it.
 */
package com.meldavel.library.view.grouplistview;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.meldavel.framework.view.CircleImageView;
import com.meldavel.library.R;

/**
 * Row showing its value picture round (the head portrait); setDrawableValue changes it.
 */
public class ResolveItemOperationOfCircleImage extends ItemOperation {

    @Override
    public void initHolder(GroupListViewHolder holder, GroupListItem item) {
        // Takes the GroupListImageItem's size in pixels; any other row gets 50dp.
        int size = item instanceof GroupListImageItem ? ((GroupListImageItem) item).getImageSize() : holder.dp(50);
        CircleImageView image = new CircleImageView(holder.getContext());
        image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        holder.addRowView(image, R.id.civ_grouplistview_value, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    protected void bindView(GroupListView listView, GroupListViewHolder holder, GroupListItem item, int position) {
        // Does not call the base binding, so the value text and the plain value image keep their
        // built state.
        holder.setImage(R.id.iv_grouplistview_lefticon, item.getLeftIcon())
                .setText(R.id.tv_grouplistview_title, item.getTitle())
                .setImage(R.id.iv_grouplistview_righticon, item.getRightIcon());
        CircleImageView image = holder.getView(R.id.civ_grouplistview_value);
        image.setImageDrawable(item.getValueDrawable());
    }

    public void setDrawableValue(Drawable drawable) {
        // Does nothing before the first bind, since item is set there.
        if (item != null) {
            item.setValueDrawable(drawable);
            refresh();
        }
    }
}
