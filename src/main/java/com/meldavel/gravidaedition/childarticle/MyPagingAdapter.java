/*
 * Holds the article list for the paged list and shows every row through ChildArticleItemDelegate.
 * Refreshed articles are inserted at the front and loaded ones are appended. The first and last
 * article ids give the fragment its refresh and load-more ids.
 */
package com.meldavel.gravidaedition.childarticle;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.gravidaedition.entity.ChildcareArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童保健文章列表适配器
 */
public class MyPagingAdapter extends MultiItemTypeAdapter<ChildcareArticle> implements PagingAdapter<ChildcareArticle> {

    public MyPagingAdapter(Context context) {
        super(context, new ArrayList<ChildcareArticle>());
        addItemViewDelegate(new ChildArticleItemDelegate());
    }

    @Override
    public void refreshData(List<ChildcareArticle> info) {
        // Inserts at index 0 in the given order, so with [5,4] shown and [7,6] refreshed the list
        // becomes [7,6,5,4].
        mDatas.addAll(0, info);
    }

    @Override
    public void loadData(List<ChildcareArticle> info) {
        mDatas.addAll(info);
    }

    @Override
    public void resetData(List<ChildcareArticle> info) {
        mDatas.clear();

        // A null or empty list leaves the adapter empty.
        if (!CollectionUtils.isEmpty(info))
            mDatas.addAll(info);
    }

    //取得列表中第一条数据的Id号
    public int getFistItemId() {
        // Returns 0 for an empty list, and the fragment sends that as articleId.
        if (mDatas.size() > 0)
            return mDatas.get(0).getArticleId();
        else
            return 0;
    }

    //取得列表中最后一条数据的Id号
    public int getLastItemId() {
        if (mDatas.size() > 0)
            return mDatas.get(mDatas.size() - 1).getArticleId();
        else
            return 0;
    }

    //取得对应文章信息
    public ChildcareArticle getChildcareArticle(int position) {
        // Positions are list indexes without any header offset; an index out of range throws
        // IndexOutOfBoundsException.
        return mDatas.get(position);
    }
}
