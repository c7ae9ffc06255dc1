/*
 * Lets a layout attribute "waveState" start the wave view's animation when true and stop it when
 * false.
 */
package com.meldavel.device.connect.binding;

import androidx.databinding.BindingAdapter;

import com.meldavel.device.connect.view.MonitorDeviceConnectWaveView;

public class WaveBindingAdapters {

    @BindingAdapter(value = {"waveState"})
    public static void setWaveState(MonitorDeviceConnectWaveView waveView, boolean startWave) {
        // A null view is ignored rather than causing a crash during binding.
        if (waveView == null) {
            return;
        }
        if (startWave) {
            waveView.start();
        } else {
            waveView.stop();
        }
    }

}
