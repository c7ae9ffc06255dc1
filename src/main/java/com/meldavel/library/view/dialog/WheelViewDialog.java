/*
 * Shows a picker of up to three linked wheels over a list of items, either in the default window
 * position or pinned full-width to the bottom, and reports the chosen indexes to a finish
 * callback. The builder copies items, start indexes, side texts and options into the dialog.
 * onCreateDialog inflates the layout and calls populateWheels, which builds one wheel when items
 * are set and adds a second and third only when the items implement IWheelViewData with non-empty
 * sub-data. Selection listeners record the chosen indexes, child-data callbacks read them to
 * refill the next wheel, and Done passes the first-level item plus all three indexes to the
 * callback.
 */
package com.meldavel.library.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.common.IWheelViewData;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.library.R;
import com.meldavel.library.util.WheelViewStyles;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

public class WheelViewDialog<T> extends DialogFragment {
    private View dialogView;
    private LinearLayout wheelContainer;
    private List<T> items;
    /**
     * Start position for each wheel, one entry per level; each entry indexes into the list shown
     * by that level's wheel.
     */
    private int[] selectedIndexes;
    /**
     * Side text for each wheel, one entry per level that is built.
     */
    private String[] extraTexts;
    private onFinishListener<T> finishListener;
    private View doneButton;
    private String title;
    /**
     * These start at 0 and are set only by the selection listeners below; onDoneClick reports them
     * as they are.
     */
    private int selectedFirst;
    private int selectedSecond;
    private int selectedThird;
    /**
     * True uses the plain layout with default window placement; false uses the bottom layout with
     * a full-width window anchored to the bottom.
     */
    private boolean inline;
    /**
     * Milliseconds between Done and the posted dismiss.
     */
    private long delayMillis = 0;
    private int windowAnimations;
    /**
     * -1 from the builder leaves the window's dim untouched; a dialog created without the builder
     * starts at 0, which is applied.
     */
    private float dimAmount;
    private DialogInterface.OnDismissListener dismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();
        if (inline) {
            dialogView = View.inflate(getContext(), R.layout.dialog_wheel_view, null);
        } else {
            dialogView = View.inflate(getContext(), R.layout.dialog_bottom_wheel_view, null);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
        doneButton = dialogView.findViewById(R.id.btn_done);
        // The container must be looked up before populateWheels, which adds the wheels into it.
        wheelContainer = dialogView.findViewById(R.id.ll_wheel_view);
        ((TextView) (dialogView.findViewById(R.id.tv_title))).setText(title);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancel);
        if (this.windowAnimations != 0) {
            dialog.getWindow().setWindowAnimations(this.windowAnimations);
        }
        dialog.setView(dialogView);
        populateWheels();
        return dialog;
    }

    private void onCancel(View view) {
        dismiss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // FLAG_DIM_BEHIND must be set for dimAmount to take effect.
        if (dimAmount != -1f) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = dimAmount;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!inline) {
            getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void populateWheels() {
        // With no items, no wheels are built and the return skips wiring the Done button, so Done
        // does nothing.
        if (items == null) {
            return;
        }
        WheelView<T> wheelView = new WheelView<>(getContext());
        wheelView.setWheelData(items);
        wheelView.setWheelSize(5);
        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(getContext()));
        // selectedIndexes[0] must be a valid index into items.
        wheelView.setSelection(selectedIndexes[0], false);
        wheelView.setStyle(WheelViewStyles.createWheelStyle(getContext()));
        wheelView.setExtraText(extraTexts[0], getContext().getResources().getColor(R.color.violet), getContext().getResources().getInteger(R.integer.extraTextSize), getContext().getResources().getInteger(R.integer.extraTextMargin));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setOnWheelItemSelectedListener(this::onFirstWheelSelected);
        addWheel(wheelView);
        // hasSubData checks only the first item, so either every item gets a second wheel or none
        // do.
        if (hasSubData(items)) {
            WheelView<IWheelViewData> subWheel1 = new WheelView<>(getContext());
            subWheel1.setWheelSize(5);
            addWheel(subWheel1);
            subWheel1.setStyle(WheelViewStyles.createWheelStyle(getContext()));
            // The second wheel starts with the sub-data of the preselected first item, and
            // selectedIndexes[1] indexes within that list.
            subWheel1.setWheelData(((IWheelViewData) (items.get(selectedIndexes[0]))).getSubData());
            subWheel1.setWheelAdapter(new ArrayWheelAdapter<>(getContext()));
            subWheel1.setSelection(selectedIndexes[1], false);
            subWheel1.setExtraText(extraTexts[1], getContext().getResources().getColor(R.color.violet), getContext().getResources().getInteger(R.integer.extraTextSize), getContext().getResources().getInteger(R.integer.extraTextMargin));
            subWheel1.setSkin(WheelView.Skin.Holo);
            //关联第二个滚轮，并通过子数据监听使其随第一个滚轮联动
            wheelView.join(subWheel1);
            subWheel1.setOnWheelItemSelectedListener(this::onSecondWheelSelected);
            // When the first wheel moves, getSecondWheelData supplies the new list; it reads
            // selectedFirst rather than its own arguments.
            wheelView.setOnWheelItemChildDataListener(this::getSecondWheelData);
            // Whether a third wheel exists is decided from the first item's sub-data, while its
            // starting data follows the preselected path.
            if (hasSubData(((IWheelViewData) (items.get(0))).getSubData())) {
                WheelView<IWheelViewData> subWheel2 = new WheelView<>(getContext());
                subWheel2.setStyle(WheelViewStyles.createWheelStyle(getContext()));
                subWheel2.setWheelSize(5);
                addWheel(subWheel2);
                // For example, with selectedIndexes {2, 1, 0}, the third wheel shows the sub-data
                // of entry 1 within item 2's sub-data, starting at entry 0.
                subWheel2.setWheelData(((IWheelViewData) (((IWheelViewData) (items.get(selectedIndexes[0]))).getSubData().get(selectedIndexes[1]))).getSubData());
                subWheel2.setWheelAdapter(new ArrayWheelAdapter<>(getContext()));
                subWheel2.setSelection(selectedIndexes[2], false);
                subWheel2.setExtraText(extraTexts[2], getContext().getResources().getColor(R.color.violet), getContext().getResources().getInteger(R.integer.extraTextSize), getContext().getResources().getInteger(R.integer.extraTextMargin));
                subWheel2.setSkin(WheelView.Skin.Holo);
                subWheel1.join(subWheel2);
                subWheel2.setOnWheelItemSelectedListener(this::onThirdWheelSelected);
                subWheel1.setOnWheelItemChildDataListener(this::getThirdWheelData);
            }
        }
        doneButton.setOnClickListener(this::onDoneClick);
    }

    private void onFirstWheelSelected(int index, Object item) {
        selectedFirst = index;
    }

    private void onSecondWheelSelected(int index, Object item) {
        selectedSecond = index;
    }

    private List getSecondWheelData(int index, Object item) {
        // Returns the sub-data of the item last reported for the first wheel.
        return ((IWheelViewData) items.get(selectedFirst)).getSubData();
    }

    private void onThirdWheelSelected(int index, Object item) {
        selectedThird = index;
    }

    private List getThirdWheelData(int index, Object item) {
        // Walks two levels down using the last indexes reported for the first and second wheels.
        return ((IWheelViewData) ((IWheelViewData) items.get(selectedFirst)).getSubData().get(selectedSecond)).getSubData();
    }

    private void onDoneClick(View view) {
        // The dismiss listener is called once with a null dialog and then cleared, so the later
        // onDismiss does not call it again.
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
            dismissListener = null;
        }
        // Even with a delay of 0, the posted dismiss runs after this method returns, so the finish
        // callback below runs first.
        doneButton.postDelayed(this::dismiss, delayMillis);
        // finishListener must be set, because it is called without a null check; only the
        // first-level item is passed, and deeper choices arrive as indexes.
        finishListener.onFinish(items.get(selectedFirst), selectedFirst, selectedSecond, selectedThird);
    }

    private void addWheel(WheelView wheelView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each wheel gets the same weight of 1 in the container.
        params.weight = 1;
        this.wheelContainer.addView(wheelView, params);
    }

    private <WVD> boolean hasSubData(List<WVD> data) {
        // Returns false for a null or empty list, a first element that is not IWheelViewData, or a
        // first element whose sub-data is null or empty; later elements are not checked.
        return data != null && data.size() > 0 &&
                data.get(0) instanceof IWheelViewData &&
                (((IWheelViewData) data.get(0)).getSubData() != null) &&
                (((IWheelViewData) data.get(0)).getSubData().size() > 0);
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setInline(boolean inline) {
        this.inline = inline;
    }

    public void setSelectedIndexes(int[] selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

    public void setExtraTexts(String[] extraTexts) {
        this.extraTexts = extraTexts;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public void setOnFinishListener(onFinishListener<T> onFinishListener) {
        finishListener = onFinishListener;
    }

    public interface onFinishListener<T> {
        void onFinish(T item, int selectedFirst, int selectedSecond, int selectedThird);
    }

    @SuppressWarnings("unused")
    public void setDelay(long delay) {
        this.delayMillis = delay;
    }

    public void setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
    }

    @SuppressWarnings("unused")
    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Defaults: inline true, start indexes {0, 0, 0}, three empty side texts, no delay, and a dim
     * of -1 meaning untouched.
     */
    public static class WheelViewDialogBuilder<T> {
        private List<T> items;
        private int[] selectedIndexes = {0, 0, 0};
        private String[] extraTexts = {"", "", ""};
        private boolean inline = true;
        private int windowAnimations;
        private String title;
        private onFinishListener<T> finishListener;
        private long delayMillis = 0;
        private float dimAmount = -1f;
        private DialogInterface.OnDismissListener dismissListener;

        public WheelViewDialogBuilder<T> setItems(List<T> items) {
            this.items = items;
            return this;
        }

        @SuppressWarnings("unused")
        public WheelViewDialogBuilder<T> setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        @SuppressWarnings("unused")
        public WheelViewDialogBuilder<T> setDelay(long delay) {
            this.delayMillis = delay;
            return this;
        }

        @SuppressWarnings("unused")
        public WheelViewDialogBuilder<T> setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        @SuppressWarnings("unused")
        public WheelViewDialogBuilder<T> setOnFinishListener(onFinishListener<T> onFinishListener) {
            this.finishListener = onFinishListener;
            return this;
        }

        //需要传入3个值
        @SuppressWarnings("unused")
        public WheelViewDialogBuilder<T> setSelectedIndexes(int... selectedIndexes) {
            // Each value indexes its own level; for example, with 2, 1, 0 the second wheel starts
            // at entry 1 of item 2's sub-data.
            this.selectedIndexes = selectedIndexes;
            return this;
        }

        @SuppressWarnings("unused")
        //对应WheelView的extraText，需要传入3个值
        public WheelViewDialogBuilder<T> setExtraTexts(String... extraTexts) {
            this.extraTexts = extraTexts;
            return this;
        }

        @SuppressWarnings("unused")
        public WheelViewDialogBuilder<T> setInline(boolean inFragment) {
            this.inline = inFragment;
            return this;
        }

        @SuppressWarnings("unused")
        public WheelViewDialogBuilder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        public WheelViewDialog<T> build() {
            WheelViewDialog<T> dialog = new WheelViewDialog<>();
            // Leaving items null gives a dialog with no wheels and an inert Done button.
            if (items != null) {
                dialog.setItems(items);
            }
            dialog.setSelectedIndexes(selectedIndexes);
            dialog.setExtraTexts(extraTexts);
            dialog.setTitle(title);
            dialog.setOnFinishListener(finishListener);
            dialog.setInline(inline);
            dialog.setDelay(delayMillis);
            dialog.setWindowAnimations(windowAnimations);
            dialog.setDimAmount(dimAmount);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        public void show(FragmentManager fragmentManager, String tag) {
            // The dialog is committed synchronously through showNow.
            build().showNow(fragmentManager, tag);
        }

        public void show(FragmentManager fragmentManager) {
            show(fragmentManager, null);
        }
    }
}
