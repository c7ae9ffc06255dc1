/*
 * Shows the real-time monitor's device details as four read-only rows (system version, device
 * number, power type, battery level) plus a disconnect button. initView runs from
 * onActivityCreated: it loads the power icons, builds the rows with "--" placeholders and wires
 * the button. Messages passed to onReceiveMessage then update the rows in place. Power messages
 * refill version and number from BindMonitorService and set the power and battery icons. Certain
 * connection states reset every row to the placeholder. The index-based updates depend on the row
 * order set in initDeviceInfo.
 */
package com.meldavel.gravidaedition;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.framework.view.grouplistview.GroupListUtils;
import com.meldavel.gravidaedition.aidl.DeviceInfo;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;

import java.util.ArrayList;
import java.util.List;

public class RealTimeMonitorDeviceInfoFragment extends DeviceSettingFragment implements View.OnClickListener, ReceiveFragment {

    /**
     * Placeholder for every row until data arrives, and again after a connection-state reset.
     */
    private static final String DEFAULT_VALUE = "--";
    private GroupListView mGlvDeviceInfoSettings;
    private Drawable mDrawablePowerAc;
    private Drawable mDrawablePowerCharge;
    private Drawable mDrawablePower1;
    private Drawable mDrawablePower2;
    private Drawable mDrawablePower3;
    private Drawable mDrawablePower4;
    private Drawable mDrawablePower5;
    private Drawable mDrawablePowerErr;


    /**
     * Row order is fixed: index 0 version, 1 device number, 2 power type, 3 battery level.
     * powerChanged addresses rows by these indexes.
     */
    List<ListItem> mDeviceInfoSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_realtime_monitor_deviceinfo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so setup waits until the activity exists and
        // the inflated layout is attached.
        initView();
    }

    private void initView() {
        mDrawablePowerAc = getResources().getDrawable(R.drawable.ic_power_ac);
        mDrawablePowerCharge = getResources().getDrawable(R.drawable.ic_power_charge);

        mDrawablePower1 = getResources().getDrawable(R.drawable.ic_power_1);
        mDrawablePower2 = getResources().getDrawable(R.drawable.ic_power_2);
        mDrawablePower3 = getResources().getDrawable(R.drawable.ic_power_3);
        mDrawablePower4 = getResources().getDrawable(R.drawable.ic_power_4);
        mDrawablePower5 = getResources().getDrawable(R.drawable.ic_power_5);
        mDrawablePowerErr = getResources().getDrawable(R.drawable.ic_power_err);

        // The drawables must be loaded before any power message arrives, because powerChanged and
        // getAmount read these fields directly.
        initDeviceInfo();
        //断开连接
        getActivity().findViewById(R.id.btn_realtime_monitor_device_info_disconnect).setOnClickListener(this);
    }


    private void initDeviceInfo() {
        mGlvDeviceInfoSettings = (GroupListView) getActivity().findViewById(R.id.glv_realtime_monitor_devinfo);

        mDeviceInfoSettings = new ArrayList<>();
        mDeviceInfoSettings.add(new ListItem("设备系统版本", DEFAULT_VALUE));
        mDeviceInfoSettings.add(new ListItem("设备号", DEFAULT_VALUE));
        mDeviceInfoSettings.add(new ListItem("电源类型", DEFAULT_VALUE));
        mDeviceInfoSettings.add(new ListItem("电池电量", DEFAULT_VALUE));

        // The adapter is given this same list, so setItemValue and setItemIcon on its entries
        // change the display without building a new adapter.
        mGlvDeviceInfoSettings.setAdapter(new GroupListViewAdapter(getActivity(), mGlvDeviceInfoSettings, mDeviceInfoSettings));
    }


    @Override
    public void onReceiveMessage(Message msg) {
        // Message codes other than 17 and 11 are ignored.
        switch (msg.what) {
            case 17:
                powerChanged(msg.getData());
                break;

            case 11:
                onConnectStateChanged(msg.getData().getInt("state"));
                break;

        }

    }

    private void powerChanged(Bundle data) {
        // Version and number come from the service's cached device info, not from the message.
        // While no info is held they fall back to the placeholder.
        DeviceInfo deviceInfo =BindMonitorService.getInstance().getDeviceInfo();
        if(deviceInfo!=null) {
            GroupListUtils.setItemValue(mDeviceInfoSettings.get(0), String.valueOf(deviceInfo.getSystemVersion()));
            GroupListUtils.setItemValue(mDeviceInfoSettings.get(1), deviceInfo.getDeviceId());
        }else{
            GroupListUtils.setItemValue(mDeviceInfoSettings.get(0), DEFAULT_VALUE);
            GroupListUtils.setItemValue(mDeviceInfoSettings.get(1), DEFAULT_VALUE);
        }
        // A true "type" flag picks the AC icon and false picks the charge icon. Rows 2 and 3 only
        // get new icons here; their text stays as it was.
        GroupListUtils.setItemIcon(mDeviceInfoSettings.get(2), data.getBoolean("type") ? mDrawablePowerAc : mDrawablePowerCharge);
        GroupListUtils.setItemIcon(mDeviceInfoSettings.get(3), getAmount(data.getInt("amount")));

    }

    /**
     * Maps battery levels 0 to 4 onto the five level icons, one step up: amount 2 gives
     * ic_power_3. Any other value, such as -1 or 5, gives the error icon.
     */
    private Drawable getAmount(int amount) {
        Drawable drawable;
        switch (amount) {
            case 0:
                drawable = mDrawablePower1;
                break;
            case 1:
                drawable = mDrawablePower2;
                break;
            case 2:
                drawable = mDrawablePower3;
                break;
            case 3:
                drawable = mDrawablePower4;
                break;
            case 4:
                drawable = mDrawablePower5;
                break;
            default:
                drawable = mDrawablePowerErr;
                break;
        }
        return drawable;
    }


    private void onConnectStateChanged(int state) {
        // States 6, 9 and 10 clear every row back to the placeholder; all other states leave the
        // rows as they are.
        switch (state) {
            case 6:
            case 9:
            case 10:
                for (int i = 0, j = mDeviceInfoSettings.size(); i < j; i++) {
                    GroupListUtils.setItemValue(mDeviceInfoSettings.get(i), DEFAULT_VALUE);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A tap that comes too soon after the previous one is dropped before any action.
        if (ClickUtil.isFastClick()) return;

        switch (view.getId()) {
            case R.id.btn_realtime_monitor_device_info_disconnect:
                // disconnect returns false when no device is connected, and the user is then told
                // there is nothing to disconnect.
                if (!BindMonitorService.getInstance().disconnect()) {
                    ToastUtil.show(getActivity(), "未与设备连接, 无需断开.", Toast.LENGTH_LONG);
                }
                break;
        }
    }

}
