/*
 * Calls onLazyLoad once, the first time the fragment becomes visible to the user; setNeedLoad can
 * arm it again or disable it, and subclasses override onLazyLoad.
 */
package com.meldavel.fetalmonitor.fragment;

import androidx.fragment.app.Fragment;

public class LazyLoadFragment extends Fragment {
    private boolean needLoad = true;

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needLoad) {
            onLazyLoad();
            needLoad = false;
        }
    }

    public void onLazyLoad() {

    }
}
