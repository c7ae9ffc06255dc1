/*
 * Maps the boolean barState attribute onto a MyProgressBar: true calls start and false calls stop.
 */
package com.meldavel.library.util.databinding.bindingadapter.progressbar;

import androidx.databinding.BindingAdapter;

import com.meldavel.library.view.MyProgressBar;

public class ProgressBarBindingAdapter {
    /**
     * 控制动画开始结束
     */
    @BindingAdapter(value = {"barState"})
    public static void bindBarState(MyProgressBar barView, boolean barState) {

        // A null view is skipped, so neither start nor stop is reached.
        if (barView != null) {
            if (barState) {
                barView.start();
            }else {
                barView.stop();
            }
        }
    }

}
