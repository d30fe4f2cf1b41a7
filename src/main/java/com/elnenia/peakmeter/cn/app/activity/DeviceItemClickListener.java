/*
 * Handles a tap on a row of found Bluetooth devices: it stops scanning and connects to the device
 * at the tapped position.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.elnenia.peakmeter.cn.support.common.OnItemClickListener;
import com.elnenia.peakmeter.cn.support.common.ViewHolder;

class DeviceItemClickListener implements OnItemClickListener {

    final BleScanActivity activity;

    DeviceItemClickListener(BleScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final View v, final ViewHolder holder, final int position) {

        // Scanning is marked stopped before the lookup, so it stays stopped even when no device is
        // found.
        activity.bleController.setScanning(false);

        BluetoothDevice device = activity.deviceAdapter.getDevice(position);
        // getDevice can return null for the position; the tap then ends without connecting.
        if (device == null) {
            return;
        }
        activity.bleController.connect(device);
    }

}
