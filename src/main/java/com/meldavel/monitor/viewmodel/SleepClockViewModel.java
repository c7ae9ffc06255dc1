/*
 * Holds the sleep-clock screen state in observable fields for data binding, and checks Bluetooth
 * LE availability. The toggle flips a private flag and updates the icon, text and enabled field
 * together; the text starts in the closed state to match the flag. checkBluetoothSupport shows an
 * error message when LE is missing or the OS is older than API 18, and otherwise turns an existing
 * but disabled adapter on.
 */
package com.meldavel.monitor.viewmodel;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;

public class SleepClockViewModel extends BaseLifecycleViewModel {
    /**
     * Starts false to match the closed text set in the constructor and the icon expected at start.
     */
    private boolean sleepClockOn = false;

    public final ObservableField<String> bluetoothMessage = new ObservableField<>();
    public final ObservableField<String> sleepClockText = new ObservableField<>();

    /**
     * Both start null until first set by a click or a Bluetooth check.
     */
    public final ObservableField<Boolean> errorVisible = new ObservableField<>();
    public final ObservableField<Boolean> sleepClockEnabled = new ObservableField<>();

    private ImageView sleepClockIcon;

    public SleepClockViewModel(Context context, ImageView sleepClockIcon) {
        super(context);
        this.sleepClockIcon = sleepClockIcon;
        sleepClockText.set(AppFramework.getApplication().getResources().getString(R.string.device_sleep_clock_close));
    }


    public void onErrorDismissClick(View v) {
        errorVisible.set(false);
    }

    /**
     * Each click flips between the two states and keeps the icon, text, enabled field and flag in
     * step.
     */
    public void onSleepClockClick(View v) {
        if (sleepClockOn) {
            sleepClockIcon.setImageResource(R.drawable.ic_sleep_clock_off);
            sleepClockText.set(AppFramework.getApplication().getResources().getString(R.string.device_sleep_clock_close));
            sleepClockEnabled.set(false);
            sleepClockOn = false;
        } else {
            sleepClockIcon.setImageResource(R.drawable.ic_sleep_clock_open);
            sleepClockText.set(AppFramework.getApplication().getResources().getString(R.string.device_sleep_clock_open));
            sleepClockEnabled.set(true);
            sleepClockOn = true;
        }
    }

    /**
     * Checks run in order (LE feature, then OS version, then adapter state), so only the first
     * failure is shown; a device with no adapter at all passes silently.
     */
    public void checkBluetoothSupport() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            bluetoothMessage.set(getContext().getResources().getString(R.string.mobile_phone_not_support_bluetooth));
            errorVisible.set(true);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothMessage.set(getContext().getResources().getString(R.string.mobile_phone_verson_low));
            errorVisible.set(true);
        } else if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            // Reached only when an adapter exists and is off; an enabled adapter is left alone.
            mBluetoothAdapter.enable();
        }
    }
}
