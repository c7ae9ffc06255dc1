/*
 * Edits the alarm settings of the bound fetal monitor: the alarm switch, the normal heart-rate
 * range and the alarm delay. Each time the view becomes visible, the list is rebuilt from the
 * device info held by BindMonitorService, or from resource defaults when there is none. User
 * changes are sent as two-byte commands (parameter id, value) through requestDeviceParameter, and
 * a non-zero return shows a toast. Parameter reports from the device arrive as message 15. They
 * update the cached values and the list widgets, and changes to the range limits are also stored
 * in MyApplication and passed to the parent settings fragment.
 */
package com.meldavel.gravidaedition;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.meldavel.framework.view.MyRangeSeekBar;
import com.meldavel.framework.view.MyToggleButton;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.CheckableItem;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListUtils;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfChoice;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfRange;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfToggle;
import com.meldavel.gravidaedition.aidl.DeviceInfo;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealTimeMonitorAlarmSettingsFragment extends DeviceSettingFragment implements ReceiveFragment {

    /**
     * Key shared by the delay choice items; the click listener uses it to tell them apart from
     * other items.
     */
    private static final String GROUP_NAME_DELAY = "delay";

    private GroupListView mGlvSettings;

    /**
     * Last known device values; the list is built from them and device reports update them.
     */
    private boolean mAlarmSwitch;
    private int mAlarmUpperLimit;
    private int mAlarmLowerLimit;

    private Drawable mSelectedDrawable;
    private List<ListItem> mSettings;

    /**
     * Delay codes as the device uses them; they are sent as the command value and must match the
     * order of the choice items.
     */
    private final int ALARM_DELAY_OFF = 0;
    private final int ALARM_DELAY_15 = 1;
    private final int ALARM_DELAY_30 = 2;

    /**
     * List position of the first delay choice, after the toggle at 0, the range header at 1 and
     * the range item at 2; setDelay uses positions 4 to 6 for the three choices.
     */
    private static final int GROUP_NAME_DELAY_DATA_FIRST_INDEX = 4;

    private ResolveItemOperationOfToggle.OnToggleListener mOnAlarmSwitchToggleListener = new ResolveItemOperationOfToggle.OnToggleListener() {
        @Override
        public void onToggle(MyToggleButton myToggleButton, boolean on) {
            setAlarmSwitch(on);
        }
    };

    private ResolveItemOperationOfRange.OnRangeSeekBarListener mAlarmLimitSeekBarChangeListener = new ResolveItemOperationOfRange.OnRangeSeekBarListener() {
        @Override
        public void onRangeSeekBarValuesChanged(MyRangeSeekBar<?> seekbar, Integer min, Integer max) {
            // parameter 4: upper limit, parameter 5: lower limit
            byte[] command = { 4, max.byteValue() };
            // The lower limit is sent only if the upper-limit command returned 0, so a failure on
            // the first command stops the second. byteValue keeps the low eight bits, so a limit
            // of 160 is sent as -96, and the reply parser reads it back as 160 through & 0xFF.
            int ret = BindMonitorService.getInstance().requestDeviceParameter(command);
            if (ret != 0) {
                ToastUtil.show(getActivity(), "胎心率正常上限设置失败, 请检查设备是否正常连接.", Toast.LENGTH_LONG);
            } else {
                command = new byte[] { 5, min.byteValue() };
                ret = BindMonitorService.getInstance().requestDeviceParameter(command);
                if (ret != 0) {
                    ToastUtil.show(getActivity(), "胎心率正常下限设置失败, 请检查设备是否正常连接.", Toast.LENGTH_LONG);
                }
            }
        }
    };

    private GroupItemClickListener mItemClickListenerAdapter = new GroupItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, ListItem listItem, int position, long id) {
            // Compares exact class names, so a subclass of CheckableItem would not match.
            if (listItem.getClass().getName().equals(CheckableItem.class.getName())) {
                CheckableItem checkableItem = (CheckableItem) listItem;
                if (checkableItem.getKey().equals(GROUP_NAME_DELAY)) {
                    // The delay code comes from the row id minus 4: id 5 gives 1, the 15-second
                    // choice. The selection moves before the command is sent and is kept even when
                    // the command fails.
                    int dataIndex = (int) id - GROUP_NAME_DELAY_DATA_FIRST_INDEX;
                    setDelay(dataIndex);
                    byte[] command = { 6, Integer.valueOf(dataIndex).byteValue() };
                    int ret = BindMonitorService.getInstance().requestDeviceParameter(command);
                    if (ret != 0) {
                        ToastUtil.show(getActivity(), "报警延迟设置失败, 请检查设备是否正常连接.", Toast.LENGTH_LONG);
                    }
                }
            }
        }

        @Override
        public void onItemValueClick(View itemView, ListItem listItem, int position) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_realtime_monitor_alarm_setting, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onViewVisible() {
        // Runs on every visibility change, so the list and cached values are rebuilt each time
        // from the current device info.
        initValue();
    }

    private void initView() {
        mSelectedDrawable = getResources().getDrawable(R.drawable.ic_selected);
        mGlvSettings = (GroupListView) getActivity().findViewById(R.id.glv_realtime_monitor_alarm_settings);
        mGlvSettings.setItemClickListenerAdapter(mItemClickListenerAdapter);
    }

    private void initValue() {
        DeviceInfo deviceInfo = BindMonitorService.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            // The device reports the switch as a string, and only "1" means on.
            mAlarmSwitch = deviceInfo.getAlarmSwitch().equals("1");
            mAlarmUpperLimit = deviceInfo.getAlarmUpperLimit();
            mAlarmLowerLimit = deviceInfo.getAlarmLowerLimit();
        } else {
            mAlarmSwitch = false;
            mAlarmUpperLimit = getResources().getInteger(R.integer.realtime_monitor_fhr_def_alarm_uppler);
            mAlarmLowerLimit = getResources().getInteger(R.integer.realtime_monitor_fhr_def_alarm_lower);
        }
        // With no device info, the delay defaults to off.
        initGroupListViewData(deviceInfo != null ? deviceInfo.getAlarmDelayed() : ALARM_DELAY_OFF);
    }

    private void initGroupListViewData(int delay) {
        int waveMax = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_max);
        int waveMin = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_min);
        mSettings = new ArrayList<ListItem>();
        mSettings.add(GroupListUtils.createToggleItem("报警开关", mAlarmSwitch, mOnAlarmSwitchToggleListener));
        mSettings.add(new ListItem(0, "胎心率正常值范围"));
        // The full range is waveMin to waveMax from resources, and the selected range is the
        // current lower and upper limit.
        mSettings.add(GroupListUtils.createRangeItem(waveMax, waveMin, mAlarmUpperLimit, mAlarmLowerLimit, mAlarmLimitSeekBarChangeListener));
        // A LinkedHashMap keeps the off, 15 s, 30 s order, so the choices land at positions 4, 5
        // and 6 to match codes 0, 1 and 2.
        Map<String, Boolean> delays = new LinkedHashMap<String, Boolean>();
        delays.put("关", delay == ALARM_DELAY_OFF ? true : false);
        delays.put("15秒", delay == ALARM_DELAY_15 ? true : false);
        delays.put("30秒", delay == ALARM_DELAY_30 ? true : false);
        mSettings.addAll(GroupListUtils.createChoiceItems(GROUP_NAME_DELAY, delays, mSelectedDrawable, "胎心率报警延迟"));
        mSettings.add(GroupListUtils.createDivider());
        mGlvSettings.setAdapter(new GroupListViewAdapter(getActivity(), mGlvSettings, mSettings));
    }

    private void setAlarmSwitch(boolean alarmSwitch) {
        // Parameter 3 is the alarm switch, with value 1 for on and 0 for off.
        byte[] command = { 3, alarmSwitch ? (byte) 1 : (byte) 0 };
        int ret = BindMonitorService.getInstance().requestDeviceParameter(command);
        if (ret != 0) {
            ToastUtil.show(getActivity(), "报警" + (alarmSwitch ? "打开" : "关闭") + "失败, 请检查设备是否正常连接.", Toast.LENGTH_LONG);

        }
    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            // Message 15 carries a device parameter report in the "data" byte array of its bundle.
            case 15:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    byte[] data = bundle.getByteArray("data");
                    parameterDataNotify(data);
                }
                break;
        }
    }

    // data[0] is the parameter id, data[1] its value
    private void parameterDataNotify(byte[] data) {
        if (data != null) {
            // Masking reads the byte as unsigned, so values from 128 to 255 are not negative.
            int command = data[0] & 0xFF;
            if (command == 3) {
                mAlarmSwitch = (data[1] & 0xFF) == 1;
                // mSettings is null until the first onViewVisible; the cached value is still
                // updated so the next rebuild uses it.
                if (mSettings != null) {
                    ((ResolveItemOperationOfToggle) mSettings.get(0).getItemOperation()).setToggle(mAlarmSwitch);
                }
            } else if (command == 4) {
                mAlarmUpperLimit = data[1] & 0xFF;
                if (mSettings != null) {
                    ((ResolveItemOperationOfRange) mSettings.get(2).getItemOperation()).setSelectedRange(mAlarmLowerLimit, mAlarmUpperLimit);
                }
                MyApplication.getInstance().setRealTimeMonitorAlarmUpperLimit(mAlarmUpperLimit);
                // Limit changes are stored in MyApplication and reported to the parent, with 3 for
                // the upper limit and 4 for the lower limit; switch and delay reports are not
                // forwarded.
                notifyParent(3);
            } else if (command == 5) {
                mAlarmLowerLimit = data[1] & 0xFF;
                if (mSettings != null) {
                    ((ResolveItemOperationOfRange) mSettings.get(2).getItemOperation()).setSelectedRange(mAlarmLowerLimit, mAlarmUpperLimit);
                }

                MyApplication.getInstance().setRealTimeMonitorAlarmLowerLimit(mAlarmLowerLimit);
                notifyParent(4);
            } else if (command == 6) {
                setDelay(data[1] & 0xFF);
            }
        }
    }

    // maps a delay value to the list position of its choice item
    private void setDelay(int delay) {
        // An unknown code leaves index at -1, so the selection is not changed.
        int index = -1;
        if (delay == ALARM_DELAY_OFF) {
            index = 4;
        } else if (delay == ALARM_DELAY_15) {
            index = 5;
        } else if (delay == ALARM_DELAY_30) {
            index = 6;
        }
        // The selection is set through the item at position 4 using an absolute list position.
        if (index > -1 && mSettings != null) {
            ((ResolveItemOperationOfChoice) mSettings.get(4).getItemOperation()).setSelected(index);
        }
    }

    private void notifyParent(int what) {
        // The parent is looked up by its class name as the tag; if no fragment has that tag,
        // nothing is notified.
        RealTimeMonitorSettingFragment parent = (RealTimeMonitorSettingFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(RealTimeMonitorSettingFragment.class.getName());
        if (parent != null) {
            parent.changeStateNotify(what);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
