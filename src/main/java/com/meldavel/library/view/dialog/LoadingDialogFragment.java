/*
 * Shows a transparent, full-screen loading dialog with an animated indicator and an optional
 * message. The factory methods store color, text size, message and the cancelable flag in the
 * arguments, and onCreate reads them back and picks an indicator, with BallSpinFadeLoaderIndicator
 * as the fallback. onCreateView sets window features before inflating. onActivityCreated then
 * binds the indicator and message to the EmptyViewForIndicator and installs the cancel and dismiss
 * helpers. On cancel, when cancelOnBack is set, the host activity is told through
 * OnAlertDialogListener.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.FragmentUtils;
import com.meldavel.framework.view.dialog.BaseDialogFragment;
import com.meldavel.framework.view.dialog.DialogCancelHelper;
import com.meldavel.framework.view.dialog.DialogDismissHelper;
import com.meldavel.framework.view.emptyview.BaseIndicatorController;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.R;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.OnAlertDialogListener;

public class LoadingDialogFragment extends BaseDialogFragment {
    private BaseIndicatorController indicator;
    private int color;
    private int textSize;
    private String message;
    private EmptyViewForIndicator emptyView;
    private View contentView;
    private boolean cancelOnBack = false;
    private FragmentManager fragmentManager;

    public static LoadingDialogFragment create(BaseIndicatorController indicator, String message, int color, boolean cancelable) {
        // A text size of 0 is passed on to setLoadingDrawable unchanged.
        return createWithSize(indicator, message, color, 0, cancelable);
    }

    public static LoadingDialogFragment createWithSize(BaseIndicatorController indicator, String message, int color, int textSize, boolean cancelable) {
        LoadingDialogFragment f = new LoadingDialogFragment();

        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putInt("size", textSize);
        args.putString("message", message);
        args.putBoolean("alert-cancelable", cancelable);

        f.setArguments(args);
        return f;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showWithMessage(manager, tag, "");
    }

    /**
     * Expects arguments set by a factory method, since the bundle is written without a null check.
     * The message is replaced only when the new one is non-empty.
     */
    public void showWithMessage(FragmentManager manager, String tag, String message) {
        if (!this.isAdded()) {
            this.fragmentManager = manager;
            Bundle bundle = getArguments();
            if (!TextUtils.isEmpty(message)) {
                bundle.putString("message", message);
            }
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            // Running the transaction at once makes isAdded true before this returns, so an
            // immediate second call does nothing.
            manager.executePendingTransactions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Cancelable defaults to true when the flag is missing.
            if (bundle.containsKey("alert-cancelable")) {
                setCancelable(bundle.getBoolean("alert-cancelable"));
            } else {
                setCancelable(true);
            }

            if (getArguments().containsKey("message")) {
                this.message = getArguments().getString("message");
            }

            // Order of precedence: a serialized indicator, then loading_type 1, then the default
            // when nothing was set. The factory methods store neither key, so dialogs they create
            // use the default.
            indicator = (BaseIndicatorController) bundle.getSerializable("baseindicatorcontroller");

            if (bundle.getInt("loading_type", -1) == 1) {
                indicator = new BallSpinFadeLoaderIndicator();
            }

            if (indicator == null) {
                indicator = new BallSpinFadeLoaderIndicator();
            }

            color = bundle.getInt("color");
            textSize = bundle.getInt("size");
        }
        // Theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the window gets its content, which is why it is done
        // here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        contentView = inflater.inflate(R.layout.fragment_alert_loading_dialog, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //设置透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        emptyView = (EmptyViewForIndicator) contentView.findViewById(R.id.ev_alert_loading_dialog);

        // After onCreate with arguments the indicator is never null, so this guard matters only
        // when there are no arguments.
        if (indicator != null) {
            emptyView.setLoadingDrawable(indicator, color, textSize);
        }
        emptyView.show(1, message);
        DialogCancelHelper cancelListener = DialogCancelHelper.create(this);
        DialogDismissHelper dismissListener = DialogDismissHelper.create(this);
        getDialog().setOnCancelListener(cancelListener);
        getDialog().setOnDismissListener(dismissListener);
        cancelListener.attach(getDialog());
        dismissListener.attach(getDialog());
    }


    /**
     * Runs on back press or outside touch, and only when the dialog is cancelable. It reports a
     * result code of -99999, and only when cancelOnBack is true.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelOnBack) {
            notifyDialogDone(dialog, -99999);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Skipped for fast repeat clicks and when FragmentUtils reports the fragment unavailable. The
     * host activity must implement OnAlertDialogListener, since it is cast directly. The tag,
     * cancelOnBack and res are passed on.
     */
    public void notifyDialogDone(DialogInterface dialog, int res) {
        if (ClickUtil.isFastClick()) return;
        if (!FragmentUtils.isAvailable(this)) return;
        OnAlertDialogListener listener = (OnAlertDialogListener) getActivity();
        if (null != listener) {
            listener.onDialogDone(getTag(), cancelOnBack, res);
        }
    }
}
