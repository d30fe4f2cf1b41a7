package com.elnenia.peakmeter.cn.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.ReadingEvents;
import com.elnenia.peakmeter.cn.app.event.model.MessageEvent;
import com.elnenia.peakmeter.cn.app.util.BleManager;
import com.elnenia.peakmeter.cn.device.protocol.model.DataFrame;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.stubs.Ms8236Meter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleScanActivityTest {

    /**
     * Reaches the shadow of the system adapter's LE scanner so the tests can count its active
     * scans.
     */
    private static ShadowBluetoothLeScanner scanner(Context context) {
        return shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getBluetoothLeScanner());
    }

    @Test
    public void scanConnectReceiveAndDisconnect() throws Exception {
        ActivityController<BleScanActivity> controller = Robolectric.buildActivity(BleScanActivity.class).setup();
        BleScanActivity activity = controller.get();
        Ms8236Meter meter = new Ms8236Meter(activity);

        activity.findViewById(R.id.btn_ble_scan).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_ble_devices);
        // A manual measure and layout pass makes the RecyclerView create a holder for row 0;
        // without it, findViewHolderForAdapterPosition would have nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, scanner(activity).getActiveScans().size());

        // The subscriber is registered before the tap so no reading is missed. The finally block
        // unregisters it so later tests sharing the default EventBus do not feed a stale queue.
        ReadingEvents events = new ReadingEvents();
        try {
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Running the main looper delivers the connection callbacks that post the toast, set
            // the state text and finish the activity.
            shadowOf(Looper.getMainLooper()).idle();

            // Connecting must also stop the scan started above.
            assertTrue(scanner(activity).getActiveScans().isEmpty());
            assertEquals(activity.getString(R.string.toast_bluetooth_connected), ShadowToast.getTextOfLatestToast());
            assertEquals(activity.getString(R.string.ble_state_connected, Ms8236Meter.NAME),
                    ((TextView) activity.findViewById(R.id.tv_ble_state)).getText().toString());
            assertTrue(activity.isFinishing());
            assertEquals(meter.getDevice(), BleManager.getInstance().getConnectedDevice());

            // Each show is followed by half a second of looper time so its frames go out.
            // nextDistinct skips the meter's repeats, so the first reading is 1.234 DC V and the
            // second is 12.5 AC mA.
            meter.show("1.234", MS8236Function.DC_V, false, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            meter.show("12.5", MS8236Function.AC_mA, true, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<MessageEvent> readings = events.nextDistinct(2);
            assertEquals("1.234", DataFrame.parse(readings.get(0).getPayload(), 0).getNumeric().getText());
            assertEquals(MS8236Function.AC_mA, DataFrame.parse(readings.get(1).getPayload(), 0).getFunction());
        } finally {
            events.close();
        }

        // The activity is already finishing but still alive, so its state text can show the
        // disconnect before destroy runs.
        meter.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ble_state_disconnected),
                ((TextView) activity.findViewById(R.id.tv_ble_state)).getText().toString());
        controller.destroy();
    }

    @Test
    public void noDeviceNoConnection() {
        BleScanActivity activity = Robolectric.buildActivity(BleScanActivity.class).setup().get();

        // A null device is refused outright.
        assertFalse(BleManager.getInstance().connect(null));
        // Calling the row listener directly on an empty list must neither connect nor finish the
        // screen.
        new DeviceItemClickListener(activity).onItemClick(null, null, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, BleManager.getInstance().getConnectedDevice());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void scanNeedsBluetoothOn() {
        BleScanActivity activity = Robolectric.buildActivity(BleScanActivity.class).setup().get();

        activity.findViewById(R.id.btn_ble_scan).performClick();

        // No Ms8236Meter is created here, unlike in the first test, and the click must leave the
        // scanner with no active scan.
        assertTrue(scanner(activity).getActiveScans().isEmpty());
    }
}
