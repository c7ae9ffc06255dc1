/*
 * Fetches the user's medical log entries from the profile service and shows them in a one-column
 * list, or shows an empty-state view with an icon and text when the list is empty or the request
 * fails. bindViews must run first: it stores the RecyclerView and empty view that the result
 * callbacks use, attaches the adapter, and then starts the load. The host view supplies the
 * HttpObservable that receives the stream and is held weakly, so no request is made once it is
 * gone. Both the empty-list path and the error path go through showResult, which turns a state
 * code into a drawable and text.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.my.adapter.MedicalLogAdapter;
import com.meldavel.my.bean.MedicalLog;
import com.meldavel.my.http.ProfileService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

public class MedicalHistoryViewModel extends BaseLifecycleViewModel {
    /**
     * Bound from the layout and written only by showResult, so they always hold the last empty or
     * error state.
     */
    public final ObservableField<Drawable> icon = new ObservableField<>();
    public final ObservableField<String> text = new ObservableField<>();

    /**
     * Weak so the view model does not keep a finished screen alive; getView turns a collected
     * reference into null.
     */
    private final WeakReference<GetMedicalHistoryContract.View> viewRef;
    private final ProfileService httpClient;
    private RecyclerView recyclerView;
    private EmptyViewForIndicator emptyView;
    private MedicalLogAdapter adapter;
    /**
     * The adapter is created here rather than in bindViews, so it exists before any view is
     * attached.
     */
    public MedicalHistoryViewModel(Context context, GetMedicalHistoryContract.View view) {
        super(context);
        viewRef = new WeakReference<>(view);
        httpClient = new ProfileService();
        adapter = new MedicalLogAdapter(context);
    }

    private GetMedicalHistoryContract.View getView(){
        return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
    }
    /**
     * Precondition for loadMedicalHistory: its callbacks use emptyView and adapter, so calling the
     * load before this method would dereference a null emptyView.
     */
    public void bindViews(RecyclerView recyclerView,EmptyViewForIndicator emptyView){
        this.recyclerView = recyclerView;
        this.recyclerView.setAdapter(adapter);
        this.emptyView = emptyView;
        // One span with orientation 1, which is the vertical constant of
        // StaggeredGridLayoutManager, so this behaves as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,1));
        loadMedicalHistory();
    }

    public void loadMedicalHistory(){
        // With no view or no observer there is nothing to deliver to, so the request is skipped
        // entirely.
        if(getView() == null || getView().getMedicalHistoryObserver() == null) return;
        HttpObservable subscriber = getView().getMedicalHistoryObserver();
        // doOnSubscribe hands the Disposable to the view's observer so it can cancel the call, and
        // bindToLifecycle ends the stream with the component's lifecycle.
        httpClient.getMedicalHistory()
                .doOnSubscribe((Consumer<Disposable>) disposable -> bindDisposable(subscriber, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<MedicalLog>>() {
                    @Override
                    public void onValue(List<MedicalLog> logs) {
                        // An empty result uses fixed state 2 for the empty view instead of passing
                        // an empty list to the adapter.
                        if(logs.size() == 0){
                            showResult(2);
                        }else{
                            adapter.setLogs(logs);
                            emptyView.hidden();
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<MedicalLog>>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The cast requires every error reaching this handler to be an
                        // HttpRequestException; its HTTP state then selects the message, just like
                        // the fixed state in the empty case.
                        HttpRequestException e = (HttpRequestException) throwable;
                        showResult(e.getHttpState());
                    }
                })
                .subscribe(subscriber);
    }

    private static void bindDisposable(HttpObservable subscriber, Disposable d) throws Exception {
        subscriber.doOnSubscribe(d);
    }

    /**
     * Updates both the bound fields and the empty view from one HttpResultBean, so they always
     * show the same text.
     */
    private void showResult(int resultState){
        HttpResultBean result = HttpResultHelper.createResultBean(getContext(), resultState, false);
        icon.set(result.getResultDrawable());
        text.set(result.getResultText());
        emptyView.show(0, result.getResultText());
    }
}
