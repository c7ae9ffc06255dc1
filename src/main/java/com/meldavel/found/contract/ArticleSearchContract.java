/*
 * The view side of article search supplies the observer that receives the list of found articles.
 */
package com.meldavel.found.contract;

import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

/**
 * 用于文章搜索
 */

public interface ArticleSearchContract {
    interface View{
        HttpObservable<List<ChildcareArticle>> searchArticleObserver();
    }
}
