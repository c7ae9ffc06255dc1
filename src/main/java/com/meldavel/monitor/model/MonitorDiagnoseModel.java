/*
 * Binding state for a diagnosis screen. A BaseObservable, it mixes ObservableFields for status
 * text, totals, progress, wave visibility and button text with a bindable wave-level array. The
 * listener, adapter and layout manager are plain fields that must be set before binding reads
 * them.
 */
package com.meldavel.monitor.model;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.monitor.BR;
import com.meldavel.monitor.adapter.MonitorDiagnoseAdapter;

public class MonitorDiagnoseModel extends BaseObservable {
    private View.OnClickListener onClickListener;
    private MonitorDiagnoseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The levels shown by the wave view. Only this member raises a property change through
     * notifyPropertyChanged.
     */
    private float[] waveLevelValue;//波动 参数

    public final ObservableField<String> diagnoseState = new ObservableField<>();
    public final ObservableField<String> diagnoseTotal = new ObservableField<>();
    public final ObservableField<Boolean> waveViewState = new ObservableField<>();
    public final ObservableField<Boolean> progressBarState = new ObservableField<>();
    public final ObservableField<String> btnText = new ObservableField<>();

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MonitorDiagnoseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MonitorDiagnoseAdapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Bindable
    public float[] getWaveLevelValue() {
        return waveLevelValue;
    }

    public void setWaveLevelValue(float[] value) {
        this.waveLevelValue = value;
        // notifyPropertyChanged does not compare values, so passing the same array again after
        // editing its contents still makes the bindings reread it.
        notifyPropertyChanged(BR.waveLevelValue);
    }
}
