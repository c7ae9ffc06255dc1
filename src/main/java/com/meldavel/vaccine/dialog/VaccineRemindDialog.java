/*
 * Shows a reminder dialog with a description, a date, two text buttons and a close icon, built
 * through VaccineRemindDialogBuilder. The builder fills in defaults and passes everything to
 * newInstance, which stores texts and flags in the arguments Bundle and the listener in a field.
 * show adds the fragment; onCreateView styles the window, and initViews reads the arguments back
 * and wires the clicks. Every click dismisses the dialog, and the two buttons also report the
 * fragment tag with -1 or -2 to the listener.
 */
package com.meldavel.vaccine.dialog;

import android.content.Context;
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
import com.meldavel.vaccine.R;

/**
 * Texts and flags travel in the arguments, but the click listener is only a field, so an instance
 * recreated without the builder reports to its host activity instead.
 */
public class VaccineRemindDialog extends DialogFragment{

    private AlertDialogClickListener listener;

    /**
     * After the fragment is recreated the field is null, so the host activity is used when it
     * implements AlertDialogClickListener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an empty field is filled, so a listener given to the builder takes precedence over
        // the activity.
        if (listener == null && context instanceof AlertDialogClickListener) {
            listener = (AlertDialogClickListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is made transparent so only the inflated layout's own background shows, and
        // it gets the shared dialog animation; both are skipped when the dialog has no window.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setWindowAnimations(R.style.AlertDialogAnimation);
        }
        View root = inflater.inflate(R.layout.fragment_vaccine_remind_dialog, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        ImageView ivClose = root.findViewById(R.id.iv_dialog_prenatal_remind_close);
        TextView tvRemind = root.findViewById(R.id.tv_dialog_prenatal_remind_desc);
        TextView tvReminDate = root.findViewById(R.id.tv_dialog_prenatal_remind_date);
        TextView tvYes = root.findViewById(R.id.btn_dialog_prenatal_remind_yes);
        TextView tvNo = root.findViewById(R.id.btn_dialog_prenatal_remind_no);
        // Loading the asset font needs the activity's AssetManager, so the default typeface stays
        // when the fragment is detached.
        if(getActivity() != null){
            tvRemind.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/FONT_CATOON.TTF"));
        }
        //提醒内容文本
        String remindContent = "";
        //提醒日期
        String remindDate = "";
        //确定文本
        String positiveText = "";
        //取消文本
        String negativeText = "";
        //是否可以取消
        boolean cancelable = false;
        //是否透明
        boolean isTransParent = false;

        Bundle args = getArguments();
        // Without arguments nothing is set on the views, and cancelable keeps the DialogFragment
        // default.
        if (args != null) {
            if (args.containsKey("alert-desc"))
                remindContent = args.getString("alert-desc");
            if (args.containsKey("alert-date"))
                remindDate = args.getString("alert-date");
            if (args.containsKey("alert-positive"))
                positiveText = args.getString("alert-positive");
            if (args.containsKey("alert-negative"))
                negativeText = args.getString("alert-negative");
            if (args.containsKey("alert-cancelable")) {
                cancelable = args.getBoolean("alert-cancelable");
            }
            if (args.containsKey("alert-transparent")) {
                isTransParent = args.getBoolean("alert-transparent");
            }
            tvRemind.setText(remindContent);
            tvReminDate.setText(remindDate);
            tvYes.setText(positiveText);
            tvNo.setText(negativeText);
            setCancelable(cancelable);
            // Clearing FLAG_DIM_BEHIND and FLAG_BLUR_BEHIND leaves the screen behind the dialog
            // undimmed and unblurred.
            if (isTransParent)
                if (getDialog().getWindow() != null) {
                    getDialog().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                }
        }

        tvYes.setOnClickListener(this::onClick);
        tvNo.setOnClickListener(this::onClick);
        DialogCancelHelper cancelHelper = DialogCancelHelper.create(this);
        DialogDismissHelper dismissHelper = DialogDismissHelper.create(this);
        getDialog().setOnCancelListener(cancelHelper);
        getDialog().setOnDismissListener(dismissHelper);
        cancelHelper.bind(getDialog());
        dismissHelper.bind(getDialog());
        // setDefaultFocusHighlightEnabled exists only from API 26, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvYes.setDefaultFocusHighlightEnabled(false);
            tvNo.setDefaultFocusHighlightEnabled(false);
        }
        ivClose.setOnClickListener(this::onClick);
    }

    private void onClick(View v) {
        // A click arriving after the fragment has left its activity is ignored, which keeps
        // dismissAllowingStateLoss from running on a detached fragment.
        if (getActivity() == null || !isAdded())
            return;
        // Dismissal comes first for all three views, so the close icon only closes the dialog, and
        // a button click that ClickUtil.isFastClick flags still closes it but reports nothing.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_dialog_prenatal_remind_yes) {
            if (!ClickUtil.isFastClick()) {
                // -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; the tag
                // lets one listener tell dialogs apart.
                notifyResult(getTag(), -1);
            }
        } else if (v.getId() == R.id.btn_dialog_prenatal_remind_no) {
            if (!ClickUtil.isFastClick()) {
                notifyResult(getTag(), -2);
            }
        }
    }

    /**
     * Without a listener the result is dropped silently.
     */
    private void notifyResult(String which, int code) {
        if (listener != null){
            listener.onDialogDone(which, code);
        }
    }

    private void setListener(AlertDialogClickListener listener){
        this.listener = listener;
    }

    /**
     * Only reachable through the builder; each text and flag goes into the Bundle under the same
     * key that initViews checks.
     */
    private static VaccineRemindDialog newInstance(String remindContent, String remindDate, String positive, String negative, boolean cancelable, boolean transparent,AlertDialogClickListener listener) {
        VaccineRemindDialog fragment = new VaccineRemindDialog();
        fragment.setListener(listener);
        Bundle args = new Bundle();
        args.putString("alert-desc", remindContent);
        args.putString("alert-date",remindDate);
        args.putString("alert-positive", positive);
        args.putString("alert-negative", negative);
        args.putBoolean("alert-cancelable", cancelable);
        args.putBoolean("alert-transparent", transparent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The isAdded check makes a repeated show on an instance that is already showing do
        // nothing. A null or empty tag becomes a fixed default, which is also what the listener
        // receives as which. commitAllowingStateLoss lets the dialog be added even after the host
        // has saved its state.
        if (!isAdded()) {
            if (TextUtils.isEmpty(tag))
                tag = "alert_def_tag";
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Collects the dialog's inputs; desc, date and listener have setters, while the other fields
     * keep their constructor values until build.
     */
    public static class VaccineRemindDialogBuilder{

        private String desc;
        private String date;
        private String positiveText;
        private String negativeText;
        private boolean transparent;
        private boolean cancelable;
        private AlertDialogClickListener listener;

        /**
         * Starts cancelable and not transparent, with empty texts that build may replace.
         */
        public VaccineRemindDialogBuilder(){
            this.desc = "";
            this.date = "";
            this.positiveText = "";
            this.negativeText = "";
            this.cancelable = true;
        }

        public VaccineRemindDialogBuilder setDesc(String desc){
            this.desc = desc;
            return this;
        }

        public VaccineRemindDialogBuilder setDate(String date){
            this.date = date;
            return this;
        }

        public VaccineRemindDialogBuilder setListener(AlertDialogClickListener listener){
            this.listener = listener;
            return this;
        }

        /**
         * Empty button texts are replaced here; since the builder sets neither, the buttons read
         * 确定 and 不再提醒, while a null desc or date is passed through unchanged.
         */
        public VaccineRemindDialog build(){
            if(TextUtils.isEmpty(positiveText)){
                positiveText = "确定";
            }
            if(TextUtils.isEmpty(negativeText)){
                negativeText = "不再提醒";
            }
            return newInstance(desc,date,positiveText,negativeText,cancelable,transparent,listener);
        }
    }
}
