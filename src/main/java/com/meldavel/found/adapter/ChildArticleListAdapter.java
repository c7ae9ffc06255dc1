/*
 * Paged adapter for child-care articles that shows every row through one ChildArticleAdapter
 * delegate. The paging methods only change the item list: refreshData adds at the front, loadData
 * adds at the end and resetData replaces the list. getFirstArticleId and getLastArticleId read the
 * ids at the two ends of the list.
 */
package com.meldavel.found.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.library.bean.ChildcareArticle;

import java.util.ArrayList;
import java.util.List;

public class ChildArticleListAdapter extends MultiItemTypeAdapter<ChildcareArticle> implements PagingAdapter<ChildcareArticle> {


    public ChildArticleListAdapter(Context context) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new ChildArticleAdapter());
    }

    @Override
    public void refreshData(List<ChildcareArticle> datas) {
        // New items go in front and keep their own order: items [5,4] refreshed with [7,6] become
        // [7,6,5,4].
        items.addAll(0, datas);
    }

    @Override
    public void loadData(List<ChildcareArticle> datas) {
        items.addAll(datas);
    }

    @Override
    public void resetData(List<ChildcareArticle> datas) {
        // A null or empty list leaves the adapter empty instead of keeping old rows.
        items.clear();
        if (!CollectionUtils.isEmpty(datas)) {
            items.addAll(datas);
        }
    }

    /**
     * Returns 0 when the list is empty, so 0 also means "no article".
     */
    public int getFirstArticleId() {
        if (items.size() > 0) {
            return items.get(0).getArticleId();
        }
        return 0;
    }

    public int getLastArticleId() {
        if (items.size() > 0) {
            return items.get(items.size() - 1).getArticleId();
        }
        return 0;
    }

    public ChildcareArticle getArticle(int pos){
        // Not bounds-checked: a position outside the list throws IndexOutOfBoundsException.
        return items.get(pos);
    }
}
