/*
 * Calls onViewVisible the first time the fragment becomes visible to the user while the resume
 * flag is set, then clears the flag.
 */
package com.meldavel.gravidaedition;

import androidx.fragment.app.Fragment;

public class DeviceSettingFragment extends Fragment {
    private boolean mHasResume = true;

    public void setResumeState(boolean visible) {
        this.mHasResume = visible;
    }

    public boolean getResumeState() {
        return mHasResume;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mHasResume) {
            onViewVisible();
            // Stays false until setResumeState(true) re-arms it.
            mHasResume = false;
        }
    }

    public void onViewVisible() {

    }
}
