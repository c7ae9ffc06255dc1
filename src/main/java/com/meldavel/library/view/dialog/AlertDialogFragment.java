/*
 * DialogFragment whose whole content comes from the arguments Bundle written by the newInstance
 * overloads. onCreate reads the cancelable flag from it, onCreateView prepares the dialog window
 * and inflates the layout, and init fills the title, icon, message and buttons, hiding each one
 * whose value is absent. A button click dismisses the dialog and sends the button through
 * notifyResult; a cancel does the same only for instances made by newInstanceWithCancel.
 * notifyResult passes the fragment tag, the cancelled flag and the button to mListener if set,
 * otherwise to the host activity when it implements OnAlertDialogListener. The arguments must be
 * in place before onCreate, as newInstance does, since onCreate and onCreateView read them
 * directly.
 */
package com.meldavel.library.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.R;
import com.meldavel.library.view.OnAlertDialogListener;

/**
 * Alert with a title, an optional icon, a message and one to three buttons. The result goes to the
 * listener set on the dialog, or else to the host activity when it is an OnAlertDialogListener
 * (BaseActivity hands it on to the current page).
 */
public class AlertDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Keys of the arguments Bundle; ALERT_REPORT_CANCEL is written only by newInstanceWithCancel.
     */
    private static final String ALERT_TITLE = "alert-title";
    private static final String ALERT_ICON = "alert-icon";
    private static final String ALERT_MESSAGE = "alert-message";
    private static final String ALERT_POSITIVE_BUTTON_TEXT = "alert-positive-text";
    private static final String ALERT_NEGATIVE_BUTTON_TEXT = "alert-negative-text";
    private static final String ALERT_NEUTRAL_BUTTON_TEXT = "alert-neutral-text";
    private static final String ALERT_CANCELABLE = "alert-cancelable";
    private static final String ALERT_TRANSPARENT = "alert-transparent";
    private static final String ALERT_REPORT_CANCEL = "alert-report-cancel";

    /**
     * Button or cancel result: tag of the dialog, whether it was cancelled, and the button.
     */
    public interface DialogClickListener {
        void onDialogDone(String tag, boolean cancelled, int which);
    }

    /**
     * Set to true only in onCancel and never reset, so button results report false.
     */
    private boolean mCancelled = false;
    private View mView;
    /**
     * Kept only in memory, not in the arguments; a fragment the system recreates starts with it
     * null, and results then go to the activity fallback.
     */
    private DialogClickListener mListener;

    /**
     * Each shorter overload forwards to the full newInstance with icon 0 and "" for every button
     * it lacks, which the full one leaves out of the Bundle.
     */
    public static AlertDialogFragment newInstance(String aTitle, String aMessage, String aPositiveBtntxt, boolean aCancelable) {
        return newInstance(aTitle, 0, aMessage, aPositiveBtntxt, "", "", aCancelable, false);
    }

    public static AlertDialogFragment newInstance(String aTitle, String aMessage, String aPositiveBtntxt, String aNegativeBtnTxt, boolean aCancelable) {
        return newInstance(aTitle, 0, aMessage, aPositiveBtntxt, aNegativeBtnTxt, "", aCancelable, false);
    }

    public static AlertDialogFragment newInstance(String aTitle, String aMessage, String aPositiveBtntxt, String aNegativeBtnTxt, boolean aCancelable, boolean aTransparent) {
        return newInstance(aTitle, 0, aMessage, aPositiveBtntxt, aNegativeBtnTxt, "", aCancelable, aTransparent);
    }

    public static AlertDialogFragment newInstance(String aTitle, String aMessage, String aPositiveBtntxt, String aNegativeBtnTxt, String aNeutralBtnTxt, boolean aCancelable, boolean aTransparent) {
        return newInstance(aTitle, 0, aMessage, aPositiveBtntxt, aNegativeBtnTxt, aNeutralBtnTxt, aCancelable, aTransparent);
    }

    public static AlertDialogFragment newInstance(String aTitle, int aIcon, String aMessage, String aPositiveBtntxt, boolean aCancelable, boolean aTransparent) {
        return newInstance(aTitle, aIcon, aMessage, aPositiveBtntxt, "", "", aCancelable, aTransparent);
    }

    /**
     * @param aIcon drawable shown above the message, 0 for none
     */
    public static AlertDialogFragment newInstance(String aTitle, int aIcon, String aMessage, String aPositiveBtntxt, String aNegativeBtnTxt, String aNeutralBtnTxt, boolean aCancelable, boolean aTransparent) {
        AlertDialogFragment fragment = new AlertDialogFragment();

        Bundle args = new Bundle();
        args.putString(ALERT_TITLE, aTitle);
        args.putInt(ALERT_ICON, aIcon);
        args.putString(ALERT_MESSAGE, aMessage);
        args.putString(ALERT_POSITIVE_BUTTON_TEXT, aPositiveBtntxt);
        // A null or empty negative or neutral text leaves its key absent, and init hides a button
        // whose key is absent; the positive text is stored even when null.
        if (!TextUtils.isEmpty(aNegativeBtnTxt)) {
            args.putString(ALERT_NEGATIVE_BUTTON_TEXT, aNegativeBtnTxt);
        }
        if (!TextUtils.isEmpty(aNeutralBtnTxt)) {
            args.putString(ALERT_NEUTRAL_BUTTON_TEXT, aNeutralBtnTxt);
        }
        args.putBoolean(ALERT_CANCELABLE, aCancelable);
        args.putBoolean(ALERT_TRANSPARENT, aTransparent);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments and result as the six-argument newInstance overload without an icon.
     */
    public static AlertDialogFragment newTwoButtonInstance(String aTitle, String aMessage, String aPositiveBtntxt, String aNegativeBtnTxt, boolean aCancelable, boolean aTransparent) {
        return newInstance(aTitle, 0, aMessage, aPositiveBtntxt, aNegativeBtnTxt, "", aCancelable, aTransparent);
    }

    /**
     * Like newInstance, and a cancel (back key or outside touch) is reported as
     * onDialogDone(tag, true, BUTTON_NEGATIVE).
     */
    public static AlertDialogFragment newInstanceWithCancel(String aTitle, String aMessage, String aPositiveBtntxt, String aNegativeBtnTxt, boolean aCancelable, boolean aTransparent) {
        AlertDialogFragment fragment = newInstance(aTitle, 0, aMessage, aPositiveBtntxt, aNegativeBtnTxt, "", aCancelable, aTransparent);
        // Adds the flag to the Bundle just set by newInstance, before the fragment is shown or
        // created.
        fragment.getArguments().putBoolean(ALERT_REPORT_CANCEL, true);
        return fragment;
    }

    /**
     * This and the next three setters all write the same field, so the last call wins.
     */
    public void setDialogClickListener(DialogClickListener listener) {
        mListener = listener;
    }

    public void setOnButtonClickListener(DialogClickListener listener) {
        mListener = listener;
    }

    public void setOnDialogResultListener(DialogClickListener listener) {
        mListener = listener;
    }

    public void setOnResultListener(DialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Routes through the three-argument show with no message, so the stored message is kept.
        show(fm, tag, null);
    }

    /**
     * A non-null message replaces the stored one. Does nothing while the dialog is added.
     */
    public void show(FragmentManager fm, String tag, String message) {
        // Adding while already added is skipped. commitAllowingStateLoss avoids the exception
        // commit throws after the activity has saved its state, at the price of losing the
        // transaction if that state is later restored.
        if (!isAdded()) {
            if (message != null) {
                Bundle bundle = getArguments();
                // newInstance always stores a message, so for its instances a non-null message
                // always replaces it.
                if (bundle != null && bundle.containsKey(ALERT_MESSAGE)) {
                    bundle.putString(ALERT_MESSAGE, message);
                }
            }
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * showWithMessage, showMessage and showDialog are the same call as show with a message.
     */
    public void showWithMessage(FragmentManager fm, String tag, String message) {
        show(fm, tag, message);
    }

    public void showMessage(FragmentManager fm, String tag, String message) {
        show(fm, tag, message);
    }

    public void showDialog(FragmentManager fm, String tag, String message) {
        show(fm, tag, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newInstance always stores the flag; the true default covers a Bundle built elsewhere.
        if (getArguments().containsKey(ALERT_CANCELABLE)) {
            setCancelable(getArguments().getBoolean(ALERT_CANCELABLE));
        } else {
            setCancelable(true);
        }

        // Theme 0 keeps the default dialog theme for this style.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog gets its content, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Transparent window so the inflated layout's own background is the visible dialog shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Remove the dim and blur behind the dialog when it should be transparent
        if (getArguments().getBoolean(ALERT_TRANSPARENT)) {
            // Clearing both flags drops the dimming and blur of the screen behind the dialog.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // Not attached to container; DialogFragment installs the returned view as the dialog's
        // content.
        mView = inflater.inflate(R.layout.fragment_alert_dialog_v2, container, false);
        init();
        return mView;
    }

    private void init() {
        ImageView ivIcon = mView.findViewById(R.id.iv_alert_dialog_icon);
        TextView tvTitle = mView.findViewById(R.id.tv_alert_dialog_title);
        TextView tvMessage = mView.findViewById(R.id.tv_alert_dialog_content);
        TextView tvPositiveBtn = mView.findViewById(R.id.tv_alert_dialog_positive);
        TextView tvNeutralBtn = mView.findViewById(R.id.tv_alert_dialog_neutral);
        TextView tvNegativeBtn = mView.findViewById(R.id.tv_alert_dialog_negative);
        View viewPositiveSeparator = mView.findViewById(R.id.alert_dialog_positive_line);
        View viewNegativeSeparator = mView.findViewById(R.id.alert_dialog_negative_line);
        Bundle bundle = getArguments();

        if (!TextUtils.isEmpty(bundle.getString(ALERT_TITLE))) {
            tvTitle.setText(bundle.getString(ALERT_TITLE));
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // Resource ids are positive, so the 0 passed by the icon-less overloads hides the icon.
        if (bundle.getInt(ALERT_ICON) > 0) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(bundle.getInt(ALERT_ICON));
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        tvMessage.setText(bundle.getString(ALERT_MESSAGE));
        tvPositiveBtn.setText(bundle.getString(ALERT_POSITIVE_BUTTON_TEXT));

        // Neutral sits between positive and negative; each shows only with its text.
        if (bundle.containsKey(ALERT_NEUTRAL_BUTTON_TEXT)) {
            tvNeutralBtn.setText(bundle.getString(ALERT_NEUTRAL_BUTTON_TEXT));
        } else {
            // The separator next to the positive button goes with the neutral button.
            tvNeutralBtn.setVisibility(View.GONE);
            viewPositiveSeparator.setVisibility(View.GONE);
        }
        if (bundle.containsKey(ALERT_NEGATIVE_BUTTON_TEXT)) {
            tvNegativeBtn.setText(bundle.getString(ALERT_NEGATIVE_BUTTON_TEXT));
        } else {
            tvNegativeBtn.setVisibility(View.GONE);
            viewNegativeSeparator.setVisibility(View.GONE);
        }

        // All three get the listener even when hidden, since a hidden view receives no taps.
        tvPositiveBtn.setOnClickListener(this);
        tvNeutralBtn.setOnClickListener(this);
        tvNegativeBtn.setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface aDialog) {
        super.onCancel(aDialog);
        // Without the flag a cancel closes the dialog silently; with it the result is
        // BUTTON_NEGATIVE and cancelled true, which tells it apart from a tap on the negative
        // button.
        if (getArguments() != null && getArguments().getBoolean(ALERT_REPORT_CANCEL)) {
            mCancelled = true;
            notifyResult(DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped when ClickUtil reports a fast repeat click, or when the fragment no
        // longer has an activity or is no longer added.
        if (ClickUtil.isFastDoubleClick() || getActivity() == null || !isAdded()) {
            return;
        }

        // Dismissed before the result is sent; the state-loss variant does not throw when the
        // activity has already saved its state.
        dismissAllowingStateLoss();

        int id = v.getId();
        if (id == R.id.tv_alert_dialog_positive) {
            notifyResult(DialogInterface.BUTTON_POSITIVE);
        } else if (id == R.id.tv_alert_dialog_neutral) {
            notifyResult(DialogInterface.BUTTON_NEUTRAL);
        } else if (id == R.id.tv_alert_dialog_negative) {
            notifyResult(DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /**
     * Listener first, then the activity; with neither, the result is dropped. getTag is the tag
     * given to show.
     */
    private void notifyResult(int which) {
        if (mListener != null) {
            mListener.onDialogDone(getTag(), mCancelled, which);
        } else if (getActivity() instanceof OnAlertDialogListener) {
            ((OnAlertDialogListener) getActivity()).onDialogDone(getTag(), mCancelled, which);
        }
    }
}
