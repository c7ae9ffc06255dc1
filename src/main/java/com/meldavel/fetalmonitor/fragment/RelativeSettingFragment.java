/*
 * Shows the relative settings page: a device volume row with a range slider, then single-choice
 * lists for paper speed and time type, all rebuilt from stored config on each lazy load. Moving
 * the slider stores the volume and sends a two-byte command to the device. Choosing a different
 * speed or time type stores it and calls markChanged on the settings host, found by its class-name
 * tag. Parameter-data events with command 7 update the volume rows in place. The page registers
 * with EventBus in onActivityCreated and unregisters in onDestroy.
 */
package com.meldavel.fetalmonitor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import com.meldavel.fetalmonitor.R;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.MyRangeSeekBar;
import com.meldavel.user.DeviceAlarmConfig;
import com.meldavel.user.SpeedConfig;
import com.meldavel.user.TimeModeConfig;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;
import com.meldavel.library.view.grouplistview.ItemOperationOfRange;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfChoice;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfRange;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.storage.MonitorSettingUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelativeSettingFragment extends LazyLoadFragment {
    private GroupListView groupListView;
    private List<GroupListItem> items;

    /**
     * Keeps its last value, 0 at first, when no device info is present at load time.
     */
    private int volume;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_realtime_monitor_relative_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects, if onActivityCreated runs
        // again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
    }

    @Override
    public void onLazyLoad() {
        // The whole list is rebuilt on each lazy load, so it always reflects the stored config.
        loadVolume();
    }

    private void initViews() {
        checkedIcon = getResources().getDrawable(R.drawable.ic_checked);
        uncheckedIcon = getResources().getDrawable(R.drawable.ic_unchecked);

        // The list view is found through the activity, not through this fragment's own view.
        groupListView = (GroupListView) getActivity().findViewById(R.id.glv_realtime_monitor_relative_settings);
        groupListView.setItemClickListenerAdapter(itemClickListener);
    }

    private void loadVolume() {
        // Without device info, the stored volume is not read and the current field value is shown.
        if (DeviceMonitorManager.getInstance().getDeviceInfo() != null) {
            volume = DeviceAlarmConfig.getDeviceVolume();
        }
        buildItems();
    }

    private void onVolumeChanged(MyRangeSeekBar bar, Integer min, Integer max) {
        int val = max;
        // The slider's upper thumb is the value. The byte cast keeps the low 8 bits, and
        // onDataReceived reads it back with & 0xff, so 200 round-trips as 200.
        byte volume = (byte) val;
        sendVolume(volume);
    }

    private void sendVolume(byte volume) {
        // The value is stored before sending, so it is kept locally even when the request fails.
        DeviceAlarmConfig.setDeviceVolume(volume);

        byte[] bytes = new byte[2];
        // 7: 设置音量指令
        bytes[0] = 7;
        bytes[1] = volume;
        // Any nonzero result is treated as a failed send.
        int ret = DeviceMonitorManager.getInstance().requestDeviceParameter(bytes);
        if (ret != 0) {
            ToastUtil.show("音量设置失败, 请检查设备是否正常连接.");
        }
    }

    private GroupListViewItemClickListenerAdapter  itemClickListener = new GroupListViewItemClickListenerAdapter() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, GroupListItem item, int position, long id) {
            // Comparing exact class names means subclasses of ItemOperationOfRange do not match.
            if (item.getClass().getName().equals(ItemOperationOfRange.class.getName())) {
                ItemOperationOfRange range = (ItemOperationOfRange) item;
                String key = range.getKey();
                if (key.equals("speed")) {
                    int result = ((ResolveItemOperationOfChoice) range.getOperation()).getCheckedIndex();
                    // The checked index is 0-based and speed is 1-based: index 1 is "2cm/min", so
                    // speed 2.
                    result += 1;
                    // Choosing the option that is already stored neither saves it nor marks a
                    // change.
                    if (SpeedConfig.getSpeed() != result) {
                        SpeedConfig.setSpeed(result);
                        notifySettingChanged(1);
                    }
                } else if (key.equals("timetype")) {
                    // The time type is stored as the index itself: 0 is relative time and 1 is
                    // absolute time, following the order of timeTypeChoices.
                    int result = ((ResolveItemOperationOfChoice) range.getOperation()).getCheckedIndex();
                    if (TimeModeConfig.getTimeType() != result) {
                        TimeModeConfig.setTimeMode(result);
                        notifySettingChanged(2);
                    }
                }
            }
        }
    };

    private final int itemTypeChoice = 1;
    private final int itemTypeRange = 2;
    private final int itemTypeSeparator = 3;

    private final int itemTypeNone = 0;
    private final int itemTypeBlank = 1;
    private void buildItems() {
        items = new ArrayList<>();
        items.add(new GroupListItem("设备音量", String.valueOf(volume)));
        // The factory takes the maximum before the minimum.
        items.add(GroupListItemFactory.createRangeItem(MonitorSettingUtil.DEF_DEVICE_VOLUME_MAX, MonitorSettingUtil.DEF_DEVICE_VOLUME_MIN,volume,rangeChangeListener));
        items.add(GroupListItemFactory.createDivider());

        int speed = SpeedConfig.getSpeed();
        // LinkedHashMap keeps the insertion order, so choice index i stands for speed i+1 in the
        // click handler.
        Map<String, Boolean> speedChoices = new LinkedHashMap<>();
        speedChoices.put("1cm/min",speed==1);
        speedChoices.put("2cm/min",speed==2);
        speedChoices.put("3cm/min",speed==3);
        items.addAll(GroupListItemFactory.createChoiceItems("speed", speedChoices, checkedIcon, "纸速"));
        items.add(GroupListItemFactory.createDivider());

        int timetype = TimeModeConfig.getTimeType();
        Map<String, Boolean> timeTypeChoices = new LinkedHashMap<>();
        // A stored time type other than 0 or 1 leaves neither choice checked.
        timeTypeChoices.put("相对时间",timetype==0);
        timeTypeChoices.put("绝对时间",timetype==1);
        items.addAll(GroupListItemFactory.createChoiceItems("timetype", timeTypeChoices, checkedIcon, "时间"));
        items.add(GroupListItemFactory.createDivider());

        GroupListViewAdapter adapter = new GroupListViewAdapter(getActivity(), groupListView, items);
        groupListView.setAdapter(adapter);
    }

    private ResolveItemOperationOfRange.OnRangeSeekBarListener rangeChangeListener = (bar, min, max) -> onVolumeChanged(bar, min, max);

    private void notifySettingChanged(int type) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Change type 1 (speed) or 2 (time type) is passed to markChanged, and nothing happens if
        // no host is found under that tag.
        RealtimeMonitorSettingFragment rmf = (RealtimeMonitorSettingFragment) fm.findFragmentByTag(RealtimeMonitorSettingFragment.class.getName());
        if (rmf != null) {
            rmf.markChanged(type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> event) {
        if (event.getId() != FetalMonitorEvent.BROADCAST_MONITOR_PARAMETER_DATA_NOTIFY) return;
        if (event.getData() != null) {
            onDataReceived(event.getData().getByteArray("data"));
        }
    }

    private void onDataReceived(byte[] data) {
        if (data == null) return;
        // Both bytes are read unsigned; command 7 is the volume command used by sendVolume, and
        // the next byte holds the volume.
        int order = data[0] & 0xff;
        if (order == 7) {
            volume = (data[1] & 0xff);
            // items is null before the first lazy load. Rows 0 and 1 are the value row and slider
            // that buildItems adds first.
            if (items != null && items.size() > 0) {
                GroupListItemFactory.setItemValue(items.get(0), volume+"");
                GroupListItemFactory.setRangeValue(items.get(1), volume);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
