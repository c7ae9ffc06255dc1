/*
 * Shows a text-entry dialog, either with the default window placement or pinned full-width to the
 * bottom of the screen, and hands the typed text to a finish callback that decides whether the
 * dialog closes. The nested builder collects options and copies them into a new dialog through
 * setters, and the dialog keeps them in fields until it is shown. onCreateDialog inflates one of
 * two layouts and looks up the views. showNow then pushes the title, subtitle, hint, text, input
 * type, allowed digits, line limit and length limit into those views. onStart applies the dim
 * setting, and onResume widens the bottom variant to the screen width.
 */
package com.meldavel.library.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.library.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * All options live only in fields filled through setters before showing; none of them are written
 * to the fragment's arguments Bundle.
 */
public class EditDialog extends DialogFragment {
    private View dialogView;
    private View doneButton;
    private String hint;
    private EditText inputView;
    private String inputText;
    private onFinishListener finishListener;
    private String title;
    private TextView titleView;
    private TextView subtitleView;
    private String subtitle;
    /**
     * True selects the bottom layout and a full-width window anchored to the bottom edge; false
     * selects the plain layout in the theme's default position.
     */
    private boolean bottom = false;
    /**
     * The builder passes 20 characters and 1 line unless the caller changes them.
     */
    private int maxLength;
    private int maxLines;
    private int windowAnimations;
    /**
     * Milliseconds between an accepted Done click and the actual dismiss, which is posted on the
     * Done button.
     */
    private int dismissDelay;
    /**
     * Zero keeps whatever input type the layout declares.
     */
    private int inputType = 0;
    /**
     * -1, the builder's default, leaves the window's dim untouched; a dialog created without the
     * builder starts at 0, which passes the check in onStart and is applied as a dim of 0.
     */
    private float dimAmount;
    /**
     * Null or empty keeps the layout's key listener; otherwise only these characters can be typed.
     */
    private String digits;
    private DialogInterface.OnDismissListener dismissListener;

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setDismissDelay(int dismissDelay) {
        this.dismissDelay = dismissDelay;
    }

    @SuppressWarnings("unused")
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @SuppressWarnings("unused")
    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    @SuppressWarnings("unused")
    public void setHint(String hint) {
        this.hint = hint;
    }

    @SuppressWarnings({"RedundantThrows"})
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();
        // The bottom variant stretches the window to full width, wraps its height and anchors it
        // to the bottom; onResume sets the width again once the window is showing.
        if (bottom) {
            dialogView = View.inflate(getContext(), R.layout.dialog_bottom_edit, null);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
        } else {
            dialogView = View.inflate(getContext(), R.layout.dialog_edit, null);
        }
        // Cancel hides the keyboard and dismisses without calling the finish listener.
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancel);
        doneButton = dialogView.findViewById(R.id.btn_done);
        titleView = dialogView.findViewById(R.id.tv_title);
        subtitleView = dialogView.findViewById(R.id.tv_subtitle);
        inputView = dialogView.findViewById(R.id.et_input);
        // Zero means no animation style was given, so the window keeps the theme's animations.
        if (this.windowAnimations != 0) {
            dialog.getWindow().setWindowAnimations(this.windowAnimations);
        }
        dialog.setView(dialogView);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }

    private void onCancel(View view) {
        // The keyboard is hidden while the input view is still attached, before the window goes
        // away.
        KeyboardUtils.hideSoftInput(inputView);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // FLAG_DIM_BEHIND must be set, or the window ignores dimAmount.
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
        if (bottom) {
            // Width is the screen width in pixels, and the height wraps the content.
            getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        // Values are written into the views only after super.showNow, which commits the
        // transaction synchronously, so the views looked up in onCreateDialog are expected to
        // exist by now.
        super.showNow(manager, tag);
        titleView.setText(title);
        // findViewById returns null when the inflated layout has no subtitle view, and this whole
        // block is then skipped; a null or empty subtitle uses GONE so the row takes no space.
        if (subtitleView != null) {
            if (TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
            }
            subtitleView.setText(subtitle);
        }
        inputView.setHint(hint);
        inputView.setText(inputText);
        // Posting defers the cursor move until after the current UI pass; for example, text "abc"
        // leaves the cursor at index 3.
        inputView.post(this::moveCursorToEnd);
        // The input type is applied before the digits listener, because setInputType replaces the
        // key listener and would otherwise undo the digit restriction.
        if (inputType != 0) {
            inputView.setInputType(inputType);
        }
        if (!TextUtils.isEmpty(digits)) {
            inputView.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        // 0 keeps the max lines and filters declared in the layout.
        if (maxLines > 0) {
            inputView.setMaxLines(maxLines);
        }
        if (maxLength > 0) {
            // Replaces all existing filters with a single length filter; with maxLength 20,
            // pasting 25 characters keeps only the first 20.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            inputView.setFilters(filters);
        }
        // The Done listener is attached only here, so the button is inert if the dialog is shown
        // some other way than showNow.
        doneButton.setOnClickListener(this::onDoneClick);
    }

    private void moveCursorToEnd() {
        inputView.setSelection(inputView.getText().length());
    }

    private void onDoneClick(View view) {
        // Without a finish listener, Done does nothing and the dialog stays open.
        if (finishListener == null) {
            return;
        }
        // A true result accepts the input: the dismiss listener is called at once with a null
        // dialog and cleared, the keyboard is hidden, and dismiss runs dismissDelay ms later. A
        // false result keeps the dialog open with its text.
        if (finishListener.onFinish(inputView.getText().toString())) {
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
                dismissListener = null;
            }
            KeyboardUtils.hideSoftInput(inputView);
            doneButton.postDelayed(this::dismiss, dismissDelay);
        }
    }

    public void setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
    }

    @SuppressWarnings("WeakerAccess")
    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    @SuppressWarnings("WeakerAccess")
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @SuppressWarnings("unused")
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    @SuppressWarnings("WeakerAccess")
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setOnFinishListener(onFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void setDigits(String digits) {
        this.digits = digits;
    }

    /**
     * Returning true closes the dialog; returning false keeps it open for further editing.
     */
    public interface onFinishListener {
        boolean onFinish(String content);
    }

    /**
     * Its defaults differ from the dialog's raw fields: 20 characters, 1 line, and a dim of -1,
     * meaning the dim is left untouched.
     */
    public static class EditDialogBuilder {
        private boolean bottom = false;
        private String hint;
        private String inputText;
        private String title;
        private String subtitle;
        private onFinishListener finishListener;
        private int maxLength = 20;
        private int inputType = 0;
        private int maxLines = 1;
        private int dismissDelay;
        private float dimAmount = -1f;
        private String digits;
        private DialogInterface.OnDismissListener dismissListener;
        // value is styleId
        private int windowAnimations = 0;

        @SuppressWarnings("unused")
        public EditDialogBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setDismissDelay(int dismissDelay) {
            this.dismissDelay = dismissDelay;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setOnFinishListener(onFinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setBottom(boolean bottom) {
            this.bottom = bottom;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        @SuppressWarnings("unused")
        public EditDialogBuilder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public EditDialogBuilder setWindowAnimations(@StyleRes int windowAnimations) {
            this.windowAnimations = windowAnimations;
            return this;
        }

        public EditDialogBuilder setDigits(String digits) {
            this.digits = digits;
            return this;
        }

        public EditDialog build() {
            // Each build creates a fresh dialog, so one builder can be reused to show several.
            EditDialog dialog = new EditDialog();
            dialog.setTitle(title);
            dialog.setSubtitle(subtitle);
            dialog.setHint(hint);
            dialog.setInputText(inputText);
            dialog.setOnFinishListener(finishListener);
            dialog.setInputType(inputType);
            dialog.setMaxLength(maxLength);
            dialog.setBottom(bottom);
            dialog.setMaxLines(maxLines);
            dialog.setDismissDelay(dismissDelay);
            dialog.setWindowAnimations(windowAnimations);
            dialog.setDigits(digits);
            dialog.setDimAmount(dimAmount);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        public void show(FragmentManager fragmentManager, String tag) {
            // Uses showNow rather than show, because EditDialog.showNow fills the views right
            // after the synchronous commit.
            build().showNow(fragmentManager, tag);
        }

        public void show(FragmentManager fragmentManager) {
            show(fragmentManager, null);
        }
    }
}
