/*
 * Feeds a list view with scanned devices, showing each device's name and state in one row. Rows
 * are inflated once and reused through a holder stored as the view's tag. getItem returns the
 * wrapped BluetoothDevice rather than the Device that getView reads.
 */
package com.meldavel.monitor.device.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.monitor.R;

import java.util.List;

public class WeightDeviceListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Device> mList;

    /**
     * The list is kept by reference, not copied, so the rows follow whatever the caller later puts
     * in it once the adapter is told its data changed.
     */
    public WeightDeviceListAdapter(Context context, List<Device> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the underlying BluetoothDevice, not the Device wrapper that getView reads from
        // the same position.
        return mList.get(position).getDevice();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its holder as its tag, so inflating and the findViewById
        // lookups happen only for rows created fresh.
        if (convertView == null) {
            // 新绑定,构建holder
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_blood_pressure, container, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_deviceName);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_deviceState);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 加载数据
        Device device = mList.get(position);
        viewHolder.nameView.setText(device.getDevice().getName());
        viewHolder.stateView.setText(device.getState());
        return convertView;
    }

    public static class ViewHolder {
        TextView nameView;
        TextView stateView;
    }
}
