/*
 * Shows the fetal monitor settings screen and passes user edits to FetalMonitorSettingPresenter,
 * which pushes values back through the FetalMonitorSettingView methods. onCreate binds the layout,
 * creates the presenter, and sets the seek bar ranges and listeners in initialize. Only then does
 * it call loadSettings, so values pushed by the presenter land on widgets that are already set up.
 * Leaving by the back key or backPage asks the presenter whether anything changed and, if so,
 * offers to save before finishing.
 */
package com.meldavel.fetalmonitor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.databinding.MonitorSettingBinding;
import com.meldavel.fetalmonitor.listener.FetalMonitorSettingView;
import com.meldavel.fetalmonitor.setting.FetalMonitorSettingPresenter;
import com.meldavel.framework.view.MyRangeSeekBar;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.MyToggleButton;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.storage.MonitorSettingUtil;

@Route(path = "/fetal_monitor/setting_activity")
public class FetalMonitorSettingActivity extends BaseActivity implements
		FetalMonitorSettingView {
	/**
	 * Used both to show the dialog and to recognise its clicks.
	 */
	private final String DIALOG_TAG_DATA_STATE_CHANGE = "dialog_tag_data_state_change";
	private MonitorSettingBinding mBinding;
	private MyRangeSeekBar< Integer > mDeviceVolumeSeekBar;
	private MyRangeSeekBar< Integer > mFetalHeartRateSeekBar;
	private AlertDialogFragment2 mDataStateChangeDialog;
	private FetalMonitorSettingPresenter mViewModel;

	/**
	 * One listener serves both bars, told apart by view id; the volume bar is single-thumb, so
	 * only its max value is passed on.
	 */
	private MyRangeSeekBar.OnRangeSeekBarChangeListener seekBarChangeListener
			= (bar, minValue, maxValue) -> {
		if (bar.getId() == R.id.sbar_monitor_volume_range) {
			mViewModel.onDeviceVolumeChanged((Integer) maxValue);
		} else if (bar.getId() == R.id.sbar_fetal_heart_rate_range) {
			mViewModel.onFetalHeartRateChanged((Integer) minValue, (Integer)
					maxValue);
		}
	};

	/**
	 * Each group first passes the checked id to its bound group and then has the presenter reload
	 * that setting.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = (group,
	                                                                    checkedId) -> {
		if (group.getId() == R.id.rg_fetal_monitor_pager_speed) {
			mBinding.pagerSpeedGroup.onCheckedChange(checkedId);
			mViewModel.loadPagerSpeed();
		} else if (group.getId() == R.id.rg_fetal_monitor_time_mode) {
			mBinding.timeModeGroup.onCheckedChange(checkedId);
			mViewModel.loadTimeMode();
		} else if (group.getId() == R.id.rg_fetal_monitor_alarm_delay) {
			mBinding.alarmDelayGroup.onCheckedChange(checkedId);
			mViewModel.loadAlarmDelay();
		}
	};

	private MyToggleButton.OnToggleChanged alarmSwitchChanged = on -> mViewModel
			.onAlarmSwitchChanged(on);

	private MyToggleButton.OnToggleChanged defMonitorChanged = on -> mViewModel
			.restoreDefaultMonitorSettings(on);

	private MyToggleButton.OnToggleChanged defAlarmChanged = on -> mViewModel
			.restoreDefaultAlarmSettings(on);

	/**
	 * Positive saves and then finishes, negative finishes without saving, and other buttons or
	 * tags do nothing.
	 */
	private AlertDialogClickListener dialogClickListener = (tag, which) -> {
		if (tag.equals(DIALOG_TAG_DATA_STATE_CHANGE)) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				mViewModel.save();
				finish();
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this,
				R.layout.activity_fetal_monitor_setting);
		mViewModel = new FetalMonitorSettingPresenter(this, this);
		bindLifecycle(mViewModel);
		mBinding.setTopBarModel(mViewModel.getTopBarModel());
		mBinding.setSettingModel(mViewModel.getSettingModel());
		initialize();
		// Must run after initialize: the setters the presenter calls use mDeviceVolumeSeekBar and
		// mFetalHeartRateSeekBar, which are null until initialize assigns them.
		mViewModel.loadSettings();
	}

	private void initialize() {
		mDeviceVolumeSeekBar = mBinding.volumeRangeBar;
		// The bar spans MonitorSettingUtil's default volume min to max.
		mDeviceVolumeSeekBar.setRangeValues(MonitorSettingUtil.DEF_DEVICE_VOLUME_MIN, MonitorSettingUtil.DEF_DEVICE_VOLUME_MAX);
		mDeviceVolumeSeekBar.setSingleThumb(true);
		mDeviceVolumeSeekBar.setOnRangeSeekBarChangeListener
				(seekBarChangeListener);

		mFetalHeartRateSeekBar = mBinding.heartRateRangeBar;
		mFetalHeartRateSeekBar.setRangeValues(MonitorSettingUtil.DEF_FETAL_HEART_RATE_MIN, MonitorSettingUtil.DEF_FETAL_HEART_RATE_MAX);
		mFetalHeartRateSeekBar.setSingleThumb(false);
		mFetalHeartRateSeekBar.setOnRangeSeekBarChangeListener
				(seekBarChangeListener);

		mBinding.alarmSwitchToggle.setOnToggleChanged(alarmSwitchChanged);
		mBinding.monitorDefaultToggle.setOnToggleChanged(defMonitorChanged);
		mBinding.alarmDefaultToggle.setOnToggleChanged(defAlarmChanged);

		mBinding.pagerSpeedGroup.setOnCheckedChangeListener(checkedChangeListener);
		mBinding.timeModeGroup.setOnCheckedChangeListener(checkedChangeListener);
		mBinding.alarmDelayGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	@Override
	public void setAlarmSwitchState(boolean on) {
		setToggleState(mBinding.alarmSwitchToggle, on);
	}

	@Override
	public void setDefMonitorState(boolean on) {
		setToggleState(mBinding.monitorDefaultToggle, on);
	}

	@Override
	public void setDefAlarmState(boolean on) {
		setToggleState(mBinding.alarmDefaultToggle, on);
	}

	@Override
	public void setDeviceVolume(int value) {
		// Volume is shown by the max thumb alone, since this bar is single-thumb.
		mDeviceVolumeSeekBar.setSelectedMaxValue(value);
	}

	@Override
	public void setFetalHeartRate(int min, int max) {
		mFetalHeartRateSeekBar.setSelectedMinValue(min);
		mFetalHeartRateSeekBar.setSelectedMaxValue(max);
	}

	@Override
	public void backPage() {
		if (mViewModel.hasChanges()) {
			showDataStateChangeDialog();
		} else {
			finish();
		}
	}

	private void setToggleState(MyToggleButton toggleButton, boolean state) {
		if (state) {
			toggleButton.setToggleOn();
		} else {
			toggleButton.setToggleOff();
		}
	}

	private void showDataStateChangeDialog() {
		// Built once and reused on later back presses.
		if (mDataStateChangeDialog == null) {
			mDataStateChangeDialog = new AlertDialogFragment2.Builder(this)
					.setContent("您已更改胎监设置，是否保存？")
					.setPositiveText("确定")
					.setNegativeText("取消")
					.setListener(dialogClickListener)
					.create();
		}
		mDataStateChangeDialog.show(getSupportFragmentManager(),
				DIALOG_TAG_DATA_STATE_CHANGE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes only the key-down of back, so the dialog or finish happens once per press; the
		// key-up still goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() ==
				KeyEvent.ACTION_DOWN) {
			backPage();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
