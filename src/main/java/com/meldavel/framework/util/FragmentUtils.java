package com.meldavel.framework.util;

import androidx.fragment.app.Fragment;

/**
 * Fragment 状态
 */
public class FragmentUtils {

    private FragmentUtils() {
    }

    /** added to an activity that is not finishing, and not being removed */
    public static boolean isAvailable(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    public static boolean isAlive(Fragment fragment) {
        return isAvailable(fragment) && !fragment.isDetached();
    }
}
