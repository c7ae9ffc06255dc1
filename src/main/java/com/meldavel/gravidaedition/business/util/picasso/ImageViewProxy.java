/*
 * An ImageView that never shows its own image. Both image setters pass the drawable to the list
 * item given at construction, through GroupListUtils.setItemImage, so code that sets an image on
 * this view updates that item instead.
 */
package com.meldavel.gravidaedition.business.util.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meldavel.framework.view.grouplistview.GroupListUtils;
import com.meldavel.framework.view.grouplistview.ListItem;

public class ImageViewProxy extends ImageView
{
	private ListItem mGroupListViewItem;

	public ImageViewProxy(Context context, ListItem groupListViewItem)
	{
		super(context);
		mGroupListViewItem = groupListViewItem;
	}
	
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		GroupListUtils.setItemImage(mGroupListViewItem, drawable);
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		// The bitmap is wrapped so both setters hand the item the same Drawable type.
		BitmapDrawable drawable = new BitmapDrawable(bm);
		GroupListUtils.setItemImage(mGroupListViewItem, drawable);
	}
}
