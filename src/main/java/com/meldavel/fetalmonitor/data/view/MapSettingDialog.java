/*
 * Bottom-anchored settings dialog that edits speed and time mode through a data-bound map model.
 * Both the constructor and dismiss copy the stored SpeedConfig and TimeModeConfig values into the
 * model. Each showing therefore starts from the persisted settings, and edits not written back to
 * those configs are dropped when the dialog closes.
 */
package com.meldavel.fetalmonitor.data.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.binding.MapSettingBinding;
import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;
import com.meldavel.user.SpeedConfig;
import com.meldavel.user.TimeModeConfig;

public class MapSettingDialog extends AlertDialog {

    private FetalMonitorMapModel mMapModel;

    public MapSettingDialog(Context context, FetalMonitorMapModel model) {
        super(context);

        model.setSpeed(SpeedConfig.getSpeed());
        model.setTimeMode(TimeModeConfig.getTimeMode());
        mMapModel = model;
    }

    @Override
    public void show() {
        // The steps below run after super.show, so the bound layout and window settings replace
        // the content set during showing; the binding is inflated again on every show.
        super.show();

        MapSettingBinding binding = (MapSettingBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.layout_fetal_monitor_map_setting, null, false);
        binding.setMapModel(mMapModel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(binding.getRoot());
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.white);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        mMapModel.setSpeed(SpeedConfig.getSpeed());
        mMapModel.setTimeMode(TimeModeConfig.getTimeMode());
    }
}
