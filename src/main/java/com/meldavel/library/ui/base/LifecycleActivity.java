/*
 * Base activity that publishes each lifecycle event into an Rx stream and forwards pause and
 * destroy to the view models bound to it. Streams can be set to end at a given event, or at the
 * event that matches the current stage. Subclasses must implement the fragment transition
 * callbacks.
 */
package com.meldavel.library.ui.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.framework.view.PageFragmentActivity;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.ViewModelManager;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 *生命周期管理activity
 */
public abstract class LifecycleActivity extends PageFragmentActivity implements ViewModelManager, LifecycleProvider<ActivityEvent> {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound after
     * onResume still knows the current stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Can hold the same model twice, since add does not check; such a model then gets each
     * callback twice.
     */
    private List<BaseLifecycleViewModel> mViewModels;

    public LifecycleActivity() {
        mViewModels = new ArrayList<>();
    }

    @Override
    public abstract void onTransitionAfter(String fragmentName);

    @Override
    public abstract void onTransitionBefore(String fragmentName, boolean pop);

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

    @NonNull
    @Override
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        // hide() returns a view that cannot be cast back to the subject, so outside code cannot
        // emit events.
        return this.lifecycleSubject.hide();
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event opposite the latest one. For example, a stream subscribed
        // after RESUME ends at PAUSE, and one subscribed after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(this.lifecycleSubject);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start-side events are emitted after super, so the framework step is finished before
        // subscribers react.
        this.lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // Stop-side events are emitted before super, so streams bound to PAUSE end before the
        // activity actually pauses.
        this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
        for (BaseLifecycleViewModel model : mViewModels) {
            model.onPause();
        }
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        this.lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
        for (BaseLifecycleViewModel model : mViewModels) {
            model.onDestroy();
        }
        // Cleared so the activity holds no references to the models after destroy.
        mViewModels.clear();
        super.onDestroy();
    }

}
