/*
 * Wraps a row view and offers chainable setters that find child views by id, cache them in a
 * SparseArray and set one property each. Holders come from inflate, which builds the view from a
 * layout, or from wrap, for a view made elsewhere.
 */
package com.meldavel.framework.baseadapters.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 适用于RecyclerView.Adapter的ViewHolder
 *
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private SparseArray<View> views;
    private View rootView;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }

    public static CommonViewHolder wrap(Context context, View itemView) {
        CommonViewHolder holder = new CommonViewHolder(context, itemView);
        return holder;
    }

    public static CommonViewHolder inflate(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false so that RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        CommonViewHolder holder = new CommonViewHolder(context, itemView);
        return holder;
    }

    /**
     * The first call for an id searches the row and caches the result. A missing id caches null,
     * which SparseArray.get cannot tell apart from an absent key, so that id is searched again on
     * every call. The unchecked cast means a wrong target type fails with ClassCastException at
     * the caller.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return rootView;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);  // 自动进行类型转换
        view.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resourceId) {
        ImageView view = getView(viewId);
        view.setImageResource(resourceId);
        return this;
    }

    public CommonViewHolder setBackgroundResource(int viewId, int resourceId) {
        View view = getView(viewId);
        view.setBackgroundResource(resourceId);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean isVisible) {
        View view = getView(viewId);
        // Uses GONE rather than INVISIBLE, so a hidden view takes no space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
