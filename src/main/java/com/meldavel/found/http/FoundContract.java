/*
 * Declares the Retrofit endpoints for the discovery page's article data: categories, latest and
 * recommended lists, paged lists, search, and posting a read count. Each method takes one string
 * map, which Retrofit sends as the query string for GET calls or as form fields for the POST call,
 * and returns an RxJava Observable of the parsed body. FoundRepository creates the implementation
 * and fills and signs each map before calling it.
 */
package com.meldavel.found.http;

import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.bean.ChildcareArticleClass;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Paths are relative and resolve against the base URL of the Retrofit instance that creates this
 * interface, which in FoundRepository is RetrofitManager.getMainRetrofit().
 */
public interface FoundContract {
    /**
     * 拉取文章分类
     */
    @GET("ChildcareArticleClass/GetList")
    Observable<List<ChildcareArticleClass>> getArticleClass(@QueryMap Map<String, String> map);

    /**
     * 拉取文章
     */
    @GET("ChildcareArticle/GetLatestData")
    Observable<List<ChildcareArticle>> getData(@QueryMap Map<String, String> map);

    /**
     * 拉取轮播图和文章列表
     */
    @GET("ChildcareArticle/GetLatestRecommendData")
    Observable<JsonObject> getRecommendData(@QueryMap Map<String, String> map);

    /**
     * 拉取文章
     */
    @GET("ChildcareArticle/GetListByPaging")
    Observable<List<ChildcareArticle>> loadMoreData(@QueryMap Map<String, String> map);

    /**
     * 拉取轮播图以外的文章
     */
    @GET("ChildcareArticle/GetRecommendListByPaging")
    Observable<List<ChildcareArticle>> loadMoreRecommendData(@QueryMap Map<String, String> map);

    /**
     * 上传文章阅读次数
     */
    @FormUrlEncoded
    @POST("ChildcareArticle/AddReadCount")
    Observable<JsonObject> uploadArticleReadCount(@FieldMap Map<String, String> map);

    /**
     * 搜索
     */
    @GET("ChildcareArticle/GetSearchListByPaging")
    Observable<List<ChildcareArticle>> searchArticle(@QueryMap Map<String, String> map);
}
