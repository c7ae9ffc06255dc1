/*
 * Shows a dialog fragment with a title and a success view, and passes a completion listener to
 * that view. Builder gathers options and calls newInstance, which packs title, cancelable and
 * transparent into the arguments Bundle. onCreateView styles the window, inflates the layout and
 * calls bindViews, which reads those arguments back. The listener travels by field rather than
 * through the Bundle. show adds the fragment through a transaction that tolerates saved state.
 */
package com.meldavel.device.connect.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.device.connect.R;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectFinishedListener;
import com.meldavel.device.connect.view.MonitorDeviceConnectSuccessView;

public class ConnectSuccessDialog extends DialogFragment {

    private static final String KEY_ALERT_TITLE = "alert-title";
    private static final String KEY_ALERT_CANCELABLE = "alert-cancelable";
    private static final String KEY_ALERT_TRANSPARENT = "alert-transparent";

    /**
     * This is kept only in this field and never in the arguments, so an instance rebuilt from its
     * arguments has it null until setFinishedListener is called again.
     */
    private IMonitorDeviceConnectFinishedListener finishedListener;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them. All
     * options therefore travel in the arguments Bundle.
     */
    public ConnectSuccessDialog() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            // A color of 0 is fully transparent, so only the inflated layout's own drawing shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));     //设置对话框背景为透明
            getDialog().getWindow().setWindowAnimations(R.style.AlertDialogAnimation);
        }
        View view = inflater.inflate(R.layout.fragment_monitor_device_connect_success_dialog, container, false);
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        final TextView titleView = view.findViewById(R.id.tv_alert_dialog_title);
        MonitorDeviceConnectSuccessView m = view.findViewById(R.id.dcsv_hook_view);
        if (m != null) {
            // The success view receives whatever listener is set at this moment, which may be
            // null.
            m.setFinishedListener(finishedListener);
        }

        Bundle target = getArguments();
        // With no arguments the title is left unset and cancelable stays at the Dialog's own
        // setting. With arguments, any missing key falls back to "", false and false. That
        // cancelable fallback differs from the Builder's default of true.
        if (target != null && titleView != null) {
            String title = "";
            boolean cancelable = false;
            boolean transparent = false;

            if (target.containsKey(KEY_ALERT_TITLE)) {
                title = target.getString(KEY_ALERT_TITLE);
            }
            if (target.containsKey(KEY_ALERT_CANCELABLE)) {
                cancelable = target.getBoolean(KEY_ALERT_CANCELABLE);
            }
            if (target.containsKey(KEY_ALERT_TRANSPARENT)) {
                transparent = target.getBoolean(KEY_ALERT_TRANSPARENT);
            }

            titleView.setText(title);
            setCancelable(cancelable);
            // Transparent mode removes both the dimming and the blur behind the window.
            if (transparent && getDialog().getWindow() != null) {
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
        }
    }

    public static class Builder {
        private IMonitorDeviceConnectFinishedListener finishedListener;
        /**
         * The Builder has no setter for title or transparent, so build always sees "" and false
         * for them.
         */
        private String title = "";
        private boolean cancelable = true;
        private boolean transparent = false;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setFinishedListener(IMonitorDeviceConnectFinishedListener finishedListener) {
            this.finishedListener = finishedListener;
            return this;
        }


        /**
         * 构建对话框
         *
         * @return 对话框
         */
        public ConnectSuccessDialog build() {
            // An empty title is replaced by the warm_remind string resource. Given the field
            // above, this resource always becomes the title.
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.warm_remind);
            }
            return newInstance(title, cancelable, transparent, finishedListener);
        }
    }

    public void setFinishedListener(IMonitorDeviceConnectFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    /**
     * Packs the options into a new Bundle under the KEY_ constants that bindViews reads. The
     * listener is set directly on the instance.
     */
    private static ConnectSuccessDialog newInstance(String title, boolean cancelable, boolean transparent, IMonitorDeviceConnectFinishedListener finishedListener) {
        ConnectSuccessDialog alertDialog = new ConnectSuccessDialog();
        alertDialog.setFinishedListener(finishedListener);
        Bundle target = new Bundle();
        target.putString(KEY_ALERT_TITLE, title);
        target.putBoolean(KEY_ALERT_CANCELABLE, cancelable);
        target.putBoolean(KEY_ALERT_TRANSPARENT, transparent);
        alertDialog.setArguments(target);
        return alertDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returning early when the fragment is already added keeps a second show call from adding
        // the same fragment twice.
        if (isAdded()) {
            return;
        }

        // A null or empty tag becomes "alert_def_tag", so each show call uses a non-empty tag.
        if (TextUtils.isEmpty(tag)) {
            tag = "alert_def_tag";
        }
        // commitAllowingStateLoss does not throw if the activity state is already saved. The add
        // can then be lost if that state is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
