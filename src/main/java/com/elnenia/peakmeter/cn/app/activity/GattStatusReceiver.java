/*
 * Receives Bluetooth GATT connection broadcasts for BleScanActivity. Every broadcast first cancels
 * the scan. A connected action updates the activity with the connected device from BleManager,
 * shows a toast and finishes the scan screen. A disconnected action clears the connection state.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.util.BleManager;

/**Implementation of broadcast receiver for bluetooth connection status update.
 */
class GattStatusReceiver extends BroadcastReceiver{

    final BleScanActivity bleActivity;

    GattStatusReceiver(BleScanActivity activity) {
        bleActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Runs for every received action, including ones matched by neither branch below.
        bleActivity.cancelScan();

        if(action.equals(BleManager.ACTION_GATT_CONNECTED)){
            bleActivity.updateConnectionState(true, BleManager.getInstance().getConnectedDevice());//on connected
            bleActivity.showToast(R.string.toast_bluetooth_connected, Toast.LENGTH_SHORT);//显示蓝牙已经连接
            bleActivity.finishActivity();//finish BleScanActivity
        }else if(action.equals(BleManager.ACTION_GATT_DISCONNECTED)){
            // Passes null as the device because there is no longer a connection.
            bleActivity.updateConnectionState(false, null);
        }

    }

}
