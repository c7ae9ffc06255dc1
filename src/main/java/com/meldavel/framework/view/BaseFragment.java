package com.meldavel.framework.view;

/**
 * Page fragment of PageFragmentActivity. The body is FragmentBase; this adds the "transition"
 * names PageFragmentActivity and its pages use.
 */
public class BaseFragment extends FragmentBase {

    /**
     * Called by PageFragmentActivity on the page being left, before the history changes.
     */
    public void onPerformLeave() {
        onLeave();
    }

    /**
     * true while the host is going forward (forward, jump, clear), false while going back.
     */
    public boolean getTransitionMode() {
        return mActivity.getTransitionMode();
    }
}
