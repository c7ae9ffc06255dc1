/*
 * Shows a confirm-style dialog with an optional icon, a title, a body and up to three buttons
 * (positive, neutral, negative), whose settings travel in the fragment arguments so they are still
 * there after recreation. Builder fills defaults from string resources, newInstance packs the
 * values under "alert-*" keys, and setupViews reads them back when the view is created to set
 * texts, visibility and button backgrounds. A button click dismisses the dialog and reports the
 * DialogInterface button constant with the fragment tag to a listener. That listener is either the
 * one given at build time or, after recreation, the parent fragment or activity found in onAttach.
 */
package com.meldavel.library.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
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
import com.meldavel.library.R;

/**
 * Description: 通用的对话框
 */
public class AlertDialogFragment2 extends DialogFragment {
    /**
     * Set by newInstance through setClickListener; while it is null, notifyResult silently drops
     * the click.
     */
    private AlertDialogClickListener clickListener;

    /**
     * After the fragment is recreated the field is null, so the parent fragment or the host
     * activity is used when it implements AlertDialogClickListener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (clickListener == null) {
            // The parent fragment is checked first, so when both it and the activity implement the
            // interface, the parent fragment receives the result.
            if (getParentFragment() instanceof AlertDialogClickListener) {
                clickListener = (AlertDialogClickListener) getParentFragment();
            } else if (context instanceof AlertDialogClickListener) {
                clickListener = (AlertDialogClickListener) context;
            }
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is prepared before inflating. ColorDrawable(0) is fully transparent (ARGB 0),
        // so only the layout's own background shows, and the animation style sets the enter and
        // exit transitions.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            /**获取window的LayoutParams*/
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.windowAnimations = R.style.AlertDialogAnimation;
        }
        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        View contentView = inflater.inflate(R.layout.fragment_alert_dialog_v2, container, false);
        setupViews(contentView);
        return contentView;
    }

    private void setupViews(View contentView) {
        ImageView ivIcon = contentView.findViewById(R.id.iv_alert_dialog_icon);
        TextView tvTitle = contentView.findViewById(R.id.tv_alert_dialog_title);
        TextView tvContent = contentView.findViewById(R.id.tv_alert_dialog_content);
        TextView tvPositive = contentView.findViewById(R.id.tv_alert_dialog_positive);
        TextView tvNeutral = contentView.findViewById(R.id.tv_alert_dialog_neutral);
        TextView tvNegative = contentView.findViewById(R.id.tv_alert_dialog_negative);
        View positiveLine = contentView.findViewById(R.id.alert_dialog_positive_line);
        View negativeLine = contentView.findViewById(R.id.alert_dialog_negative_line);

        int icon;
        String title;
        String content;
        String positiveText;
        String neutralText;
        String negativeText;
        boolean iconVisible;
        boolean cancelable;
        boolean transparent;

        // Without arguments none of the texts, icon or button rules are applied and the layout's
        // defaults remain; the click and dialog listeners below are still installed.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to 0, "" and false. newInstance leaves out empty neutral and
            // negative texts, so those two often take the "" fallback here.
            icon = bundle.containsKey("alert-icon") ? bundle.getInt("alert-icon") : 0;
            title = bundle.containsKey("alert-title") ? bundle.getString("alert-title") : "";
            content = bundle.containsKey("alert-content") ? bundle.getString("alert-content") : "";
            positiveText = bundle.containsKey("alert-positive") ? bundle.getString("alert-positive") : "";
            neutralText = bundle.containsKey("alert-neutral") ? bundle.getString("alert-neutral") : "";
            negativeText = bundle.containsKey("alert-negative") ? bundle.getString("alert-negative") : "";
            iconVisible = bundle.containsKey("alert-icon-visible") && bundle.getBoolean("alert-icon-visible");
            // Here a missing key means not cancelable, unlike the Builder, whose cancelable
            // defaults to true.
            cancelable = bundle.containsKey("alert-cancelable") && bundle.getBoolean("alert-cancelable");
            transparent = bundle.containsKey("alert-transparent") && bundle.getBoolean("alert-transparent");

            tvTitle.setText(title);
            tvContent.setText(content);
            tvPositive.setText(positiveText);
            setCancelable(cancelable);
            // Resource ids are positive, so an icon of 0 hides the image even when iconVisible is
            // true. The Builder supplies ic_warning_flag when the icon is shown but no id was
            // given.
            if (iconVisible && icon > 0) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(icon);
            } else {
                ivIcon.setVisibility(View.GONE);
            }
            // Clearing these flags removes the dimming and blur behind the window, so the screen
            // underneath stays fully visible.
            if (transparent && getDialog().getWindow() != null) {
                getDialog().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }

            // The layout is picked by which of neutral and negative have text; the positive button
            // is always shown. Both set: three buttons with left, center and right backgrounds and
            // both dividers. Only neutral: positive left, neutral right. Only negative: positive
            // left, negative right. Neither: a single positive button with the one-button
            // background. Example: neutral "" and negative "Cancel" take the third branch.
            if (!TextUtils.isEmpty(neutralText) && !TextUtils.isEmpty(negativeText)) {
                tvNeutral.setVisibility(View.VISIBLE);
                tvNegative.setVisibility(View.VISIBLE);
                positiveLine.setVisibility(View.VISIBLE);
                negativeLine.setVisibility(View.VISIBLE);
                tvNeutral.setText(neutralText);
                tvNegative.setText(negativeText);
                tvPositive.setBackgroundResource(R.drawable.sl_alert_dialog_left_text);
                tvNeutral.setBackgroundResource(R.drawable.sl_alert_dialog_center_text);
                tvNegative.setBackgroundResource(R.drawable.sl_alert_dialog_right_text);
            } else if (!TextUtils.isEmpty(neutralText) && TextUtils.isEmpty(negativeText)) {
                tvNeutral.setVisibility(View.VISIBLE);
                tvNegative.setVisibility(View.GONE);
                positiveLine.setVisibility(View.VISIBLE);
                negativeLine.setVisibility(View.GONE);
                tvNeutral.setText(neutralText);
                tvPositive.setBackgroundResource(R.drawable.sl_alert_dialog_left_text);
                tvNeutral.setBackgroundResource(R.drawable.sl_alert_dialog_right_text);
            } else if (TextUtils.isEmpty(neutralText) && !TextUtils.isEmpty(negativeText)) {
                tvNeutral.setVisibility(View.GONE);
                tvNegative.setVisibility(View.VISIBLE);
                positiveLine.setVisibility(View.GONE);
                negativeLine.setVisibility(View.VISIBLE);
                tvNegative.setText(negativeText);
                tvPositive.setBackgroundResource(R.drawable.sl_alert_dialog_left_text);
                tvNegative.setBackgroundResource(R.drawable.sl_alert_dialog_right_text);
            } else {
                tvNeutral.setVisibility(View.GONE);
                tvNegative.setVisibility(View.GONE);
                positiveLine.setVisibility(View.GONE);
                negativeLine.setVisibility(View.GONE);
                tvPositive.setBackgroundResource(R.drawable.sl_alert_dialog_one_text);
            }
        }

        // All three buttons share one handler, and onClick tells them apart by view id.
        tvPositive.setOnClickListener(view -> onClick(view));
        tvNeutral.setOnClickListener(view -> onClick(view));
        tvNegative.setOnClickListener(view -> onClick(view));
        // Both helpers are created for this fragment, set as the dialog's cancel and dismiss
        // listeners, and then attached to the same dialog.
        DialogCancelHelper cancelListener = DialogCancelHelper.create(this);
        DialogDismissHelper dismissListener = DialogDismissHelper.create(this);
        getDialog().setOnCancelListener(cancelListener);
        getDialog().setOnDismissListener(dismissListener);
        cancelListener.attach(getDialog());
        dismissListener.attach(getDialog());

        // setDefaultFocusHighlightEnabled exists only from API 26, so older releases keep the
        // default focus highlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //去掉TextView的黑框
            tvPositive.setDefaultFocusHighlightEnabled(false);
            tvNeutral.setDefaultFocusHighlightEnabled(false);
            tvNegative.setDefaultFocusHighlightEnabled(false);
        }
    }


    private void onClick(View v) {
        // Clicks that arrive after the fragment has left its activity are ignored.
        if (getActivity() == null || !this.isAdded()) {
            return;
        }

        // The dialog closes before the fast-click check. A click that ClickUtil counts as too fast
        // still dismisses the dialog but reports nothing.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.tv_alert_dialog_positive) {
            if (!ClickUtil.isFastClick()) {
                notifyResult(getTag(), DialogInterface.BUTTON_POSITIVE);
            }
        } else if (v.getId() == R.id.tv_alert_dialog_neutral) {
            if (!ClickUtil.isFastClick()) {
                notifyResult(getTag(), DialogInterface.BUTTON_NEUTRAL);
            }
        } else if (v.getId() == R.id.tv_alert_dialog_negative) {
            if (!ClickUtil.isFastClick()) {
                notifyResult(getTag(), DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    /**
     * The tag lets one listener tell several dialogs apart. whichWhich is BUTTON_POSITIVE (-1),
     * BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3).
     */
    private void notifyResult(String tag, int whichWhich) {
        if (null != clickListener) {
            clickListener.onDialogDone(tag, whichWhich);
        }
    }

    private void setClickListener(AlertDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The listener is kept on the instance, not in the bundle. Neutral and negative texts are
     * stored only when non-empty, and the three flags are always stored.
     */
    private static AlertDialogFragment2 newInstance(int icon,
                                                    String title,
                                                    String content,
                                                    String positiveText,
                                                    String neutralText,
                                                    String negativeText,
                                                    boolean iconVisible,
                                                    boolean cancelable,
                                                    boolean transparent,
                                                    AlertDialogClickListener clickListener
    ) {
        AlertDialogFragment2 f = new AlertDialogFragment2();
        f.setClickListener(clickListener);
        Bundle args = new Bundle();
        args.putInt("alert-icon", icon);
        args.putString("alert-title", title);
        args.putString("alert-content", content);
        args.putString("alert-positive", positiveText);
        args.putBoolean("alert-cancelable", cancelable);
        args.putBoolean("alert-transparent", transparent);
        args.putBoolean("alert-icon-visible", iconVisible);
        if (!TextUtils.isEmpty(neutralText)) {
            args.putString("alert-neutral", neutralText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            args.putString("alert-negative", negativeText);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // null content means the text stored by the factory is kept.
        showWithContent(manager, tag, null);
    }

    public void showWithContent(FragmentManager manager, String tag, String content) {
        // An already added fragment is not added again, so a repeated call does nothing.
        if (!this.isAdded()) {
            if (!TextUtils.isEmpty(content)) {
                Bundle bundle = getArguments();
                // The content is replaced only when the key already exists. newInstance always
                // stores "alert-content", so dialogs built by the Builder accept it.
                if (bundle != null && bundle.containsKey("alert-content")) {
                    bundle.putString("alert-content", content);
                }
            }

            if (TextUtils.isEmpty(tag)) {
                // Empty tags become "alert_def_tag", and that tag is what notifyResult later
                // passes to the listener.
                tag = "alert_def_tag";
            }

            // commitAllowingStateLoss does not throw after the host has saved its state, but the
            // added dialog may then be missing after restoration.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Fields start empty except cancelable, which is true. The context is used only in create to
     * load default strings.
     */
    public static class Builder {
        private int iconRes;
        private String title = "";
        private String content = "";
        private String positiveText = "";
        private String neutralText = "";
        private String negativeText = "";
        private boolean iconVisible;
        private boolean cancelable = true;
        private boolean transparent;
        private AlertDialogClickListener listener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(AlertDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Empty values are filled before building. For example, new
         * Builder(ctx).setContent("x").create() gets the warm_remind title, the sure positive text
         * and no neutral or negative button, so setupViews shows a single button.
         */
        public AlertDialogFragment2 create() {
            if (iconVisible && iconRes <= 0) {
                iconRes = R.drawable.ic_warning_flag;
            }

            if (TextUtils.isEmpty(this.title)) {
                this.title = this.context.getString(R.string.warm_remind);
            }

            if (TextUtils.isEmpty(this.positiveText)) {
                this.positiveText = this.context.getString(R.string.sure);
            }

            // Turns a null content into "", since TextUtils.isEmpty is true for both.
            if (TextUtils.isEmpty(this.content)) {
                this.content = "";
            }

            return AlertDialogFragment2.newInstance(iconRes,
                    this.title,
                    this.content,
                    this.positiveText,
                    this.neutralText,
                    this.negativeText,
                    iconVisible,
                    cancelable,
                    transparent,
                    listener);
        }
    }
}
