/*
 * List of the Bluetooth devices found by a scan, each shown once by name and address.
 */
package com.elnenia.peakmeter.cn.app.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.support.common.OnItemClickListener;
import com.elnenia.peakmeter.cn.support.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备列表
 */
public class DeviceListAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    /**
     * Devices are kept in the order they were found; a list position is an index into this list.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private OnItemClickListener listener;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addDevice(BluetoothDevice device) {
        // BluetoothDevice.equals compares addresses, so a device that is reported again during a
        // scan is listed only once.
        if (!devices.contains(device)) {
            devices.add(device);
            // A new device is always appended, so only the last row is announced as inserted.
            notifyItemInserted(devices.size() - 1);
        }
    }

    /**
     * @return 该位置的设备，越界为null
     */
    public BluetoothDevice getDevice(int position) {
        return position >= 0 && position < devices.size() ? devices.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ble_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BluetoothDevice device = devices.get(position);
        ((TextView) holder.getView(R.id.tv_device_name)).setText(device.getName());
        ((TextView) holder.getView(R.id.tv_device_address)).setText(device.getAddress());
        // The listener is set on every bind because holders are recycled; it is null if none was
        // set.
        holder.setOnItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
