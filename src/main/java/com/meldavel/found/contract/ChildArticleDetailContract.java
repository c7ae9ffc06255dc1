/*
 * Pairs a view model that exposes the shown article, its URL and the read-count upload with a view
 * that supplies the upload's JSON observer and reacts when the pop-up window closes.
 */
package com.meldavel.found.contract;

import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

public interface ChildArticleDetailContract {
    interface ViewModel{
        ChildcareArticle getChildcareArticle();

        void uploadArticleReadCount();

        String getUrl();
    }

    interface View{
        HttpObservable<JsonObject> uploadArticleReadCountObserver();

        void onPopWindowDismiss();
    }
}
