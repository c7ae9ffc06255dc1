/*
 * Base Fragment whose screens navigate by handing requests to the host PageFragmentActivity held
 * in mActivity, which onAttach sets and nearly every other method relies on. Each forward, back,
 * jump and clear request first checks the soft keyboard; if it is shown, it hides it and sends the
 * request 300 ms later, otherwise it sends it at once. onActivityCreated is final: it reports the
 * class name to the activity, then runs the subclass hooks onActivityCreatedProxy and onInitial,
 * using the mCalled flag to throw if an override skipped its super call. onCreateAnimation loads
 * custom transition animations, moves the view on and off a hardware layer, and tells the activity
 * when each transition ends.
 */
package com.meldavel.framework.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.ViewCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.meldavel.framework.BaseApplication;
import com.meldavel.framework.R;
import com.meldavel.framework.util.SuperNotCalledException;
import com.meldavel.framework.util.KeyboardHelper;

import java.util.List;

public class FragmentBase extends Fragment {
    /**
     * Milliseconds to wait after hiding the soft keyboard before a navigation request reaches the
     * activity; every keyboard-aware wrapper uses it.
     */
    private static final int DELAY = 300;
    /**
     * Set from the runtime class, so each subclass gets its own fully qualified name rather than
     * FragmentBase's.
     */
    private String mTag = this.getClass().getName();

    public String getCustomTag() {
        return mTag;
    }

    /**
     * 请求取消时使用.
     *
     * @return Return true by default.
     */
    public boolean getRequestCancel() {
        return true;
    }

    /**
     * @return Return false by default.
     */
    protected boolean getBackCacheStatus() {
        return false;
    }

    /**
     * Enable patched KeyboardUtil
     *
     * @return Return false by default.
     */
    public boolean getKeyboardPatchEnabled() {
        return false;
    }

    /**
     * The host Activity this Fragment is attached to.
     */
    protected PageFragmentActivity mActivity;

    /**
     * Super-call check flag: reset to false just before an overridable hook runs and set to true
     * only by the base hook, so it is still false afterwards when an override skipped super.
     */
    private boolean mCalled = false;

// ========================================= Forword and Back data =========================================

    /**
     * Data of Forward.
     */
    private Bundle mForwardData;

    public Bundle getForwardData() {
        // Returns the stored reference as set; nothing here fills it, so it stays null until
        // setForwardData is called.
        return mForwardData;
    }

    public void setForwardData(Bundle mForwardData) {
        this.mForwardData = mForwardData;
    }

    /**
     * The return data of this Fragment.
     */
    private Bundle mBackData;

    public Bundle getBackData() {
        // Same as the forward data: held by reference and null until setBackData runs.
        return mBackData;
    }

    public void setBackData(Bundle mBackData) {
        this.mBackData = mBackData;
    }

// ========================================= Lifecycle =========================================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Verbose log with an empty tag; the other lifecycle and animation methods log the same
        // way.
        Log.v("", "--->TEST onAttach: " + getClass().getName());
        if (context instanceof Activity) {
            // The host must be a PageFragmentActivity: any other Activity makes this cast throw, and
            // a non-Activity context leaves mActivity null, so later calls through it fail.
            mActivity = (PageFragmentActivity) context;
        }
    }

    /**
     * Final, so subclasses cannot reorder these steps and must put their setup in
     * onActivityCreatedProxy or onInitial.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("", "--->TEST onActivityCreated: " + getClass().getName());
        // Runs before any subclass hook, and needs mActivity set by onAttach, or it throws
        // NullPointerException.
        mActivity.onTransitionAfter(getClass().getName());
        performActivityCreatedProxy(savedInstanceState);
    }

    @CallSuper
    private void performActivityCreatedProxy(Bundle savedInstanceState) {
        // Cleared before the hook so a value left from an earlier call cannot hide a missing super
        // call.
        mCalled = false;
        onActivityCreatedProxy(savedInstanceState);
        if (!mCalled) {
            throw new SuperNotCalledException("FragmentBase " + this
                    + " did not call through to super.onActivityCreatedProxy()");
        }
        // Reached only after the proxy check passes; onInitial is called here without its own flag
        // check, since mCalled is already true.
        onInitial();
    }

    @CallSuper
    @SuppressWarnings("unused")
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        mCalled = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.v("", "--->TEST onHiddenChanged: " + (hidden ? "hidden, " : "visible, ") + getClass().getName());
        // Only the switch to visible is reported, with the same call onActivityCreated makes, so
        // the activity hears it on first creation and on each later show.
        if (!hidden) {
            mActivity.onTransitionAfter(getClass().getName());
        }
    }

    /**
     * Public, final entry point for running onInitial again later; it throws
     * SuperNotCalledException if an override does not call super.onInitial().
     */
    public final void performInitial() {
        mCalled = false;
        onInitial();
        if (!mCalled) {
            throw new SuperNotCalledException("FragmentBase " + this
                    + " did not call through to super.onInitial()");
        }
    }

    /**
     * Called right after {@link #onActivityCreatedProxy(Bundle)} and by {@link #performInitial()}.
     */
    @CallSuper
    public void onInitial() {
        mCalled = true;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onLeave() {

    }

// ========================================= Forward =========================================

    public void forwardFirstFragment(Class<?> gotoFragmentClass) {
        // The forwardFirstFragment variants default every animation to 0 and send firstFragment as
        // true; the forwardFragment variants use the getForward and getBack animation getters and
        // send false.
        forwardFirstFragment(gotoFragmentClass, null, 0, 0, 0, 0);
    }

    public void forwardFirstFragment(Class<?> gotoFragmentClass, Bundle extras) {
        forwardFirstFragment(gotoFragmentClass, extras, 0, 0, 0, 0);
    }


    public void forwardFirstFragment(Class<?> gotoFragmentClass, int inAnim, int outAnim, int backInAnim,
                                     int backOutAnim) {
        forwardFirstFragment(gotoFragmentClass, null, inAnim, outAnim, backInAnim, backOutAnim);
    }

    public void forwardFirstFragment(Class<?> gotoFragmentClass, Bundle extras, int inAnim,
                                     int outAnim, int backInAnim, int backOutAnim) {
        forwardFragmentWrapper(gotoFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, true);
    }

    public void forwardFragment(Class<?> gotoFragmentClass) {
        // With no animation arguments the four overridable getters are used, so a subclass can
        // change its transitions by overriding them.
        forwardFragment(gotoFragmentClass, null, getForwardInAnima(), getForwardOutAnima(),
                getBackInAnima(), getBackOutAnima());
    }

    public void forwardFragment(Class<?> gotoFragmentClass, Bundle extras) {
        forwardFragment(gotoFragmentClass, extras, getForwardInAnima(), getForwardOutAnima(),
                getBackInAnima(), getBackOutAnima());
    }

    public void forwardFragment(Class<?> gotoFragmentClass, int inAnim, int outAnim, int backInAnim,
                                int backOutAnim) {
        forwardFragment(gotoFragmentClass, null, inAnim, outAnim, backInAnim, backOutAnim);
    }

    /**
     * Forward to another Fragment.
     *
     * @param gotoFragmentClass The destination Fragment
     * @param extras            The Bundle you bring to the new Fragment
     */
    public void forwardFragment(Class<?> gotoFragmentClass, Bundle extras, int inAnim, int outAnim, int backInAnim
            , int backOutAnim) {
        forwardFragmentWrapper(gotoFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, false);
    }

    /**
     * If the soft keyboard is shown, hides it and forwards after {@link #DELAY}ms.
     */
    private void forwardFragmentWrapper(final Class<?> gotoFragmentClass, final Bundle extras, final int
            inAnim, final int outAnim, final int backInAnim, final int backOutAnim, final boolean firstFragment) {
        // Both KeyboardHelper calls use getActivity(), the same host object as mActivity while
        // attached.
        if (KeyboardHelper.isKeyboardShown(this.getActivity())) {
            KeyboardHelper.hideKeyboard(this.getActivity());
            // new Handler() binds to the Looper of the calling thread, so this must run on a
            // thread that has one; the Runnable holds the final arguments and this fragment until
            // it runs after DELAY.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.forwardFragment(gotoFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, firstFragment);
                }
            }, DELAY);
        } else {
            // With no keyboard shown, the request goes to the activity synchronously with the same
            // arguments.
            mActivity.forwardFragment(gotoFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, firstFragment);
        }
    }

    // ========================================= Back =========================================

    /**
     * Back to prev Fragment.
     */
    public void backFragment() {
        if (KeyboardHelper.isKeyboardShown(this.getActivity())) {
            KeyboardHelper.hideKeyboard(this.getActivity());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.backFragment();
                }
            }, DELAY);
        } else {
            // The back methods follow the same hide-then-delay pattern as the forward wrapper and
            // pass their argument through unchanged.
            mActivity.backFragment();
        }
    }

    /**
     * Back to Prev Fragment.
     *
     * @param count Prev Fragment number
     */
    public void backFragment(final int count) {
        if (KeyboardHelper.isKeyboardShown(this.getActivity())) {
            KeyboardHelper.hideKeyboard(this.getActivity());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.backFragment(count);
                }
            }, DELAY);
        } else {
            // count goes to the activity as given; this method does not check its range.
            mActivity.backFragment(count);
        }
    }

    /**
     * Back to a special Fragment.
     */
    public void backFragment(final Class<?> gotoFragmentClass) {
        if (KeyboardHelper.isKeyboardShown(this.getActivity())) {
            KeyboardHelper.hideKeyboard(this.getActivity());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.backFragment(gotoFragmentClass);
                }
            }, DELAY);
        } else {
            mActivity.backFragment(gotoFragmentClass);
        }
    }

// ========================================= Jump =========================================

    public void jumpFragment(Class<?> gotoFragmentClass) {
        // Jump defaults: no extras, all four animations 0, mode
        // FragmentManager.POP_BACK_STACK_INCLUSIVE, clearTop false; the overloads replace only the
        // values they take.
        jumpFragmentWrapper(gotoFragmentClass, null, 0, 0, 0, 0, FragmentManager
                .POP_BACK_STACK_INCLUSIVE, false);
    }

    public void jumpFragment(Class<?> gotoFragmentClass, boolean clearTop) {
        jumpFragmentWrapper(gotoFragmentClass, null, 0, 0, 0, 0, FragmentManager
                .POP_BACK_STACK_INCLUSIVE, clearTop);
    }

    public void jumpFragment(Class<?> gotoFragmentClass, Bundle extras) {
        jumpFragmentWrapper(gotoFragmentClass, extras, 0, 0, 0, 0, FragmentManager
                .POP_BACK_STACK_INCLUSIVE, false);
    }

    public void jumpFragment(Class<?> gotoFragmentClass, Bundle extras, boolean clearTop) {
        jumpFragmentWrapper(gotoFragmentClass, extras, 0, 0, 0, 0, FragmentManager
                .POP_BACK_STACK_INCLUSIVE, clearTop);
    }

    public void jumpFragment(Class<?> gotoFragmentClass, Bundle extras, int inpAnim, int outAnim, int backInAnim, int backOutAnim) {
        jumpFragmentWrapper(gotoFragmentClass, extras, inpAnim, outAnim, backInAnim, backOutAnim, FragmentManager
                .POP_BACK_STACK_INCLUSIVE, false);
    }

    public void jumpFragment(Class<?> gotoFragmentClass, int mode) {
        // mode goes through unchanged, so callers can pass 0 or POP_BACK_STACK_INCLUSIVE as the
        // activity expects.
        jumpFragmentWrapper(gotoFragmentClass, null, 0, 0, 0, 0, mode, false);
    }

    public void jumpFragment(Class<?> gotoFragmentClass, Bundle extras, int mode) {
        jumpFragmentWrapper(gotoFragmentClass, extras, 0, 0, 0, 0, mode, false);
    }

    public void jumpFragment(Class<?> gotoFragmentClass, Bundle extras, int inAnim, int outAnim, int backInAnim, int backOutAnim, int mode) {
        jumpFragmentWrapper(gotoFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, mode, false);
    }

    /**
     * Jump to Fragment. If the soft keyboard is shown, hides it and jumps after {@link #DELAY}ms.
     *
     * @param mode Typically FragmentManager.POP_BACK_STACK_INCLUSIVE
     */
    public void jumpFragmentWrapper(final Class<?> gotoFragmentClass, final Bundle extras, final int
            inAnim, final int outAnim, final int backInAnim, final int backOutAnim, final int mode,
                                    final boolean clearTop) {
        // Public so callers can give every jump argument at once; it uses the same keyboard check
        // and DELAY as the forward wrapper.
        if (KeyboardHelper.isKeyboardShown(this.getActivity())) {
            KeyboardHelper.hideKeyboard(this.getActivity());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.jumpFragment(gotoFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, mode, clearTop);
                }
            }, DELAY);
        } else {
            mActivity.jumpFragment(gotoFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, mode, clearTop);
        }
    }

// ========================================= Clear =========================================

    public void clearFragment(Class<?> clearFragmentClass) {
        // Clear defaults: no extras, all animations 0, and inclusive false.
        clearFragmentWrapper(clearFragmentClass, null, 0, 0, 0, 0, false);
    }

    public void clearFragment(Class<?> clearFragmentClass, boolean inclusive) {
        clearFragmentWrapper(clearFragmentClass, null, 0, 0, 0, 0, inclusive);
    }

    public void clearFragment(Class<?> clearFragmentClass, Bundle extras) {
        clearFragmentWrapper(clearFragmentClass, extras, 0, 0, 0, 0, false);
    }

    public void clearFragment(Class<?> clearFragmentClass, Bundle extras, boolean inclusive) {
        clearFragmentWrapper(clearFragmentClass, extras, 0, 0, 0, 0, inclusive);
    }

    /**
     * Pop all fragments back to a special fragment.
     */
    public void clearFragment(Class<?> clearFragmentClass, Bundle extras, int inAnim, int outAnim, int backInAnim, int backOutAnim, boolean inclusive) {
        clearFragmentWrapper(clearFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, inclusive);
    }

    public void clearFragmentWrapper(final Class<?> clearFragmentClass, final Bundle extras, final int
            inAnim, final int outAnim, final int backInAnim, final int backOutAnim, final boolean inclusive) {
        // The same keyboard pattern, ending in the activity's clearFragment with every argument
        // passed as received.
        if (KeyboardHelper.isKeyboardShown(this.getActivity())) {
            KeyboardHelper.hideKeyboard(this.getActivity());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.clearFragment(clearFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, inclusive);
                }
            }, DELAY);
        } else {
            mActivity.clearFragment(clearFragmentClass, extras, inAnim, outAnim, backInAnim, backOutAnim, inclusive);
        }
    }

    // ========================================= Anims =========================================

    public int getForwardInAnima() {
        // Default forward transition; used whenever forwardFragment is called without explicit
        // animations.
        return R.anim.activitycutover_push_left_in;
    }

    public int getForwardOutAnima() {
        return R.anim.activitycutover_push_left_out;
    }

    public int getBackInAnima() {
        return R.anim.activitycutover_push_right_in;
    }

    public int getBackOutAnima() {
        return R.anim.activitycutover_push_right_out;
    }

    // ========================================= Cuover =========================================

    public boolean getCutoverMode() {
        // Reads the mode live from the activity on every call, so it needs mActivity attached.
        return mActivity.getTransitionMode();
    }

// ========================================= Activity Callback =========================================
    public Bundle onBackParameters() {
        // Default is null, meaning this fragment supplies no back parameters unless a subclass
        // overrides it.
        return null;
    }

// ========================================= Fragment Callback =========================================

    /**
     * 对话框回调接口
     *
     * @param dialogTag 对话框标识
     * @param ok        是否点击了确定按钮
     * @param which     具体点击了哪一个按钮
     */
    public void onDialogDone(String dialogTag, boolean ok, int which) {

    }

    /**
     * Result callback; does nothing by default.
     */
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @param event
     * @return Return false by default.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void onReceiveMessage(Message msg) {

    }

// ========================================= Animation =========================================

    /**
     * Loads <code>nextAnim</code> when the default has no animation, runs it on a hardware layer
     * and notifies the start and end of the transition.
     *
     * @param transit The value set by
     *                {@link FragmentTransaction#setTransition(int)}. If no value has
     *                been set, defaults to {@link FragmentTransaction#TRANSIT_NONE}.
     * @param enter   Determines the type of animation. true when the
     *                Fragment is added, attached, or shown; false for when it
     *                is removed, detached, or hidden.
     * @param nextAnim If the FragmentManager has no default animation, this is the
     *                 resource set by {@link FragmentTransaction#setCustomAnimations(int, int)}.
     *                 If the fragment is null, this will be 0.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Log.v("", "--->TEST onCreateAnimation: " + (enter ? "enter, " : "exit, ") + (nextAnim > 0 ? "anim, " : "don't anim, ") + getClass().getName());
        // Any animation from the framework's own lookup takes priority over nextAnim.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        // 如果没有动画，则提供的nextAnim是一个资源id(0<id<int.max)
        if (anim == null && nextAnim != 0) {
            // nextAnim is the resource set through custom animations; 0 means none was given, so
            // nothing is loaded.
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        // With no animation or no view, no listener is attached, so neither the start hook nor
        // performTransitionAnimationEnd runs from here.
        if (anim != null && this.getView() != null) {
            // Must run before the next line: shouldRunOnHWLayer requires the current layer type to
            // be NONE, so checking after switching to HARDWARE would always give false.
            final boolean hwLayer = shouldRunOnHWLayer(this.getView(), anim);
            // The view is on a hardware layer from creation until the start callback posts the
            // final choice.
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.v("", "--->TEST animation start: " + (enter ? "enter" : "back") + ", " + getClass().getName());
                    final View startView = FragmentBase.this.getView();
                    if (startView != null) {
                        // The layer change is posted to the view's queue rather than made inside
                        // the animation callback.
                        startView.post(new Runnable() {
                            @Override
                            public void run() {
                                // If the check found an alpha animation over overlapping content
                                // on a NONE layer, the hardware layer stays on for the run;
                                // otherwise the view goes back to NONE.
                                ViewCompat.setLayerType(startView, hwLayer ? ViewCompat.LAYER_TYPE_HARDWARE : ViewCompat
                                        .LAYER_TYPE_NONE, null);
                            }
                        });
                    }
                    performTransitionAnimationStart(enter);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.v("", "--->TEST animation end: " + (enter ? "enter" : "back") + ", " + getClass().getName());
                    final View endView = FragmentBase.this.getView();
                    // Reset only when hwLayer is true; in the other case the start callback has
                    // already set NONE.
                    if (endView != null && hwLayer) {
                        endView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewCompat.setLayerType(endView, ViewCompat.LAYER_TYPE_NONE, null);
                            }
                        });
                    }
                    // Runs even when the view has gone, so the activity still gets its mark.
                    performTransitionAnimationEnd(enter);
                }
            });
        }
        return anim;
    }

    private boolean shouldRunOnHWLayer(View v, Animation anim) {
        // All three must hold. Example: a view with no layer and overlapping children, animated by
        // an AnimationSet holding a translate and an AlphaAnimation, gives true; the same view
        // with only a translate gives false.
        return ViewCompat.getLayerType(v) == ViewCompat.LAYER_TYPE_NONE && ViewCompat.hasOverlappingRendering(v)
                && modifiesAlpha(anim);
    }

    private boolean modifiesAlpha(Animation anim) {
        if (anim instanceof AlphaAnimation) {
            return true;
        } else if (anim instanceof AnimationSet) {
            // Only the direct children of the set are checked, so an AlphaAnimation inside a
            // nested AnimationSet is not found and the result is false.
            List<Animation> animations = ((AnimationSet) anim).getAnimations();
            for (int i = 0; i < animations.size(); i++) {
                if (animations.get(i) instanceof AlphaAnimation) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Empty subclass hook, called from the start listener with the same enter flag as
     * onCreateAnimation.
     */
    protected void onTransitionAnimationStart(boolean enter) {
    }

    /**
     * Empty subclass hook, called after the activity has been marked.
     */
    protected void onTransitionAnimationEnd(boolean enter) {
    }

    private void performTransitionAnimationStart(boolean enter) {
        onTransitionAnimationStart(enter);
    }

    private void performTransitionAnimationEnd(boolean enter) {
        // 当FragmentActivity内无动画或动画结束时标记
        mActivity.transitionAnimationMark();
        onTransitionAnimationEnd(enter);
    }

// ========================================= Animation =========================================

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needs mActivity to be non-null; the fragment is registered with the leak watcher only
        // when the application object is a BaseApplication.
        if (mActivity.getApplicationContext() instanceof BaseApplication) {
            BaseApplication.getRefWatcher(mActivity).watch(this);
        }
    }
}
