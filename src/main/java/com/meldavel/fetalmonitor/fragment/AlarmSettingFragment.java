/*
 * Shows the fetal heart rate alarm settings as a grouped list: an on/off toggle, a normal-range
 * seek bar and three delay choices, filled from MonitorConfig when the page lazily loads. Each
 * user change is written to MonitorConfig first and then sent through DeviceMonitorManager, with a
 * toast when the send returns nonzero. Parameter reports from the device arrive over EventBus on
 * the main thread. They update the cached fields and the list items, which are found by fixed
 * position. onActivityCreated must run before onLazyLoad because refreshItems needs groupListView,
 * and device reports reach the list only once items exists.
 */
package com.meldavel.fetalmonitor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.MyRangeSeekBar;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.view.MyToggleButton;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;
import com.meldavel.library.view.grouplistview.ItemOperationOfRange;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfChoice;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfRange;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfToggle;
import com.meldavel.user.MonitorConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Alarm settings page. Each change is stored in MonitorConfig and sent to the device as a two-byte
 * packet: a type byte (3 switch, 4 upper limit, 5 lower limit, 6 delay) and a value byte. Event 7
 * data uses the same type bytes and is handled in handleDeviceData.
 */
public class AlarmSettingFragment extends LazyLoadFragment {

    private GroupListView groupListView;
    private List<GroupListItem> items;
    private ResolveItemOperationOfToggle.OnToggleListener toggleListener = this::onToggleChanged;
    private ResolveItemOperationOfRange.OnRangeSeekBarListener rangeListener = AlarmSettingFragment::onRangeChanged;
    private GroupListViewItemClickListenerAdapter itemClickListener = new GroupListViewItemClickListenerAdapter() {
        @Override
        public void onItemValueClick(View v, GroupListItem item, int position) {
        }

        // Acts only when the clicked item's class is exactly ItemOperationOfRange, compared by
        // name so a subclass would not match, and its key is "delay".
        @Override
        public void onItemClick(AdapterView<?> parent, View v, GroupListItem item, int position, long id) {
            String name = item.getClass().getName();
            if (name.equals(ItemOperationOfRange.class.getName()) && ((ItemOperationOfRange) item).getKey().equals("delay")) {
                // The row id is offset by 5 to get the delay code: id 6 gives 1 (15 seconds) and
                // id 7 gives 2 (30 seconds). Codes outside 0–2 are still stored and sent, but
                // selectDelay leaves the choice unchanged.
                int delay = (int) id - 5;
                selectDelay(delay);
                MonitorConfig.setAlarmDelay(delay);
                // byteValue keeps only the low 8 bits of the code.
                byte[] pkg = new byte[]{(byte) 0x06, Integer.valueOf(delay).byteValue()};
                // A nonzero return counts as failure; by then the setting has already been saved
                // locally.
                if (DeviceMonitorManager.getInstance().requestDeviceParameter(pkg) != 0) {
                    ToastUtil.show("报警延迟设置失败，请检查设备是否正常连接。");
                }
            }
        }
    };
    /**
     * Cached copies of the switch and both limits. Each device report carries only one limit, so
     * handleDeviceData needs the other cached one to call setRange.
     */
    private boolean alarmEnabled;
    private int upperLimit;
    private int lowerLimit;
    private Drawable checkedIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_realtime_monitor_alarm_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so a repeated onActivityCreated
        // is screened out here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    public void onLazyLoad() {
        loadSettings();
    }

    private void initViews() {
        checkedIcon = getResources().getDrawable(R.drawable.ic_checked);
        // Looked up in the activity's whole view tree rather than in this fragment's root view.
        groupListView = (GroupListView) getActivity().findViewById(R.id.glv_realtime_monitor_alarm_settings);
        groupListView.setItemClickListenerAdapter(itemClickListener);
    }

    private void loadSettings() {
        alarmEnabled = MonitorConfig.isAlarmEnabled();
        upperLimit = MonitorConfig.getAlarmUpperLimit();
        lowerLimit = MonitorConfig.getAlarmLowerLimit();
        // The delay is not cached in a field; it only decides which choice starts checked.
        refreshItems(MonitorConfig.getAlarmDelay());
    }

    private void refreshItems(int delay) {
        // These are the bounds of the seek bar; upperLimit and lowerLimit are the selected span
        // inside them.
        int fhrWaveMax = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_max);
        int fhrWaveMin = getResources().getInteger(R.integer.realtime_monitor_fhr_wave_min);

        // Rebuilt from scratch on each call. Positions matter: 0 is the toggle and 2 the range
        // item, and handleDeviceData and selectDelay address items by these indices.
        items = new ArrayList<>();
        items.add(GroupListItemFactory.createToggleItem("报警开关", alarmEnabled, toggleListener));
        items.add(new GroupListItem(GroupListItem.TYPE_NORMAL, "胎心率正常值范围"));
        items.add(GroupListItemFactory.createRangeItem(fhrWaveMax, fhrWaveMin, upperLimit, lowerLimit, rangeListener));
        items.add(GroupListItemFactory.createBlankItem());

        // Insertion order fixes the display order as off, 15 s, 30 s. Exactly one entry is true
        // when delay is 0, 1 or 2, and none otherwise.
        Map<String, Boolean> keyValues = new LinkedHashMap<>();
        keyValues.put("关", delay == 0);
        keyValues.put("15秒", delay == 1);
        keyValues.put("30秒", delay == 2);
        items.addAll(GroupListItemFactory.createChoiceItems("delay", keyValues, checkedIcon, "胎心率报警延迟"));

        items.add(GroupListItemFactory.createBlankItem());
        groupListView.setAdapter(new GroupListViewAdapter(getActivity(), groupListView, items));
    }

    private void onToggleChanged(MyToggleButton t, boolean checked) {
        sendAlarmSwitch(checked);
    }

    private void sendAlarmSwitch(boolean enable) {
        MonitorConfig.setAlarmEnabled(enable);
        // The value byte is 1 for on and 0 for off.
        byte[] pkg = new byte[]{0x03, enable ? (byte) 0x01 : (byte) 0x00};
        if (DeviceMonitorManager.getInstance().requestDeviceParameter(pkg) != 0) {
            ToastUtil.show("报警" + (enable ? "打开" : "关闭") + "失败，请检查设备是否正常连接。");
        }
    }

    /**
     * Static, so it reaches only MonitorConfig and the device, not this fragment's fields. The upper
     * limit is sent first. If that fails, the lower limit is not sent, though both are already
     * stored.
     */
    private static void onRangeChanged(MyRangeSeekBar bar, Integer lowerValue, Integer upperValue) {
        // Both limits are stored before anything is sent.
        MonitorConfig.setAlarmUpperLimit(upperValue.intValue());
        MonitorConfig.setAlarmLowerLimit(lowerValue.intValue());

        // byteValue keeps the low 8 bits, so 160 goes out as the signed byte -96; reading it back
        // with & 0xff restores 160.
        byte[] upperPkg = new byte[]{0x04, upperValue.byteValue()};
        if (DeviceMonitorManager.getInstance().requestDeviceParameter(upperPkg) != 0) {
            ToastUtil.show("胎心率正常上限设置失败，请检查设备是否正常连接。");
            return;
        }

        byte[] lowerPkg = new byte[]{0x05, lowerValue.byteValue()};
        if (DeviceMonitorManager.getInstance().requestDeviceParameter(lowerPkg) != 0) {
            ToastUtil.show("胎心率正常下限设置失败，请检查设备是否正常连接。");
        }
    }

    /**
     * Delivered on the main thread, so the list items can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> ev) {
        switch (ev.getId()) {
            // Connection and Bluetooth state changes are accepted but need no action here.
            case FetalMonitorEvent.BROADCAST_MONITOR_SERVICE_STATE_CHANGED_NOTIFY:
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY:
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_DEVICE_STATE_CHANGED_NOTIFY:
            case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY:
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_PARAMETER_DATA_NOTIFY:
                // getByteArray may yield null; handleDeviceData screens that out.
                if (ev.getData() != null) {
                    handleDeviceData(ev.getData().getByteArray("data"));
                }
                break;
            default:
        }
    }

    private void handleDeviceData(byte[] arr) {
        if (arr == null) {
            return;
        }

        // Masking reads the byte as unsigned 0–255. The array must hold at least two bytes; only
        // null is checked.
        int dataType = arr[0] & 0xff;
        if (dataType == 3) {
            // Taken from the device but, unlike the limits, not written to MonitorConfig.
            alarmEnabled = (arr[1] & 0xff) == 1;
            if (items != null) {
                ((ResolveItemOperationOfToggle) items.get(0).getOperation()).setToggle(alarmEnabled);
            }

        } else if (dataType == 4) {
            // For example, a value byte of -96 yields 160.
            upperLimit = arr[1] & 0xff;
            if (items != null) {
                ((ResolveItemOperationOfRange) items.get(2).getOperation()).setRange(lowerLimit, upperLimit);
            }
            // Device reports are saved through saveDeviceUpperLimit, not the setter used for user
            // edits. The parent settings page is told with type 3 here and 4 for the lower limit,
            // codes that differ from the packet type bytes.
            MonitorConfig.saveDeviceUpperLimit(upperLimit);
            notifySettingChanged(3);

        } else if (dataType == 5) {
            lowerLimit = arr[1] & 0xff;
            if (items != null) {
                ((ResolveItemOperationOfRange) items.get(2).getOperation()).setRange(lowerLimit, upperLimit);
            }
            MonitorConfig.saveDeviceLowerLimit(lowerLimit);
            notifySettingChanged(4);

        } else if (dataType == 6) {
            // The reported delay is only shown in the choice list; unlike a user click, it is not
            // written to MonitorConfig.
            int delay = arr[1] & 0xff;
            selectDelay(delay);
        }
    }

    /**
     * Maps delay codes 0, 1 and 2 to 5, 6 and 7, i.e. the code plus 5, the same offset onItemClick
     * subtracts from the row id. Any other code gives -1.
     */
    private void selectDelay(int delay) {
        int index;
        if (delay == 0) {
            index = 5;
        } else if (delay == 1) {
            index = 6;
        } else if (delay == 2) {
            index = 7;
        } else {
            index = -1;
        }
        // Skips unknown codes and the case where the list has not been built yet. The index goes
        // to setSelected on the operation of the item at position 5.
        if (index > -1 && items != null) {
            ((ResolveItemOperationOfChoice) items.get(5).getOperation()).setSelected(index);
        }
    }

    private void notifySettingChanged(int type) {
        // The settings fragment is found with its class name as the tag; if nothing is registered
        // under it, nothing is notified.
        RealtimeMonitorSettingFragment rms = (RealtimeMonitorSettingFragment) getActivity().getSupportFragmentManager().findFragmentByTag(RealtimeMonitorSettingFragment.class.getName());
        if (rms != null) {
            rms.markChanged(type);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

}
