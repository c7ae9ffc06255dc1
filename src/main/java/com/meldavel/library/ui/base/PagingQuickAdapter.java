/*
 * Single-layout counterpart of the multi-type paging adapter, applying a paged HTTP result to the
 * list and to its load-more state.
 */
package com.meldavel.library.ui.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.meldavel.library.http.bean.HttpPagingResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class PagingQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    int pageSize = 20;

    public PagingQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }


    public void setPagingData(HttpPagingResult<List<T>> result) {
        if (result == null || !result.isSucceedful()){
            loadMoreFail();
            return;
        }else {
            if (result.isFirst()) {
                setNewData(result.getData());
                // On the first page, load-more is enabled only when exactly pageSize items arrive;
                // e.g. 20 of 20 enables it, while 12 disables it.
                setEnableLoadMore(result.getData() != null && result.getData().size() == pageSize);
            } else if (result.getData() != null) {
                addData(result.getData());
            }

            // A null or short page ends loading, and a full page lets the next page be requested.
            if (result.getData() != null && result.getData().size() >= pageSize) {
                loadMoreComplete();
            } else {
                loadMoreEnd();
            }
        }
    }

    public T getLastItem() {
        return mData.get(mData.size() - 1);
    }
}
