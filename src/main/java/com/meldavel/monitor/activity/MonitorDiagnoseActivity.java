/*
 * Routed diagnose page bound to MonitorDiagnoseViewModel, which gets this activity as its
 * IMonitorDiagnoseView and asks it for button text through getFuncText. initView runs only after
 * both binding models are set, and finish stops any running diagnosis before closing.
 */
package com.meldavel.monitor.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.MonitorDiagnoseBindingBase;
import com.meldavel.monitor.listener.IMonitorDiagnoseView;
import com.meldavel.monitor.viewmodel.MonitorDiagnoseViewModel;

@Route(path = "/monitor/diagnose_activity")
public class MonitorDiagnoseActivity extends BaseActivity implements IMonitorDiagnoseView {
    private MonitorDiagnoseBindingBase mBinding;
    private MonitorDiagnoseViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_monitor_diagnose);
        mViewModel = new MonitorDiagnoseViewModel(this, this);
        mBinding.setTopBarModel(mViewModel.getTopBarModel());
        mBinding.setMonitorDiagnoseModel(mViewModel.getModel());

        mViewModel.initView();
    }

    @Override
    public String getFuncText(boolean isDiagnosing) {
        // Returns the stop label while diagnosing and the start label otherwise.
        return getString(isDiagnosing ? R.string.monitor_diagnose_stop : R.string.monitor_diagnose_start);
    }

    @Override
    public void finish() {
        // Diagnosis is stopped before super.finish so it does not keep running once the page
        // closes.
        mViewModel.stopDiagnose();
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
