/*
 * A ViewModel that also acts as an RxLifecycle provider: onPause and onDestroy push PAUSE and
 * DESTROY into a BehaviorSubject. The transformers it returns end bound streams when the chosen
 * event arrives. It keeps the Context given at construction.
 */
package com.meldavel.library.viewmodel.base;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;

import javax.annotation.Nonnull;

/**
 * 管理生命周期的ViewModel 默认给ViewModel添加监听方法PAUSE
 */

public class BaseLifecycleViewModel extends ViewModel implements LifecycleViewModel, LifecycleProvider<ViewModelEvent> {

    /**
     * Replays the latest event to new subscribers; lifecycle() exposes it hidden, so callers
     * cannot emit into it.
     */
    private final io.reactivex.subjects.BehaviorSubject<ViewModelEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();
    private Context mContext;

    public BaseLifecycleViewModel(Context context) {
        mContext = context;
    }

    public final Context getContext() {
        return mContext;
    }

    @Override
    @Nonnull
    public Observable<ViewModelEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    @Nonnull
    public <T> LifecycleTransformer<T> bindUntilEvent(@Nonnull ViewModelEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @Nonnull
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Always ends at DESTROY; PAUSE does not end streams bound this way.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, ViewModelEvent.DESTROY);
    }


    @Override
    public void onPause() {
        lifecycleSubject.onNext(ViewModelEvent.PAUSE);
    }


    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ViewModelEvent.DESTROY);
    }
}
