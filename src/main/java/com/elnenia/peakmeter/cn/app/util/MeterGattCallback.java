/*
 * GATT callback of BleManager. A connection discovers services and is broadcast; discovery enables
 * notifications on the meter's characteristic through its CCC descriptor; each notification value
 * is written to DataReceiver; a disconnection closes the link and is broadcast.
 */
package com.elnenia.peakmeter.cn.app.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.elnenia.peakmeter.cn.device.serial.DataReceiver;

class MeterGattCallback extends BluetoothGattCallback {

    /**
     * The callback writes owner's connectedDevice directly, so BleManager's connected device
     * follows the link state this callback sees.
     */
    final BleManager owner;

    MeterGattCallback(BleManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // The device is stored before discovery starts and before the broadcast goes out, so
        // anything reading connectedDevice after the broadcast sees the new link; notifications
        // are only switched on later, in onServicesDiscovered.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            owner.connectedDevice = gatt.getDevice();
            gatt.discoverServices();
            owner.broadcast(BleManager.ACTION_GATT_CONNECTED);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // The device is cleared and the Gatt closed before the disconnected broadcast, so a
            // receiver of that broadcast sees no connected device.
            owner.connectedDevice = null;
            gatt.close();
            owner.broadcast(BleManager.ACTION_GATT_DISCONNECTED);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(BleManager.SERVICE_UUID);
        // A missing service and a missing characteristic both end in a null characteristic, so one
        // check below covers both cases.
        BluetoothGattCharacteristic characteristic =
                service == null ? null : service.getCharacteristic(BleManager.NOTIFY_UUID);
        if (characteristic == null) {
            AppLog.info(BleManager.TAG, "meter characteristic not found");
            return;
        }
        // Enabling notification locally only routes incoming notifications to this callback;
        // writing ENABLE_NOTIFICATION_VALUE to the CCC descriptor is what asks the meter to start
        // sending them.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleManager.CCC_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The raw bytes of each notification are handed to the shared DataReceiver unparsed, in
        // arrival order.
        DataReceiver.getInstance().write(characteristic.getValue());
    }
}
