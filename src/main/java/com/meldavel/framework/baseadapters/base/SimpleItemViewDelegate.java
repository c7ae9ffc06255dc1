/*
 * A no-op delegate to extend, so callers override only what they need.
 */
package com.meldavel.framework.baseadapters.base;

import android.os.Bundle;
import android.view.View;

public class SimpleItemViewDelegate<T> implements ItemViewDelegate<T> {

    @Override
    public int getItemViewLayoutId() {
        // With layout 0 and isForViewType false, a subclass has to override both to produce rows.
        return 0;
    }

    @Override
    public boolean isForViewType(T item, int position) {
        return false;
    }

    @Override
    public void created(CommonViewHolder viewHolder, View itemView) {
    }

    @Override
    public void convert(CommonViewHolder holder, T t, int position) {
    }

    @Override
    public void update(CommonViewHolder holder, Bundle payloads, int position) {
    }
}
