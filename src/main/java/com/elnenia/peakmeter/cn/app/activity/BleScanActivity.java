/*
 * Scan screen: the scan button starts a BLE scan through BleManager, found devices fill the list,
 * and tapping one connects to it. GattStatusReceiver is registered while the screen exists and
 * reports connection changes back through updateConnectionState.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.adapter.DeviceListAdapter;
import com.elnenia.peakmeter.cn.app.util.BleManager;
import com.elnenia.peakmeter.cn.support.base.ActivityParentBase;

public class BleScanActivity extends ActivityParentBase {

    BleManager bleController;

    DeviceListAdapter deviceAdapter;

    private TextView stateText;

    private GattStatusReceiver gattStatusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_scan);

        bleController = BleManager.getInstance();
        deviceAdapter = new DeviceListAdapter(this);
        // The click listener is set before the adapter reaches the RecyclerView, so rows are bound
        // with it from the first bind.
        deviceAdapter.setOnItemClickListener(new DeviceItemClickListener(this));
        bleController.attach(this, deviceAdapter);

        RecyclerView deviceList = findViewById(R.id.rv_ble_devices);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(deviceAdapter);

        findViewById(R.id.btn_ble_scan).setOnClickListener(new ScanButtonListener(this));
        stateText = findViewById(R.id.tv_ble_state);
        // The broadcasts registered below only arrive from now on, so the label first shows a
        // connection BleManager already holds from earlier.
        BluetoothDevice device = bleController.getConnectedDevice();
        updateConnectionState(device != null, device);

        gattStatusReceiver = new GattStatusReceiver(this);
        IntentFilter filter = new IntentFilter(BleManager.ACTION_GATT_CONNECTED);
        filter.addAction(BleManager.ACTION_GATT_DISCONNECTED);
        registerReceiver(gattStatusReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate, so no connection broadcast reaches
        // updateConnectionState after the screen is gone.
        unregisterReceiver(gattStatusReceiver);
        // setScanning(false) is passed whether or not a scan was started here, so leaving the
        // screen always asks BleManager to stop scanning.
        cancelScan();
        super.onDestroy();
    }

    void cancelScan() {
        bleController.setScanning(false);
    }

    /**
     * 显示连接状态
     */
    void updateConnectionState(boolean connected, BluetoothDevice device) {
        // The connected text needs both a true flag and a device; connected true with a null
        // device still shows the disconnected text.
        stateText.setText(connected && device != null
                ? getString(R.string.ble_state_connected, device.getName())
                : getString(R.string.ble_state_disconnected));
    }
}
