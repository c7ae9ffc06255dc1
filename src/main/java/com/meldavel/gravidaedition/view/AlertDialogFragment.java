/*
 * Shows a reusable alert dialog whose title, message, button texts and flags are kept in its
 * argument Bundle. The newInstance overloads build that Bundle and show attaches the fragment
 * through a transaction. The lifecycle methods then read the Bundle back: onCreate sets
 * cancelability, onCreateView removes the title bar, and onActivityCreated sets the window
 * background and calls init to fill in and hide views. Which buttons appear depends on which text
 * keys exist in the Bundle, and a button click dismisses the dialog and reports the fragment tag
 * and the button to the host activity.
 */
package com.meldavel.gravidaedition.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.gravidaedition.FragmentActivityBase;
import com.meldavel.gravidaedition.R;

public class AlertDialogFragment extends DialogFragment implements View.OnClickListener{

    private static final String ALERT_TITLE = "alert-title";
    private static final String ALERT_MESSAGE = "alert-message";
    private static final String ALERT_POSITIVE_BUTTON_TEXT = "alert-positive-text";
    private static final String ALERT_NEGATIVE_BUTTON_TEXT = "alert-negative-text";
    private static final String ALERT_NEUTRAL_BUTTON_TEXT = "alert-neutral-text";
    private static final String ALERT_CANCELABLE = "alert-cancelable";
    private static final String ALERT_TRANSPARENT = "alert-transparent";

    /**
     * Passed to the host on every click; nothing in this class sets it, so it is always reported
     * as false.
     */
    private boolean mCancelled = false;
    private View mView;

    /**
     * The shorter overloads fill the rest with empty strings and transparent set to true. This one
     * stores an empty positive text, so it still shows a positive button with no label.
     */
    public static AlertDialogFragment newInstance(String aTitle, String aMessage, boolean aCancelable) {
        return newInstance(aTitle, aMessage, "", "", "", aCancelable, true);
    }

    public static AlertDialogFragment newInstance(String aTitle, String aMessage, String aPositiveBtntxt, boolean aCancelable) {
        return newInstance(aTitle, aMessage, aPositiveBtntxt, "", "", aCancelable, true);
    }

    public static AlertDialogFragment newInstance(String aTitle, String aMessage, String aPositiveBtntxt, String aNegativeBtnTxt, boolean aCancelable) {
        return newInstance(aTitle, aMessage, aPositiveBtntxt, aNegativeBtnTxt, "", aCancelable, true);
    }

    public static AlertDialogFragment newInstance(String aTitle, String aMessage, String aPositiveBtntxt, String aNegativeBtnTxt, boolean aCancelable, boolean aTransparent) {
        return newInstance(aTitle, aMessage, aPositiveBtntxt, aNegativeBtnTxt, "", aCancelable, aTransparent);
    }

    /**
     * Positive text is always stored, even when it is empty or null, while negative and neutral
     * text are stored only when non-empty. init relies on which keys are present to choose the
     * button layout.
     */
    public static AlertDialogFragment newInstance(String aTitle, String aMessage, String aPositiveBtntxt, String aNegativeBtnTxt, String aNeutralBtnTxt, boolean aCancelable, boolean aTransparent) {
        AlertDialogFragment fragment = new AlertDialogFragment();

        Bundle args = new Bundle();
        args.putString(ALERT_TITLE, aTitle);
        args.putString(ALERT_MESSAGE, aMessage);
        args.putString(ALERT_POSITIVE_BUTTON_TEXT, aPositiveBtntxt);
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

    @Override
    public void show(FragmentManager fm, String tag) {
        show(fm, tag, null);
    }

    /**
     * Does nothing if the fragment is already added, so repeated calls never add it twice. A
     * non-null message replaces the stored one only when the Bundle already has a message key,
     * which newInstance always writes.
     */
    public void show(FragmentManager fm, String tag, String message) {
        if (!isAdded()) {
            if(message != null) {
                Bundle bundle = getArguments();
                if(bundle != null && bundle.containsKey(ALERT_MESSAGE)) {
                    bundle.putString(ALERT_MESSAGE, message);
                }
            }
            // commitAllowingStateLoss lets this run after the host has saved its state, but the
            // transaction may then be lost when that state is restored.
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing flag defaults to cancelable.
        if (getArguments().containsKey(ALERT_CANCELABLE)) {
            setCancelable(getArguments().getBoolean(ALERT_CANCELABLE));
        }else{
            setCancelable(true);
        }

        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content view is set, so this has
        // to happen here while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mView = inflater.inflate(R.layout.fragment_alert_dialog, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the window's default background so that only the inflated layout shows. The dim
        // and blur are cleared only when the transparent flag is true, and a missing flag reads as
        // false.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Remove the dim and blur behind the dialog when it should be transparent
        if(getArguments().getBoolean(ALERT_TRANSPARENT)) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        init();
    }

    private void init() {
        // Get the widget references
        TextView tvPossitiveBtn = (TextView) mView.findViewById(R.id.tv_alert_dialog_positive);
        TextView tvNeutralBtn = (TextView) mView.findViewById(R.id.tv_alert_dialog_neutral);
        TextView tvNegativeBtn = (TextView) mView.findViewById(R.id.tv_alert_dialog_negative);
        View viewPositiveSeparator = mView.findViewById(R.id.view_button_separator_positive);
        View viewNegativeSeparator = mView.findViewById(R.id.view_button_separator_negative);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_alert_dialog_title);
        TextView tvMessage = (TextView) mView.findViewById(R.id.tv_alert_dialog_message);
        Bundle bundle = getArguments();

        // Set title, message and button text
        if (bundle.containsKey(ALERT_TITLE) && !TextUtils.isEmpty(bundle.getString(ALERT_TITLE))) {
            tvTitle.setText(bundle.getString(ALERT_TITLE));
        }else {
            tvTitle.setVisibility(View.GONE);
        }

        if (bundle.containsKey(ALERT_MESSAGE)) {
            tvMessage.setText(bundle.getString(ALERT_MESSAGE));
        }

        // Each key combination that newInstance produces matches one of these branches, except
        // positive plus neutral without negative. That combination matches none and keeps the
        // layout's own texts and visibility. Example: positive plus negative hides the neutral
        // button and the negative separator.
        if (bundle.containsKey(ALERT_POSITIVE_BUTTON_TEXT)
                && !bundle.containsKey(ALERT_NEGATIVE_BUTTON_TEXT)
                && !bundle.containsKey(ALERT_NEUTRAL_BUTTON_TEXT)) {
            tvPossitiveBtn.setText(bundle.getString(ALERT_POSITIVE_BUTTON_TEXT));
            tvNeutralBtn.setVisibility(View.GONE);
            tvNegativeBtn.setVisibility(View.GONE);
            viewPositiveSeparator.setVisibility(View.GONE);
            viewNegativeSeparator.setVisibility(View.GONE);
        }

        if (bundle.containsKey(ALERT_NEGATIVE_BUTTON_TEXT)
                && bundle.containsKey(ALERT_POSITIVE_BUTTON_TEXT)
                && !bundle.containsKey(ALERT_NEUTRAL_BUTTON_TEXT)) {
            tvPossitiveBtn.setText(bundle.getString(ALERT_POSITIVE_BUTTON_TEXT));
            tvNeutralBtn.setVisibility(View.GONE);
            tvNegativeBtn.setText(bundle.getString(ALERT_NEGATIVE_BUTTON_TEXT));
            viewNegativeSeparator.setVisibility(View.GONE);
        }

        if (bundle.containsKey(ALERT_NEUTRAL_BUTTON_TEXT)
                && bundle.containsKey(ALERT_NEGATIVE_BUTTON_TEXT)
                && bundle.containsKey(ALERT_POSITIVE_BUTTON_TEXT)) {

            tvPossitiveBtn.setText(bundle.getString(ALERT_POSITIVE_BUTTON_TEXT));
            tvNeutralBtn.setText(bundle.getString(ALERT_NEUTRAL_BUTTON_TEXT));
            tvNegativeBtn.setText(bundle.getString(ALERT_NEGATIVE_BUTTON_TEXT));
        }

        // Listeners are attached even to hidden buttons, since a view that is gone receives no
        // clicks.
        tvPossitiveBtn.setOnClickListener(this);
        tvNeutralBtn.setOnClickListener(this);
        tvNegativeBtn.setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface aDialog) {
        super.onCancel(aDialog);
    }

    @Override
    public void onDismiss(DialogInterface aDialog) {
        super.onDismiss(aDialog);
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that ClickUtil flags as a fast repeat, and any click after the fragment
        // is detached, when getActivity would return null.
        if (ClickUtil.isFastDoubleClick() || getActivity() == null || !isAdded()) {
            return;
        }

        // The dialog is dismissed before the host is told, and state loss is allowed so this still
        // works after the host has saved its state.
        dismissAllowingStateLoss();

        FragmentActivityBase activity = null;
        switch (v.getId()) {
            case R.id.tv_alert_dialog_positive:
                // The cast requires the host to be a FragmentActivityBase, so any other host
                // throws ClassCastException. The tag passed to show is what lets the host tell
                // dialogs apart.
                activity = (FragmentActivityBase) getActivity();
                activity.onDialogDone(getTag(), mCancelled, DialogInterface.BUTTON_POSITIVE);
                break;
            case R.id.tv_alert_dialog_neutral:
                activity = (FragmentActivityBase) getActivity();
                activity.onDialogDone(getTag(), mCancelled, DialogInterface.BUTTON_NEUTRAL);
                break;
            case R.id.tv_alert_dialog_negative:
                activity = (FragmentActivityBase) getActivity();
                activity.onDialogDone(getTag(), mCancelled, DialogInterface.BUTTON_NEGATIVE);
                break;
        }
    }
}
