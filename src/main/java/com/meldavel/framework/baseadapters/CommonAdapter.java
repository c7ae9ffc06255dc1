/*
 * Single-layout adapter on top of MultiItemTypeAdapter: the constructor registers one delegate
 * that accepts every item, inflates the given layout, and forwards view creation and binding to
 * the abstract created and convert methods. The delegate's update does nothing.
 */
package com.meldavel.framework.baseadapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.meldavel.framework.baseadapters.base.ItemViewDelegate;
import com.meldavel.framework.baseadapters.base.CommonViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T>
{
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas)
    {
        super(context,datas);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;

        // Because isForViewType always returns true, this delegate serves every position.
        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                // Returns the constructor argument captured by the anonymous class, not mLayoutId,
                // so a later change to the field has no effect here.
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                return true;
            }

            @Override
            public void created(CommonViewHolder holder, View itemView)
            {
                CommonAdapter.this.created(holder, itemView);
            }

            // Bundle-based partial updates change nothing for this adapter.
            @Override
            public void update(CommonViewHolder holder, Bundle bundle, int position)
            {
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position)
            {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Called on each bind with the item at that position.
     */
    protected abstract void convert(CommonViewHolder holder, T t, int position);
    protected abstract void created(CommonViewHolder holder, View itemView);
}
