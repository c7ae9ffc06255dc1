/*
 * An ImageView that does not display images itself: any drawable or bitmap set on it is handed to
 * GroupListItemFactory.applyDrawable for the GroupListItem it was created with.
 */
package com.meldavel.library.view.grouplistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Item中ImageView代理类（非对外接口）
 */
public class GroupListImageViewProxy extends ImageView {

    private GroupListItem mGroupListViewItem;

    public GroupListImageViewProxy(Context context, GroupListItem groupListViewItem) {
        super(context);
        mGroupListViewItem = groupListViewItem;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        GroupListItemFactory.applyDrawable(mGroupListViewItem, drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap is wrapped in a drawable so that both setters go through the same factory
        // call.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        GroupListItemFactory.applyDrawable(mGroupListViewItem, bitmapDrawable);
    }
}
