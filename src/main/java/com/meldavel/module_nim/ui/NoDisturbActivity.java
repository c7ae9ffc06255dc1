package com.meldavel.module_nim.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.databinding.DialogNoDisurbTimeBinding;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.util.Locale;

/**
 * Do-not-disturb period: a switch and its begin and end times (HH:mm). "完成" returns them with
 * RESULT_OK; backing out returns nothing, so nothing changes.
 */
public class NoDisturbActivity extends BaseActivity {
    public static final String EXTRA_ISCHECKED = "EXTRA_ISCHECKED";
    public static final String EXTRA_START_TIME = "EXTRA_START_TIME";
    public static final String EXTRA_END_TIME = "EXTRA_END_TIME";
    private static final String EXTRA_LABEL = "EXTRA_LABEL";
    private static final String DEFAULT_START_TIME = "22:00";
    private static final String DEFAULT_END_TIME = "08:00";

    private DialogNoDisurbTimeBinding mBinding;
    private boolean mChecked;

    /** label is the period as the settings page shows it now, e.g. "22:00到08:00" or "已关闭". */
    public static void startActivityForResult(Activity activity, StatusBarNotificationConfig config, String label, int requestCode) {
        Intent intent = new Intent(activity, NoDisturbActivity.class);
        intent.putExtra(EXTRA_ISCHECKED, config != null && config.downTimeToggle);
        intent.putExtra(EXTRA_START_TIME, config == null || TextUtils.isEmpty(config.downTimeBegin) ? DEFAULT_START_TIME : config.downTimeBegin);
        intent.putExtra(EXTRA_END_TIME, config == null || TextUtils.isEmpty(config.downTimeEnd) ? DEFAULT_END_TIME : config.downTimeEnd);
        intent.putExtra(EXTRA_LABEL, label);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.dialog_no_disurb_time);
        Intent intent = getIntent();
        mChecked = intent.getBooleanExtra(EXTRA_ISCHECKED, false);
        mBinding.topBar.setTitle(getString(R.string.nimrn_no_disturb_title));
        mBinding.topBar.setRightButtonText("完成");
        mBinding.tvStartTime.setText(intent.getStringExtra(EXTRA_START_TIME));
        mBinding.tvEndTime.setText(intent.getStringExtra(EXTRA_END_TIME));
        mBinding.btnNoDisturb.setToggle(mChecked);
        mBinding.llTime.setVisibility(mChecked ? View.VISIBLE : View.GONE);
        mBinding.btnNoDisturb.setOnToggleChanged(on -> {
            mChecked = on;
            mBinding.llTime.setVisibility(on ? View.VISIBLE : View.GONE);
        });
        mBinding.rlStartTime.setOnClickListener(v -> pickTime(mBinding.tvStartTime));
        mBinding.rlEndTime.setOnClickListener(v -> pickTime(mBinding.tvEndTime));
        mBinding.topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                Intent data = new Intent();
                data.putExtra(EXTRA_ISCHECKED, mChecked);
                data.putExtra(EXTRA_START_TIME, mBinding.tvStartTime.getText().toString());
                data.putExtra(EXTRA_END_TIME, mBinding.tvEndTime.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void pickTime(TextView target) {
        String[] parts = target.getText().toString().split(":");
        int hour = parts.length == 2 ? Integer.parseInt(parts[0]) : 0;
        int minute = parts.length == 2 ? Integer.parseInt(parts[1]) : 0;
        new TimePickerDialog(this, (view, h, m) -> target.setText(String.format(Locale.US, "%02d:%02d", h, m)),
                hour, minute, true).show();
    }
}
