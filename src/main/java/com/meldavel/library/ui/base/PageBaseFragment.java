/*
 * Publishes each lifecycle callback of the fragment as a FragmentEvent on a BehaviorSubject, so
 * that streams composed with bindToLifecycle or bindUntilEvent end at the matching event. It also
 * keeps a list of view models, bound through the ViewModelManager methods, which it tells about
 * pause and destroy. ATTACH through RESUME are emitted after the super call. PAUSE through DETACH
 * are emitted before it, so subscribers and models react while the fragment is still in the
 * earlier state. onDestroy calls onDestroy on each bound model and then empties the list.
 */
package com.meldavel.library.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.framework.view.BaseFragment;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.ViewModelManager;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Page of BaseActivity: the page stack of BaseFragment plus the view-model and RxLifecycle part of
 * LifecycleActivity, for the fragment's own lifecycle.
 */
public class PageBaseFragment extends BaseFragment implements ViewModelManager, LifecycleProvider<FragmentEvent> {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so bindToLifecycle can
     * work out the closing event from the state the fragment is in when the stream subscribes.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * ArrayList.add does not check for duplicates, so a model bound twice gets onPause and
     * onDestroy twice, and unBindLifecycle removes only one entry.
     */
    private final List<BaseLifecycleViewModel> mViewModels = new ArrayList<>();

    @Override
    public void bindLifecycle(BaseLifecycleViewModel model) {
        mViewModels.add(model);
    }

    @Override
    public void unBindLifecycle(BaseLifecycleViewModel model) {
        mViewModels.remove(model);
    }

    @Override
    public void clearLifecycle() {
        mViewModels.clear();
    }

    /**
     * Tells the bound view models that this page stops being shown (page left or host paused).
     */
    public void onLifecyclePause() {
        for (BaseLifecycleViewModel model : mViewModels) {
            model.onPause();
        }
    }

    /**
     * true while the page is resumed and not hidden by the page stack.
     */
    public boolean getVisibleState() {
        return isResumed() && !isHidden();
    }

    @NonNull
    @Override
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        // hide() stops callers from casting the result back to the subject and pushing their own
        // events into it.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment maps the latest event to its counterpart: a stream subscribed after RESUME
        // ends at PAUSE, and one subscribed after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        // PAUSE is emitted and the models are paused before super.onPause, so the teardown happens
        // while the fragment still reports itself as resumed.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        onLifecyclePause();
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Each model is destroyed first and the list is then cleared, so the fragment keeps no
        // reference to the models after DESTROY.
        for (BaseLifecycleViewModel model : mViewModels) {
            model.onDestroy();
        }
        mViewModels.clear();
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
