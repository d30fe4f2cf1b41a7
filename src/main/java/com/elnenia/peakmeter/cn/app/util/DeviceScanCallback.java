/*
 * Scan callback of BleManager: every device a scan finds goes to the scan screen's list.
 */
package com.elnenia.peakmeter.cn.app.util;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

class DeviceScanCallback extends ScanCallback {

    final BleManager owner;

    DeviceScanCallback(BleManager owner) {
        this.owner = owner;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (owner.deviceAdapter != null) {
            owner.deviceAdapter.addDevice(result.getDevice());
        }
    }
}
