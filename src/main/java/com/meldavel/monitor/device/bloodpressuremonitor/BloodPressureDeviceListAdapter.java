/*
 * Fills a list view with Device entries, one row per entry, showing the Bluetooth device name and
 * a state text. Row views are reused, and their text views are cached in a ViewHolder stored in
 * the view's tag.
 */
package com.meldavel.monitor.device.bloodpressuremonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.monitor.R;

import java.util.List;

/**
 * Blood Pressure device list adapter
 */

public class BloodPressureDeviceListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes to it show after the adapter is notified.
     */
    private List<Device> mList;

    public BloodPressureDeviceListAdapter(Context ctx,List<Device> list){
        mContext=ctx;
        mList=list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped BluetoothDevice, not the Device entry itself.
        return mList.get(position).getDevice();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A row is inflated only when there is no recycled view; a recycled view already carries
        // its holder in the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.lv_item_blood_pressure,parent,false);
            holder=new ViewHolder();
            holder.nameView= (TextView) convertView.findViewById(R.id.tv_deviceName);
            holder.stateView= (TextView) convertView.findViewById(R.id.tv_deviceState);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        Device device=mList.get(position);
        holder.nameView.setText(device.getDevice().getName());
        holder.stateView.setText(device.getState());
        return convertView;
    }

    /**
     * Holds the two text views of one row, so findViewById runs once per inflated row.
     */
    public static class ViewHolder{
        TextView nameView;
        TextView stateView;
    }
}
