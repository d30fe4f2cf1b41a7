/*
 * Tests the measure page on MainActivity. Frames built by Ms8236Meter.frame are written straight
 * into the shared DataReceiver, bypassing Bluetooth. The tests check the text shown, saving a
 * reading to MeasureRecordStore, colouring against limits saved through SettingsActivity, and that
 * an invalid limit saves nothing.
 */
package com.elnenia.peakmeter.cn.app.fragment.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.activity.MainActivity;
import com.elnenia.peakmeter.cn.app.activity.SettingsActivity;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecordStore;
import com.elnenia.peakmeter.cn.app.util.HighlightChecker;
import com.elnenia.peakmeter.cn.device.serial.DataReceiver;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.stubs.Ms8236Meter;
import com.elnenia.peakmeter.stubs.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasureFragmentTest {

    private MainActivity main;
    private View measure;
    private TextView value;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        measure = PhoneHost.page(main, MainActivity.TAB_MEASURE);
        value = measure.findViewById(R.id.tv_measure_value);
    }

    /** Writes the meter's frame into the receiver, as BleManager does, until the page shows it. */
    private void feed(String display, MS8236Function function, boolean hold, boolean autoRange) throws Exception {
        // awaitText gets the write as its action and returns once the value view shows display.
        // The assert then confirms the text actually arrived rather than the wait simply ending.
        byte[] frame = Ms8236Meter.frame(display, function, hold, autoRange);
        PhoneHost.awaitText(value, display, () -> DataReceiver.getInstance().write(frame));
        assertEquals(display, value.getText().toString());
    }

    @Test
    public void showsAndSavesTheReading() throws Exception {
        // With no reading received yet, saving only shows a toast.
        measure.findViewById(R.id.btn_measure_save).performClick();
        assertEquals(main.getString(R.string.measure_no_reading), ShadowToast.getTextOfLatestToast());

        feed("12.5", MS8236Function.AC_mA, true, false);
        measure.findViewById(R.id.btn_measure_save).performClick();

        // Hold on and auto range off give a HOLD label and no auto-range label beside 12.5 AC mA;
        // the last two texts are the page's two buttons.
        assertEquals("HOLD | 12.5 | AC | mA | 连接 | 保存", PhoneHost.texts(measure));
        // Null filters with the full time range from 0 to Long.MAX_VALUE return every stored
        // record, so exactly one save must have happened.
        List<MeasureRecord> saved = MeasureRecordStore.getInstance(main).query(null, null, 0, Long.MAX_VALUE, false);
        assertEquals(1, saved.size());
        assertEquals((int) MS8236Function.AC_mA.getFunctionCode(), (int) saved.get(0).getFunctionCode());
        assertEquals(12.5f, saved.get(0).getFirstValue(), 0);
        assertEquals(Ms8236Meter.NAME, saved.get(0).getModel());
    }

    @Test
    public void readingsPastTheSettingsLimitAreHighlighted() throws Exception {
        // The highlight box and an upper limit of 10 are saved first. 15.00 is above 10 and gets
        // HIGHLIGHT_COLOR; 5.000 is below and returns to NORMAL_COLOR.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.cb_settings_highlight).performClick();
        ((TextView) settings.findViewById(R.id.et_settings_upper)).setText("10");
        settings.findViewById(R.id.btn_settings_save).performClick();

        feed("15.00", MS8236Function.DC_V, false, true);
        assertEquals(MeasureViewHolder.HIGHLIGHT_COLOR, value.getCurrentTextColor());
        feed("5.000", MS8236Function.DC_V, false, true);
        assertEquals(MeasureViewHolder.NORMAL_COLOR, value.getCurrentTextColor());
    }

    @Test
    public void settingsKeepNothingFromAnInvalidLimit() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.cb_settings_highlight).performClick();
        ((TextView) settings.findViewById(R.id.et_settings_lower)).setText("1.2.3");

        // "1.2.3" is not a number. The save shows the invalid toast and writes no preference, not
        // even the ticked highlight box.
        settings.findViewById(R.id.btn_settings_save).performClick();

        assertEquals(settings.getString(R.string.settings_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(HighlightChecker.preferences(settings).getAll().isEmpty());
    }
}
