/*
 * Owns the app's one Bluetooth LE link to the meter. scan() runs an LE scan and hands each found
 * device to the scan screen's list; connect() opens GATT, discovers services and enables
 * notifications on the meter's characteristic by writing its CCC descriptor. Connection changes
 * are broadcast as ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED, and every notification value
 * is written to DataReceiver.
 */
package com.elnenia.peakmeter.cn.app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;

import com.elnenia.peakmeter.cn.app.adapter.DeviceListAdapter;

import java.util.UUID;

/**
 * 蓝牙管理
 */
public class BleManager {

    static final String TAG = BleManager.class.getSimpleName();

    /**
     * Sent by broadcast, which limits each Intent to this app's own package.
     */
    public static final String ACTION_GATT_CONNECTED = "com.elnenia.peakmeter.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.elnenia.peakmeter.ACTION_GATT_DISCONNECTED";

    /**
     * 万用表数据服务与通知特征
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    /**
     * Notifications of this characteristic in SERVICE_UUID carry the meter's readings.
     */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor, written to switch notifications
     * on.
     */
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Created lazily by getInstance, whose synchronized keeps two threads from each making one.
     */
    private static BleManager instance;

    /**
     * The application context is kept, so no activity is held; attach must run before scan,
     * connect or broadcast, or this is null and they throw.
     */
    private Context context;
    /**
     * Package-private so DeviceScanCallback can add each found device; while it is null, scan
     * results are dropped.
     */
    DeviceListAdapter deviceAdapter;
    private BluetoothLeScanner scanner;
    /**
     * Keeps scan from starting a second scan and setScanning(false) from stopping one that is not
     * running.
     */
    private boolean scanning;
    private BluetoothGatt gatt;
    /**
     * Package-private and never assigned in this class; getConnectedDevice returns whatever the
     * package's code has stored.
     */
    BluetoothDevice connectedDevice;

    /**
     * One callback object for the manager's life, because stopScan must receive the same object
     * that startScan was given.
     */
    private final ScanCallback scanCallback = new DeviceScanCallback(this);
    private final BluetoothGattCallback gattCallback = new MeterGattCallback(this);

    private BleManager() {
    }

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /**
     * 绑定上下文与扫描结果列表
     */
    public void attach(Context context, DeviceListAdapter deviceAdapter) {
        this.context = context.getApplicationContext();
        this.deviceAdapter = deviceAdapter;
    }

    /**
     * 开始扫描，蓝牙未开启时不扫描
     */
    public void scan() {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A device without Bluetooth gives a null adapter; neither case starts a scan, and
        // scanning stays false.
        if (adapter == null || !adapter.isEnabled()) {
            AppLog.info(TAG, "bluetooth is off");
            return;
        }
        // A second call while a scan runs does nothing, so the callback is never registered twice.
        if (scanning) {
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        scanning = true;
        scanner.startScan(scanCallback);
    }

    public void setScanning(boolean scanning) {
        // true behaves like scan(); false stops a scan only if one is running, so an early false
        // before any scan cannot reach a null scanner.
        if (scanning) {
            scan();
        } else if (this.scanning) {
            this.scanning = false;
            scanner.stopScan(scanCallback);
        }
    }

    /**
     * 连接设备
     *
     * @return 是否发起连接，设备为null时为false
     */
    public boolean connect(BluetoothDevice device) {
        if (device == null) {
            AppLog.info(TAG, "no device to connect");
            return false;
        }
        // Any previous link is closed first, so only one GATT connection stays open.
        if (gatt != null) {
            gatt.close();
        }
        // autoConnect false asks for a direct connection now rather than waiting for the device to
        // appear.
        gatt = device.connectGatt(context, false, gattCallback);
        // true means the attempt was started, not that it connected; the outcome arrives later
        // through gattCallback.
        return gatt != null;
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    void broadcast(String action) {
        // setPackage confines delivery to this app's receivers.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
