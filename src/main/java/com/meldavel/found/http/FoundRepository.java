/*
 * Wraps every FoundContract endpoint in a method that takes plain arguments. Each method follows
 * the same three steps: build a HashMap of string parameters, pass it through
 * RequestSigner.signParams, then call the endpoint with the map that comes back. The returned
 * Observable does its network work on the RxJava io scheduler, delivers results on the Android
 * main thread, and hands errors to HttpErrorFunction through onErrorResumeNext. All methods share
 * the single service created in the constructor.
 */
package com.meldavel.found.http;

import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.bean.ChildcareArticleClass;
import com.meldavel.library.util.RequestSigner;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页网络请求
 */

public class FoundRepository {
    private FoundContract service;

    public FoundRepository() {
        // The service comes from the shared main Retrofit instance, so every request here uses
        // that instance's base URL, client and converters.
        service = RetrofitManager.getMainRetrofit().create(FoundContract.class);
        if (service == null) {
            throw new ExceptionInInitializerError("retrofit service init fail.");
        }
    }
    /**
     * 获取发现页文章分类
     */
    public Observable<List<ChildcareArticleClass>> fetchArticleClasses() {
        // The category request has no parameters of its own, so the map holds only what signParams
        // adds.
        Map<String, String> paramsMap = new HashMap<>();
        // Put every parameter into the map before this call so signParams sees the full set; from
        // here on the request uses the map it returns, not the one built above.
        paramsMap = RequestSigner.signParams(paramsMap);
        // subscribeOn keeps the HTTP call off the main thread, and observeOn lets subscribers
        // update views directly; onErrorResumeNext replaces an error with whatever Observable
        // HttpErrorFunction returns for it.
        return service.getArticleClass(paramsMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new HttpErrorFunction());
    }
    /**
     * 获取发现页文章
     * @param classId 父分类id
     * @param articleId 文章id
     */
    public Observable<List<ChildcareArticle>> fetchArticles(int classId,int articleId) {
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("classId", String.valueOf(classId));
        paramsMap.put("articleId", String.valueOf(articleId));
        // Each paged request in this class asks for a fixed page size of 10.
        paramsMap.put("pageSize", String.valueOf(10));
        paramsMap = RequestSigner.signParams(paramsMap);
        return service.getData(paramsMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new HttpErrorFunction());
    }
    /**
     * 获取发现页推荐/轮播图和相应的文章
     * @param classId 父分类id
     * @param articleId 文章id
     * @param carouselQuantity 轮播图的数量
     */
    public Observable<JsonObject> fetchRecommendArticles(int classId,int articleId,int carouselQuantity){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("classId", String.valueOf(classId));
        paramsMap.put("articleId", String.valueOf(articleId));
        paramsMap.put("pageSize", String.valueOf(10));
        // The server reads this value under the key carouseQuantity, so the key must stay exactly
        // as written even though the Java parameter is named differently.
        paramsMap.put("carouseQuantity",String.valueOf(carouselQuantity));
        paramsMap = RequestSigner.signParams(paramsMap);
        return service.getRecommendData(paramsMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new HttpErrorFunction());
    }
    /**
     * 加载更多发现页文章
     * @param classId 父分类id
     * @param articleId 文章id
     */
    public Observable<List<ChildcareArticle>> loadMoreArticles(int classId, int articleId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("classId", String.valueOf(classId));
        paramsMap.put("articleId", String.valueOf(articleId));
        paramsMap.put("pageSize", String.valueOf(10));
        paramsMap = RequestSigner.signParams(paramsMap);
        return service.loadMoreData(paramsMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 加载更多推荐/轮播图以外的文章
     * @param classId 父分类id
     * @param articleId 文章id
     */
    public Observable<List<ChildcareArticle>> loadMoreRecommendArticles(int classId, int articleId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("classId", String.valueOf(classId));
        paramsMap.put("articleId", String.valueOf(articleId));
        paramsMap.put("pageSize", String.valueOf(10));
        paramsMap = RequestSigner.signParams(paramsMap);
        return service.loadMoreRecommendData(paramsMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new HttpErrorFunction());
    }
    /**
     * 阅读文章上传阅读量
     * @param articleId 文章id
     */
    public Observable<JsonObject> uploadReadCount(int articleId){
        // The endpoint is form-encoded, so this map is sent as POST body fields rather than as a
        // query string.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("articleId", String.valueOf(articleId));
        paramsMap = RequestSigner.signParams(paramsMap);
        return service.uploadArticleReadCount(paramsMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new HttpErrorFunction());
    }
    /**
     * 发现页搜索文章
     * @param articleId 文章id
     * @param title 搜索关键字
     */
    public Observable<List<ChildcareArticle>> searchArticles(int articleId,String title){
        Map<String,String> paramsMap = new HashMap<>();
        // Search always sends classId 0 along with the keyword, the article id and the page size.
        paramsMap.put("classId",String.valueOf(0));
        paramsMap.put("pageSize", String.valueOf(10));
        paramsMap.put("articleId",String.valueOf(articleId));
        paramsMap.put("keyword", title);
        paramsMap = RequestSigner.signParams(paramsMap);
        return service.searchArticle(paramsMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new HttpErrorFunction());
    }
}
