/*
 * Shows a prenatal reminder as a DialogFragment with a description, a date, a confirm button, a
 * decline button and a close icon. Callers fill a Builder, whose build packs the texts and flags
 * into the arguments Bundle and hands the listener over directly. initViews reads that Bundle back
 * when the view is created. A button press dismisses the dialog and reports the fragment tag and a
 * DialogInterface button constant to the listener, while the close icon only dismisses. show adds
 * the fragment under the given tag, or a default one, so the same tag comes back in the callback.
 */
package com.meldavel.prenatal.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.dialog.DialogCancelHelper;
import com.meldavel.framework.view.dialog.DialogDismissHelper;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.prenatal.R;

/**
 * 产检提醒对话框
 */
public class PrenatalRemindDialog extends DialogFragment {
    /**
     * Receives onDialogDone; while it is null, every result is dropped.
     */
    private AlertDialogClickListener listener;

    /**
     * After the fragment is recreated the field is null, so the host activity is used when it
     * implements AlertDialogClickListener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof AlertDialogClickListener) {
            listener = (AlertDialogClickListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the window background and sets the enter and exit animation style; both steps are
        // skipped when the dialog has no window.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setWindowAnimations(R.style.AlertDialogAnimation);
        }

        View rootView = inflater.inflate(R.layout.fragment_prenatal_remind_dialog, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        ImageView ivDesc = rootView.findViewById(R.id.iv_dialog_prenatal_remind_close);
        TextView tvDesc = rootView.findViewById(R.id.tv_dialog_prenatal_remind_desc);
        TextView tvDate = rootView.findViewById(R.id.tv_dialog_prenatal_remind_date);
        TextView tvYes = rootView.findViewById(R.id.btn_dialog_prenatal_remind_yes);
        TextView tvNo = rootView.findViewById(R.id.btn_dialog_prenatal_remind_no);

        // The font file is loaded from the activity's assets on every view creation and is applied
        // only to the description.
        if (getActivity() != null) {
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FONT_CATOON.TTF");
            tvDesc.setTypeface(tf);
        }

        Bundle args = getArguments();

        // Keys missing from the Bundle leave the empty-text and false defaults; newInstance always
        // writes all six keys, so these defaults only matter for a Bundle filled some other way.
        if (args != null) {
            String desc = "";
            String date = "";
            String yes = "";
            String no = "";
            boolean cancelable = false;
            boolean transparent = false;

            if (args.containsKey("alert-desc")) {
                desc = args.getString("alert-desc");
            }
            if (args.containsKey("alert-date")) {
                date = args.getString("alert-date");
            }
            if (args.containsKey("alert-positive")) {
                yes = args.getString("alert-positive");
            }
            if (args.containsKey("alert-negative")) {
                no = args.getString("alert-negative");
            }
            if (args.containsKey("alert-cancelable")) {
                cancelable = args.getBoolean("alert-cancelable");
            }
            if (args.containsKey("alert-transparent")) {
                transparent = args.getBoolean("alert-transparent");
            }

            tvDesc.setText(desc);
            tvDate.setText(date);
            tvYes.setText(yes);
            tvNo.setText(no);
            setCancelable(cancelable);

            // Transparent mode removes the dim and blur behind the dialog, so the screen
            // underneath stays undimmed.
            if (transparent) {
                if (getDialog().getWindow() != null) {
                    getDialog().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                }
            }
        }

        tvYes.setOnClickListener(v -> onClick(v));
        tvNo.setOnClickListener(v -> onClick(v));

        // The same helper objects are registered as the dialog's cancel and dismiss listeners and
        // are then attached to the dialog.
        DialogCancelHelper cancelListener = DialogCancelHelper.create(this);
        DialogDismissHelper dismissListener = DialogDismissHelper.create(this);

        getDialog().setOnCancelListener(cancelListener);
        getDialog().setOnDismissListener(dismissListener);
        cancelListener.attach(getDialog());
        dismissListener.attach(getDialog());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //关闭Api26背景高亮
            tvYes.setDefaultFocusHighlightEnabled(false);
            tvNo.setDefaultFocusHighlightEnabled(false);
        }

        ivDesc.setOnClickListener(v -> onClick(v));
    }

    private void onClick(View v) {
        // Ignores clicks once the fragment is detached or has no activity, so dismissal and
        // callbacks do not run without a host.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Dismissal happens before any result is sent, and for every view, including the close
        // icon, which sends nothing; a press that ClickUtil flags as fast still dismisses but
        // sends no result.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_dialog_prenatal_remind_yes) {
            if (!ClickUtil.isFastClick()) {
                dispatchResult(getTag(), DialogInterface.BUTTON_POSITIVE);
            }
        } else if (v.getId() == R.id.btn_dialog_prenatal_remind_no) {
            if (!ClickUtil.isFastClick()) {
                dispatchResult(getTag(), DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    private void dispatchResult(String tag, int which) {
        if (listener != null) {
            listener.onDialogDone(tag, which);
        }
    }

    /**
     * Instances come from Builder.build. Only the texts and flags go into the arguments, which
     * survive recreation; the listener is held only in a field.
     */
    private static PrenatalRemindDialog newInstance(String desc, String date, String yes, String no, boolean cancelable, boolean transparent, AlertDialogClickListener listener) {
        PrenatalRemindDialog alert = new PrenatalRemindDialog();
        alert.setListener(listener);
        Bundle args = new Bundle();
        args.putString("alert-desc", desc);
        args.putString("alert-date", date);
        args.putString("alert-positive", yes);
        args.putString("alert-negative", no);
        args.putBoolean("alert-cancelable", cancelable);
        args.putBoolean("alert-transparent", transparent);
        alert.setArguments(args);
        return alert;
    }

    private void setListener(AlertDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) { // 覆写show方法
        if (!isAdded()) { // 如果已经添加当中则不重复出现在fragment堆栈
            // An empty or null tag is replaced by a fixed default, which getTag later passes to
            // onDialogDone.
            String sTag = tag;
            if (TextUtils.isEmpty(sTag)) {
                sTag = "alert_def_tag";
            }
            // commitAllowingStateLoss lets show run even after the host's state is saved; the
            // transaction is scheduled rather than run at once.
            manager.beginTransaction().add(this, sTag).commitAllowingStateLoss();
        }
    }

    /**
     * Starts with empty texts, cancelable true and transparent false; only the description, date
     * and listener can be changed here.
     */
    public static class Builder {
        private String desc = "";
        private String date = "";
        private String yes = "";
        private String no = "";
        private AlertDialogClickListener listener;
        private boolean cancelable = true;
        private boolean transparent;


        public Builder setDescription(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setListener(AlertDialogClickListener listener) {
            this.listener = listener;
            return this;
        }
        /**
         * Empty button labels fall back to fixed confirm and do-not-remind texts before the dialog
         * is created.
         */
        public PrenatalRemindDialog build() {
            if (TextUtils.isEmpty(yes)) {
                yes = "确定";
            }

            if (TextUtils.isEmpty(no)) {
                no = "不再提醒";
            }

            return newInstance(desc, date, yes, no, cancelable, transparent, listener);
        }
    }
}
