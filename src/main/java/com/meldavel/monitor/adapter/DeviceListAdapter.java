/*
 * Shows a list of devices in a RecyclerView, one row per device with its name and state. The
 * adapter works on the list given to the constructor, which clearDevices and setDevices change in
 * place before asking for a full refresh. A click on a bound row is passed to the listener set
 * through setItemClickListener.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.monitor.R;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<Device> devices;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener{
        void onItemClick(Device device);
    }

    public DeviceListAdapter(Context context, List<Device> deviceList) {
        this.context = context;
        this.devices = deviceList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null list is left alone, and no refresh is requested in that case.
     */
    public void clearDevices() {
        if (devices != null) {
            devices.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the held list and copies the given devices into it rather than keeping the argument.
     */
    public void setDevices(List<Device> deviceList) {
        devices.clear();
        devices.addAll(deviceList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (devices != null) {
            return devices.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_device_list_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        // Views are looked up on every bind because the holder stores none of them.
        TextView tvName = deviceViewHolder.itemView.findViewById(R.id.tv_device_name);
        TextView tvState = deviceViewHolder.itemView.findViewById(R.id.tv_device_state);

        final Device device = devices.get(position);
        // A null entry leaves the row's views as they were.
        if (device != null) {
            tvName.setText(device.getName());
            tvState.setText(device.getState());
            // The click listener is attached at bind time, so a listener set after a row is bound
            // reaches that row only when it is bound again.
            if (itemClickListener != null) {
                deviceViewHolder.itemView.setOnClickListener(view -> onDeviceClicked(device, view));
            }
        }
    }

    private void onDeviceClicked(Device device, View view) {
        itemClickListener.onItemClick(device);
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
