/*
 * The view side of the article-class screen supplies the observer for the list of article classes.
 */
package com.meldavel.found.contract;

import com.meldavel.library.bean.ChildcareArticleClass;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

public interface ChildArticleContract {
    interface View {
        HttpObservable<List<ChildcareArticleClass>> getArticleClassObserver();
    }
}
