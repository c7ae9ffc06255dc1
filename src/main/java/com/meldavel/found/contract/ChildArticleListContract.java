/*
 * A paged list view supplies separate observers for the first load and the load-more of both the
 * article list and the recommended list. The recommended first load arrives as raw JSON rather
 * than a typed list.
 */
package com.meldavel.found.contract;

import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import java.util.List;

public interface ChildArticleListContract {
    interface View extends PageBaseViewContract {
        HttpObservable<List<ChildcareArticle>> getDataObserver();

        HttpObservable<List<ChildcareArticle>> loadMoreDataObserver();

        HttpObservable<JsonObject> getRecommendDataObserver();

        HttpObservable<List<ChildcareArticle>> loadMoreRecommendDataObserver();
    }
}
