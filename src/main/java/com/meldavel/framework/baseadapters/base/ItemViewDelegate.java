/*
 * Contract for one row type: its layout id, whether it claims an item at a position, a setup hook,
 * a full bind, and a partial bind from a Bundle payload.
 */
package com.meldavel.framework.baseadapters.base;

import android.os.Bundle;
import android.view.View;

/**
 * 支持多种ViewType的Adapter的delegate
 *
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void created(CommonViewHolder viewHolder, View itemView);

    void convert(CommonViewHolder viewHolder, T item, int position);

    void update(CommonViewHolder viewHolder, Bundle payloads, int position);
}
