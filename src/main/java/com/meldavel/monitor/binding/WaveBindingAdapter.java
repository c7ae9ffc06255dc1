/*
 * Binding adapters that call start or stop on a DiagnoseWaveView according to a boolean, and pass
 * level values to it; a null view is ignored.
 */
package com.meldavel.monitor.binding;

import androidx.databinding.BindingAdapter;

import com.meldavel.monitor.view.DiagnoseWaveView;

/**
 * 波形数据绑定
 */
public class WaveBindingAdapter {

    @BindingAdapter({"waveState"})
    public static void bindWaveState(DiagnoseWaveView waveView, boolean state) {
        if (waveView == null) {
            return;
        }
        if (state) {
            waveView.start();
        } else {
            waveView.stop();
        }
    }

    @BindingAdapter({"waveLevelValue"})
    public static void bindWaveLevelValue(DiagnoseWaveView waveView, float... levelValue) {
        if (waveView == null) {
            return;
        }
        waveView.setWaveLevelFloatValue(levelValue);
    }
}
