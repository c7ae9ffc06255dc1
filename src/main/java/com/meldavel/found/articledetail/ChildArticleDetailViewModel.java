/*
 * Backs the child-care article detail screen: it builds the H5 page URL from the article id,
 * reports a read to the server and handles the share popup buttons. The view is held weakly, so
 * each call into it goes through getContractView and is skipped when that returns null. The
 * read-count request comes from FoundRepository, is bound to the view-model lifecycle and is
 * delivered to the observer the view supplies.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.view.View;

import com.meldavel.found.contract.ChildArticleDetailContract;
import com.meldavel.found.http.FoundRepository;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.ui.screenshort.faces.ScreenShareHelper;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 儿科知识详情
 *
 */
public class ChildArticleDetailViewModel extends BaseLifecycleViewModel implements ChildArticleDetailContract.ViewModel{

	private final FoundRepository api;
	/**
	 * Weak, so this view-model does not keep a finished screen alive.
	 */
	private final WeakReference<ChildArticleDetailContract.View> viewRef;

	private String url;
	private ChildcareArticle article;



	public ChildArticleDetailViewModel(Context context, ChildArticleDetailContract.View view,
								  ChildcareArticle article) {
		super(context);

		// For example, article id 42 gives the base URL plus
		// "/net/h5/childcarearticle.html?articleId=42"; the same URL is passed on when sharing.
		url = ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/childcarearticle.html?articleId=" + article.getArticleId();

		this.article = article;

		this.viewRef = new WeakReference<>(view);
		this.api = new FoundRepository();
	}


	/**
	 * Returns null once the view has been collected.
	 */
	private ChildArticleDetailContract.View getContractView(){
		if(this.viewRef != null && this.viewRef.get() != null){
			return this.viewRef.get();
		}
		return null;
	}


	public void uploadReadCount(int articleId) {
		HashMap<String, String> params = new HashMap<>();
		params.put("articleId",String.valueOf(articleId));

		// With no view or no observer from the view, no request is sent.
		if(getContractView() != null && getContractView().uploadArticleReadCountObserver() != null){
			HttpObservable observable = getContractView().uploadArticleReadCountObserver();
			api.uploadReadCount(articleId)
					.doOnSubscribe(disposable -> {
						// Hands the subscription's Disposable to the view's observer.
						attachDisposable(observable, disposable);
						return;
					})
					.subscribeOn(AndroidSchedulers.mainThread())
					.compose(this.bindToLifecycle())
					.map(new TapFunction<JsonObject>() {
						@Override
						public void onValue(JsonObject value) {
							int result = value.get("result").getAsInt();
							if(value.has("result")){
							}
						}
					})
					.onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
						@Override
						public void call(Throwable e) {
						}
					})
					.subscribe(observable);
		}
	}

	private static void attachDisposable(HttpObservable observable, Disposable disposable)
			throws Exception {
		observable.doOnSubscribe(disposable);
	}





	public void onCloseClick(View view) {
		dismissPopWindow();
	}

	public void onCancelClick(View view) {
		dismissPopWindow();
	}

	/**
	 * Closes the popup first, then shares the article title, page URL and summary.
	 */
	public void onShareClick(View view) {
		dismissPopWindow();
		share( getContext(), null,  true);
	}

	private void dismissPopWindow() {
		if(getContractView() != null){
			getContractView().onPopWindowDismiss();
		}
	}

	public void share(Context context, String result, boolean isSystem) {
		ScreenShareHelper.shareTextAndUrl(context, article.getTitle(),
				url, article.getSummary());
	}




	/**
	 * Reports a read for this screen's article id.
	 */
	@Override
	public  void uploadArticleReadCount(){
		uploadReadCount(article.getArticleId());
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public ChildcareArticle getChildcareArticle(){
		return article;
	}

}
