/*
 * Shows the real-time monitor settings as a grouped list: device volume with a slider, a choice of
 * three paper speeds, a choice of relative or absolute time, and a blank row at the end. Each time
 * onViewVisible fires, initVolume rebuilds the list from the current device volume and the speed
 * and time type stored in MyApplication. Choosing a speed or time type writes it to MyApplication
 * and tells RealTimeMonitorSettingFragment which option changed. Moving the slider sends a volume
 * parameter to the device through BindMonitorService. The device's parameter report comes back
 * through onReceiveMessage and updates the volume row and slider.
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
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfChoice;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfRange;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.CheckableItem;
import com.meldavel.framework.view.grouplistview.GroupListUtils;
import com.meldavel.gravidaedition.aidl.DeviceInfo;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealTimeMonitorRelativeSettingsFragment extends DeviceSettingFragment implements ReceiveFragment {

    private static final String GROUP_NAME_SPEED = "speed";
    private static final String GROUP_NAME_TIME_TYPE = "timetype";
    /**
     * Stored speed values. Each one marks its matching choice row as selected; any other stored
     * value leaves no speed row selected.
     */
    private final int SPEED_1 = 1;
    private final int SPEED_2 = 2;
    private final int SPEED_3 = 3;
    private GroupListView mGlvSettings;
    private Drawable mSelectedDrawable;
    private List<ListItem> mSettings;

    private int mVolume;   // 设备音量

    private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, ListItem item, int position, long id) {
            // The class name must equal CheckableItem's exactly, so plain rows, the range row and
            // any subclass of CheckableItem are ignored.
            if (item.getClass().getName().equals(CheckableItem.class.getName())) {
                CheckableItem checkableItem = (CheckableItem) item;
                String groupName = checkableItem.getGroupName();
                if (groupName.equals(GROUP_NAME_SPEED)) {
                    // Choices keep their LinkedHashMap insertion order, so offsets 0, 1 and 2
                    // become speeds 1, 2 and 3: picking "2cm/min" gives offset 1, which becomes
                    // speed 2.
                    int speed = (((ResolveItemOperationOfChoice) checkableItem.getItemOperation()).getSelectedOffset() + 1);
                    // The parent is notified only on a real change, with option 1 for speed and
                    // option 2 for time type. Re-selecting the current choice does nothing.
                    if (MyApplication.getInstance().getRealTimeMonitorSpeed() != speed) {
                        MyApplication.getInstance().setRealTimeMonitorSpeed(speed);

                        notifyParent(1);
                    }

                } else if (groupName.equals(GROUP_NAME_TIME_TYPE)) {
                    // Offset 0 is the first entry, relative time; any other offset means absolute
                    // time.
                    boolean isRelativeTime = ((ResolveItemOperationOfChoice) checkableItem.getItemOperation()).getSelectedOffset() == 0;
                    if (MyApplication.getInstance().getRealTimeMonitorTimeType() != isRelativeTime) {
                        MyApplication.getInstance().setRealTimeMonitorTimeType(isRelativeTime);
                        notifyParent(2);
                    }
                }
            }

        }
    };
    private ResolveItemOperationOfRange.OnRangeSeekBarListener mOnRangeSeekBarChangeListener = new ResolveItemOperationOfRange.OnRangeSeekBarListener() {
        @Override
        public void onRangeSeekBarValuesChanged(MyRangeSeekBar<?> bar, Integer minValuse, Integer maxValue) {
            // Only the upper thumb value is used as the volume. byteValue leaves values up to 127
            // unchanged.
            setVolume(maxValue.byteValue());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_realtime_monitor_relative_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onViewVisible() {
        // This runs on every visibility, not just once, so returning to the page picks up the
        // latest device volume and stored choices.
        initValue();
    }

    private void initView() {
        mSelectedDrawable = getResources().getDrawable(R.drawable.ic_selected);

        mGlvSettings = (GroupListView) getActivity().findViewById(R.id.glv_realtime_monitor_relative_settings);
        // The listener is set once here; each later setAdapter call in initVolume reuses the same
        // list view.
        mGlvSettings.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);
    }

    private void initValue() {

        DeviceInfo deviceInfo = BindMonitorService.getInstance().getDeviceInfo();
        if(deviceInfo!=null) {
            // Without device info, mVolume keeps its previous value, which is 0 the first time.
            mVolume = deviceInfo.getVolume();
        }

        initVolume();
    }

    private void setVolume(byte volume) {
        // The first byte, 0x07, selects the parameter and is the same index that
        // parameterDataNotify checks when the device reports back. A nonzero return from
        // requestDeviceParameter is treated as failure and shown as a toast.
        byte[] param = {(byte) 0x07, volume};
        if (BindMonitorService.getInstance().requestDeviceParameter(param) != 0) {
            ToastUtil.show(getActivity(), "音量设置失败, 请检查设备是否正常连接.", Toast.LENGTH_LONG);
        }
    }

    private void initVolume() {
        // Every call replaces the old list and adapter with new ones, so no row state carries over
        // between visits.
        mSettings = new ArrayList<>();
        mSettings.add(new ListItem("设备音量", String.valueOf(mVolume)));
        // Row 1 is the slider, seeded with the current volume; parameterDataNotify updates it at
        // that index.
        mSettings.add(GroupListUtils.createRangeItem(7, 0, mVolume, mOnRangeSeekBarChangeListener));

        // 纸速
        int speed = MyApplication.getInstance().getRealTimeMonitorSpeed();
        Map<String, Boolean> mapSpeed = new LinkedHashMap<>();
        mapSpeed.put("1cm/min", speed == SPEED_1);
        mapSpeed.put("2cm/min", speed == SPEED_2);
        mapSpeed.put("3cm/min", speed == SPEED_3);
        mSettings.addAll(GroupListUtils.createChoiceItems(GROUP_NAME_SPEED, mapSpeed, mSelectedDrawable, "纸速"));

        // 时间类型
        boolean isRelativeTime= MyApplication.getInstance().getRealTimeMonitorTimeType();
        Map<String, Boolean> mapTimeType = new LinkedHashMap<>();
        mapTimeType.put("相对时间", isRelativeTime);
        mapTimeType.put("绝对时间", !isRelativeTime);
        mSettings.addAll(GroupListUtils.createChoiceItems(GROUP_NAME_TIME_TYPE, mapTimeType, mSelectedDrawable, "时间"));

        // 空白列表项
        mSettings.add(GroupListUtils.createEmptyItem());
        mGlvSettings.setAdapter(new GroupListViewAdapter(getActivity(), mGlvSettings, mSettings));
    }

    private void notifyParent(int option) {

        // The parent is found by its class name, used as its tag. If it is not in the fragment
        // manager, the change is still stored but nobody is notified.
        RealTimeMonitorSettingFragment fragment = (RealTimeMonitorSettingFragment) getActivity().getSupportFragmentManager().findFragmentByTag(RealTimeMonitorSettingFragment.class.getName());
        if (fragment != null) {
            fragment.changeStateNotify(option);
        }
    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            case 15:
                // Only message code 15 is handled; its payload is the byte array stored under
                // "data".
                if (msg.getData() != null) {
                    parameterDataNotify(msg.getData().getByteArray("data"));
                }
                break;
        }
    }

    private void parameterDataNotify(byte[] data) {

        if (data == null) return;

        // Masking with 0xff reads the byte as 0 to 255 instead of a signed value. The volume byte
        // is masked the same way, so 0xC8 becomes 200 rather than -56.
        int index = data[0] & 0xff;
        switch (index) {
            case 0x07:    //音量

                mVolume = (data[1] & 0xff);
                // Before the first onViewVisible the list is null, so a report arriving then only
                // updates mVolume.
                if (mSettings != null && mSettings.size() > 0) {
                    GroupListUtils.setItemValue(mSettings.get(0), "" + mVolume);
                    GroupListUtils.setItemValue(mSettings.get(1), mVolume);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
