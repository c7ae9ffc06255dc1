/*
 * Shows a bottom sheet that opens fully expanded, with a height equal to the display height minus
 * topOffset, and snaps back to expanded whenever the user starts dragging it. onCreateDialog
 * supplies a dialog with a transparent theme. onStart, which runs each time the dialog becomes
 * visible, sizes the sheet container, stores its behavior and registers the drag callback.
 */
package com.meldavel.library.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.meldavel.library.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    /**
     * Stays null until onStart finds the sheet container.
     */
    public BottomSheetBehavior<FrameLayout> behavior;

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Pixels subtracted from the display height. For example, a 1920-pixel display with an offset
     * of 200 gives a 1720-pixel sheet.
     */
    private int topOffset = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() == null) {
            // Without a context the superclass's default dialog is used, and the transparent style
            // is not applied.
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
        return bottomSheetDialog;
    }


    /**
     * 在onStart时设置弹窗高度与Behavior
     */
    @Override
    public void onStart() {
        super.onStart();

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // design_bottom_sheet is the Material dialog's sheet container. If it is absent, the
        // height, state and callback are all skipped.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog())
                .getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            //设置底部弹窗的高度
            CoordinatorLayout.LayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams());
            int height = getHeight();
            layoutParams.height = height;

            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            //拖动时保持展开状态
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    public int getHeight() {
        // 1920 is returned when there is no context or window manager; otherwise the default
        // display's size is measured in pixels.
        int defaultHeight = 1920;
        if (getContext() == null) {
            return defaultHeight;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(point);
            return point.y - getTopOffset();
        }
        return defaultHeight;
    }

}
