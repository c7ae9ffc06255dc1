/*
 * A loading dialog shown as a transparent, untitled, fullscreen DialogFragment around an
 * EmptyViewForIndicator. newInstance stores the options in the arguments Bundle, onCreate copies
 * them into fields, and onActivityCreated applies them to the indicator. show adds the fragment
 * through a transaction it executes immediately and records the manager. showSucceed later uses
 * that manager to flash a success toast and remove the dialog. Cancelling reports to the hosting
 * activity through OnAlertDialogListener, with CANCEL_WHICH as the which value.
 */
package com.meldavel.gravidaedition.view;

import android.app.Activity;
import android.content.DialogInterface;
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

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.emptyview.BaseIndicatorController;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;

/**
 * Loading dialog showing an indicator and a message.
 */

public class LoadingDialogFragment extends DialogFragment {

    private static final String ALERT_CANCELABLE = "alert-cancelable";
    private static final String ALERT_MESSAGE = "message";

    private static final String ALERT_COLOR = "color";
    private static final String ALERT_SIZE = "size";

    private static final String ALERT_BASEINDICATORCONTROLLER = "baseindicatorcontroller";

    /**
     * The which value passed to the listener when the dialog is cancelled rather than clicked.
     */
    public static final int CANCEL_WHICH = -99999;

    private View mContainer;
    private EmptyViewForIndicator mEmptyViewForIndicator;
    private String mMessage;

    private BaseIndicatorController mBaseIndicatorController;

    private int mColor;
    private int mSize;

    /**
     * Set in onCancel and never cleared. It is passed to the listener as the cancelled flag.
     */
    private boolean mCancelled = false;
    /**
     * Only assigned in show. If the fragment was never added through show, it stays null and
     * showSucceed does nothing.
     */
    private FragmentManager mFragmentManager;
    private LayoutInflater mInflater;


    public static LoadingDialogFragment newInstance(BaseIndicatorController baseIndicatorController, String message) {
        // Defaults: color 0, size 0 and cancelable true.
        return newInstance(baseIndicatorController, message, 0, 0, true);
    }

    public static LoadingDialogFragment newInstance(BaseIndicatorController baseIndicatorController, String message, int color,  boolean cancelable) {

        return newInstance(baseIndicatorController, message, color, 0, cancelable);
    }

    public static LoadingDialogFragment newInstance(BaseIndicatorController baseIndicatorController, String message, int color, int size) {
        return newInstance(baseIndicatorController, message, color, size, true);
    }

    public static LoadingDialogFragment newInstance(BaseIndicatorController baseIndicatorController, String message, int color, int size, boolean cancelable) {

        LoadingDialogFragment fragment;
        fragment = new LoadingDialogFragment();

        Bundle args = new Bundle();
        // The controller travels in the arguments Bundle, which means putSerializable requires
        // BaseIndicatorController to be Serializable.
        args.putSerializable(ALERT_BASEINDICATORCONTROLLER, baseIndicatorController);
        args.putInt(ALERT_COLOR, color);
        args.putInt(ALERT_SIZE, size);
        args.putString(ALERT_MESSAGE, message);
        args.putBoolean(ALERT_CANCELABLE, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        show(manager, tag, "");
    }

    public void show(FragmentManager manager, String tag, String message) {
        // The isAdded check makes a second show on an already-added instance a no-op.
        if (!isAdded()) {
            this.mFragmentManager = manager;

            Bundle arguments = getArguments();
            // An empty or null message keeps the one given to newInstance. show(manager, tag)
            // passes "" for exactly this reason.
            if (!TextUtils.isEmpty(message)) {
                // getArguments is null unless the instance came from newInstance, so this line
                // relies on that factory.
                arguments.putString(ALERT_MESSAGE, message);
            }
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state. executePendingTransactions applies it right away, so isAdded is already true
            // when show returns.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, the message stays null and cancelability keeps the DialogFragment
        // default.
        if (arguments != null) {
            if (arguments.containsKey(ALERT_CANCELABLE)) {
                setCancelable(arguments.getBoolean(ALERT_CANCELABLE));
            } else {
                setCancelable(true);
            }
            if (getArguments().containsKey(ALERT_MESSAGE)) {
                mMessage = getArguments().getString(ALERT_MESSAGE);
            }
            mBaseIndicatorController = (BaseIndicatorController) arguments.getSerializable(ALERT_BASEINDICATORCONTROLLER);
            mColor = arguments.getInt(ALERT_COLOR);
            mSize = arguments.getInt(ALERT_SIZE);

        }
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mInflater = inflater;
        mContainer = inflater.inflate(R.layout.fragment_alert_loading_dialog, container, false);

        return mContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A zero-color drawable is fully transparent, so only the inflated layout is visible over
        // the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mEmptyViewForIndicator = (EmptyViewForIndicator) mContainer.findViewById(R.id.ev_alert_loading_dialog);
        // Without a controller, the indicator keeps its own drawable and mColor and mSize are not
        // used.
        if (mBaseIndicatorController != null)
            mEmptyViewForIndicator.setLoadingDrawable(mBaseIndicatorController, mColor, mSize);
        mEmptyViewForIndicator.show(1, mMessage);
    }

    public void showSucceed() {
        showSucceed(500);
    }

    public void showSucceed(int duration) {
        if (mFragmentManager != null && StoragePathUtil.isFragmentValid(this)) {


            // Inflated with a null root, so the toast layout's root layout parameters are not
            // applied.
            View view = mInflater.inflate(R.layout.toast_succeed, null);
            ToastUtil.show(getActivity(), view, duration);

            // Removing the fragment closes the dialog without going through onCancel, so the
            // listener is not called on success.
            mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();

        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Set before the check, so every cancel reaches onClick with mCancelled true and
        // CANCEL_WHICH.
        mCancelled = true;

        if (mCancelled) {
            onClick(dialog, CANCEL_WHICH);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    /**
     * Calls are dropped when ClickUtil reports a fast click. A non-null hosting activity must
     * implement OnAlertDialogListener, otherwise the cast throws ClassCastException.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (!ClickUtil.isFastClick() && StoragePathUtil.isFragmentValid(this)) {
            OnAlertDialogListener listener = (OnAlertDialogListener) getActivity();
            if (listener != null) {
                listener.onDialogDone(this.getTag(), mCancelled, which);
            }
        }

    }


}
