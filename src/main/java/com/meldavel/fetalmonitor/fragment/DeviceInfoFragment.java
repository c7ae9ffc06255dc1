/*
 * Lists the monitor's system version, device number, power source and battery level, each showing
 * "--" until data arrives. On each power-change event, the version and number are read from
 * DeviceMonitorManager and the power and battery icons are chosen from the event bundle. Connect
 * states 6, 9 and 10 reset every row to "--". A button disconnects the device and shows a toast
 * when nothing was connected. onActivityCreated registers for events, then loads the icons, which
 * in turn builds infoItems; the rows are addressed by index from then on.
 */
package com.meldavel.fetalmonitor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.aidl.DeviceInfo;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceInfoFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Placeholder shown for any unknown value.
     */
    private static final String UNKNOWN = "--";

    private GroupListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_realtime_monitor_deviceinfo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against a second register, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Also builds the list and wires the disconnect button, so the icons exist before any
        // update uses them.
        loadIcons();
    }


    private void loadIcons() {
        powerAcIcon = getResources().getDrawable(R.drawable.ic_power_ac);
        chargingIcon = getResources().getDrawable(R.drawable.ic_power_charge);
        battery1Icon = getResources().getDrawable(R.drawable.ic_power_1);
        battery2Icon = getResources().getDrawable(R.drawable.ic_power_2);
        battery3Icon = getResources().getDrawable(R.drawable.ic_power_3);
        battery4Icon = getResources().getDrawable(R.drawable.ic_power_4);
        battery5Icon = getResources().getDrawable(R.drawable.ic_power_5);
        batteryErrorIcon = getResources().getDrawable(R.drawable.ic_power_err);
        initList();
        getActivity().findViewById(R.id.btn_realtime_monitor_device_info_disconnect).setOnClickListener(this);
    }

    private void initList() {
        listView = (GroupListView) getActivity().findViewById(R.id.glv_realtime_monitor_devinfo);

        // Row order is fixed: 0 version, 1 device number, 2 power type, 3 battery. Updates address
        // the rows by these indices.
        infoItems = new ArrayList<>();
        infoItems.add(new GroupListItem("设备系统版本", UNKNOWN));
        infoItems.add(new GroupListItem("设备号", UNKNOWN));
        infoItems.add(new GroupListItem("电源类型", UNKNOWN));
        infoItems.add(new GroupListItem("电池电量", UNKNOWN));

        listView.setAdapter(new GroupListViewAdapter(getActivity(), listView, infoItems));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> ev) {
        switch (ev.getId()) {
            case FetalMonitorEvent.BROADCAST_MONITOR_SERVICE_STATE_CHANGED_NOTIFY:
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY:
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_DEVICE_STATE_CHANGED_NOTIFY:
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY:
                // Assumes the event carries a bundle with an int "state".
                clearOnState(ev.getData().getInt("state"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_POWER_CHANGED_NOTIFY:
                updateDeviceInfo(ev.getData());
                break;
            default:
        }
    }

    /**
     * Version and number come from the manager, not the bundle; the bundle supplies "type" and
     * "amount".
     */
    private void updateDeviceInfo(Bundle bundle) {
        DeviceInfo deviceInfo = DeviceMonitorManager.getInstance().getDeviceInfo();
        // With no device info, the two rows fall back to the placeholder.
        if (deviceInfo != null) {
            GroupListItemFactory.setValue(infoItems.get(0), String.valueOf(deviceInfo.getSystemVersion()));
            GroupListItemFactory.setValue(infoItems.get(1), deviceInfo.getDeviceId());
        } else {
            GroupListItemFactory.setValue(infoItems.get(0), UNKNOWN);
            GroupListItemFactory.setValue(infoItems.get(1), UNKNOWN);
        }

        // 电源供电
        GroupListItemFactory.setValueIcon(infoItems.get(2), bundle.getBoolean("type") ? powerAcIcon : chargingIcon);
        // 电池电量
        GroupListItemFactory.setValueIcon(infoItems.get(3), batteryIconFor(bundle.getInt("amount")));
    }

    /**
     * Amounts 0–4 map to the five level icons; for example, 2 gives battery3Icon. Any other value,
     * negative or 5 and up, gives the error icon.
     */
    private Drawable batteryIconFor(int amount) {
        switch (amount) {
            case 0:
                return battery1Icon;
            case 1:
                return battery2Icon;
            case 2:
                return battery3Icon;
            case 3:
                return battery4Icon;
            case 4:
                return battery5Icon;
            default:
                return batteryErrorIcon;
        }
    }

    private void clearOnState(int state) {
        // Only these three states clear the list, and every row then gets the placeholder text.
        if (state == 6 || state == 9 || state == 10) {
            for (int i = 0, size = infoItems.size(); i < size; i++) {
                GroupListItemFactory.setValue(infoItems.get(i), UNKNOWN);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_realtime_monitor_device_info_disconnect) {
            // A false return from disconnect means no link existed.
            if (!DeviceMonitorManager.getInstance().disconnect()) {
                ToastUtil.show("未与设备连接，无需断开。");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Package-private, and null until initList runs.
     */
    List<GroupListItem> infoItems;

    /**
     * All the icons are loaded in loadIcons.
     */
    private Drawable powerAcIcon;
    private Drawable chargingIcon;
    private Drawable battery1Icon;
    private Drawable battery2Icon;
    private Drawable battery3Icon;
    private Drawable battery4Icon;
    private Drawable battery5Icon;
    private Drawable batteryErrorIcon;
}
