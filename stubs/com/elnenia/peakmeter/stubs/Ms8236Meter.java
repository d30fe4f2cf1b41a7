/*
 * STAND-IN for the MS8236 Bluetooth LE multimeter, a device that is not rebuilt here. Through
 * Robolectric's shadow Bluetooth classes it turns the adapter on, appears in an LE scan under its
 * name, accepts the GATT connection the app opens (its service carries the notify characteristic
 * with a CCC descriptor), and sends each reading given to it as a notification frame
 * AA 55 <type code> <type> <length> <16-byte reading>, split into 20-byte notifications as a BLE
 * link with the default MTU carries them. Like the real meter, it keeps sending the shown reading
 * twice a second while connected. Everything reaches the app through its own BleManager callbacks.
 */
package com.elnenia.peakmeter.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnenia.peakmeter.cn.app.util.BleManager;
import com.elnenia.peakmeter.cn.device.DeviceRegistry;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class Ms8236Meter implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor, Runnable {

    public static final String NAME = "MS8236";
    public static final String ADDRESS = "00:1B:10:82:36:01";
    private static final long REPEAT_MILLIS = 500;

    /** The meter's display segments: bits for '0'-'9' and 'L'; 0x80 is the dot before a digit. */
    private static final String SEGMENT_CHARS = "0123456789L";
    private static final int[] SEGMENTS = {0x5f, 0x06, 0x6b, 0x2f, 0x36, 0x3d, 0x7d, 0x07, 0x7f, 0x3f, 0x58};

    /** Function byte and the three tail bytes the meter sends for each switch position. */
    private static final Map<MS8236Function, int[]> FUNCTION_BYTES = new EnumMap<>(MS8236Function.class);

    static {
        FUNCTION_BYTES.put(MS8236Function.DC_mV, new int[]{0x04, 0x00, 0x00, 0x0a});
        FUNCTION_BYTES.put(MS8236Function.DC_V, new int[]{0x04, 0x00, 0x00, 0x08});
        FUNCTION_BYTES.put(MS8236Function.DC_mA, new int[]{0x04, 0x00, 0x00, 0x06});
        FUNCTION_BYTES.put(MS8236Function.DC_A, new int[]{0x04, 0x00, 0x00, 0x04});
        FUNCTION_BYTES.put(MS8236Function.AC_V, new int[]{0x02, 0x00, 0x00, 0x08});
        FUNCTION_BYTES.put(MS8236Function.AC_mA, new int[]{0x02, 0x00, 0x00, 0x06});
        FUNCTION_BYTES.put(MS8236Function.Hz, new int[]{0x00, 0x00, 0x00, 0x80});
        FUNCTION_BYTES.put(MS8236Function.kΩ, new int[]{0x00, 0x00, 0x00, 0x60});
        FUNCTION_BYTES.put(MS8236Function.μF, new int[]{0x00, 0x00, 0xa0, 0x00});
        FUNCTION_BYTES.put(MS8236Function.TEMP_C, new int[]{0x00, 0x00, 0x01, 0x00});
        FUNCTION_BYTES.put(MS8236Function.Connectivity, new int[]{0x40, 0x00, 0x00, 0x40});
        FUNCTION_BYTES.put(MS8236Function.Diode, new int[]{0x01, 0x00, 0x00, 0x08});
    }

    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private byte[] shown;

    /** Switches the host's Bluetooth on and puts the meter in range of a scan. */
    public Ms8236Meter(Context context) {
        BluetoothAdapter adapter =
                ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    /** Accepts the app's GATT connection and offers the notify characteristic. */
    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        BluetoothGattService service =
                new BluetoothGattService(BleManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(BleManager.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(
                new BluetoothGattDescriptor(BleManager.CCC_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        shadowOf(gatt).notifyConnection(ADDRESS);
    }

    /** The meter is switched off or leaves range. */
    public void disconnect() {
        handler.removeCallbacks(this);
        shadowOf(gatt).notifyDisconnection(ADDRESS);
    }

    /**
     * Shows a reading and sends it at once.
     *
     * @param display   the digits as the meter shows them, such as "1.234", "-0.52" or "0L"
     * @param function  the switch position
     * @param hold      HOLD lit
     * @param autoRange AUTO lit
     */
    public void show(String display, MS8236Function function, boolean hold, boolean autoRange) {
        shown = frame(display, function, hold, autoRange);
        handler.removeCallbacks(this);
        run();
    }

    /** Sends the shown reading and plans the next repeat. */
    @Override
    public void run() {
        for (int i = 0; i < shown.length; i += 20) {
            characteristic.setValue(Arrays.copyOfRange(shown, i, Math.min(shown.length, i + 20)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        }
        handler.postDelayed(this, REPEAT_MILLIS);
    }

    public static byte[] frame(String display, MS8236Function function, boolean hold, boolean autoRange) {
        byte[] reading = new byte[16];
        boolean negative = display.startsWith("-");
        String digits = negative ? display.substring(1) : display;
        // Digits fill bytes 3 down to 0 from the left; a dot marks the digit after it.
        int index = 3 - (4 - digits.replace(".", "").length());
        int dot = 0;
        for (char c : digits.toCharArray()) {
            if (c == '.') {
                dot = 0x80;
            } else {
                reading[index--] = (byte) (SEGMENTS[SEGMENT_CHARS.indexOf(c)] | dot);
                dot = 0;
            }
        }
        int[] code = FUNCTION_BYTES.get(function);
        reading[4] = (byte) (code[0] | (negative ? 0x08 : 0) | (hold ? 0x80 : 0));
        reading[12] = (byte) (autoRange ? 0x20 : 0);
        reading[13] = (byte) code[1];
        reading[14] = (byte) code[2];
        reading[15] = (byte) code[3];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xaa);
        out.write(0x55);
        out.write(DeviceRegistry.MS8236_TYPE_CODE, 0, 2);
        out.write(0x01);
        out.write(reading.length);
        out.write(reading, 0, reading.length);
        return out.toByteArray();
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
