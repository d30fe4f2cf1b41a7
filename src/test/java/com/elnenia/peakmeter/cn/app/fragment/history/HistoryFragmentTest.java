/*
 * Tests the history tab against three stored records: DC V of model MS8236 at 1.5, a day old; AC
 * mA of MS8236 at 12.5, two seconds old; and DC mV with no model at 300, one second old. The list
 * shows them newest first. The tests filter by function, model and date range, export and delete
 * in manage mode, and check that cancelling contrast mode opens nothing and carries no selection
 * over.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.activity.MainActivity;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecordStore;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.stubs.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * 86,400,000 ms, so the DC V record falls on the previous calendar day.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private MainActivity main;
    private View history;
    private RecyclerView records;

    private void save(MS8236Function function, String model, float value, long time) {
        MeasureRecord record = new MeasureRecord(function.getFunctionCode());
        record.setModel(model);
        record.setIndicator(function.getIndicatorStr());
        record.setUnit(function.getUnitStr());
        record.setFirstValue(value);
        record.setTime(time);
        MeasureRecordStore.getInstance(main).insert(record);
    }

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long now = System.currentTimeMillis();
        save(MS8236Function.DC_V, "MS8236", 1.5f, now - DAY);
        save(MS8236Function.AC_mA, "MS8236", 12.5f, now - 2000);
        // A null model is exported as an empty first field.
        save(MS8236Function.DC_mV, null, 300f, now - 1000);
        PhoneHost.tab(main.findViewById(android.R.id.tabhost), 1);
        history = PhoneHost.page(main, MainActivity.TAB_HISTORY);
        records = history.findViewById(R.id.rv_history_records);
    }

    private String shown(int position) {
        return PhoneHost.texts(PhoneHost.row(records, position));
    }

    /**
     * Clicks a mode button, then the given rows in list order.
     */
    private void select(int mode, int... positions) {
        history.findViewById(mode).performClick();
        for (int position : positions) {
            PhoneHost.row(records, position).performClick();
        }
    }

    @Test
    public void listsNewestFirstAndFiltersByFunctionAndModel() {
        assertEquals(3, records.getAdapter().getItemCount());
        // By time, DC mV (1 s old) comes first, AC mA second and DC V (a day old) last.
        assertTrue(shown(0).startsWith("DC-mV | 300.0 mV"));
        assertTrue(shown(2).startsWith("DC-V | 1.5 V"));

        history.findViewById(R.id.tv_history_function).performClick();
        // Row 3 of the function list is V; the filter leaves only the DC V record.
        PhoneHost.row(PhoneHost.popupList(R.id.rv_history_function_selector), 3).performClick();
        assertEquals("V", ((TextView) history.findViewById(R.id.tv_history_function)).getText().toString());
        assertEquals(1, records.getAdapter().getItemCount());
        assertTrue(shown(0).startsWith("DC-V"));

        history.findViewById(R.id.tv_history_function).performClick();
        // Row 0 of the function list lifts the V filter. Model row 1 then keeps the two MS8236
        // records, and AC mA, being newer, leads.
        PhoneHost.row(PhoneHost.popupList(R.id.rv_history_function_selector), 0).performClick();
        history.findViewById(R.id.tv_history_model).performClick();
        PhoneHost.row(PhoneHost.popupList(R.id.rv_history_model_selector_right), 1).performClick();
        assertEquals(2, records.getAdapter().getItemCount());
        assertTrue(shown(0).startsWith("AC-mA"));
    }

    @Test
    public void dateRangeEndingBeforeItsStartIsRefused() {
        history.findViewById(R.id.tv_history_date).performClick();
        View calendar = PhoneHost.latestPopup().getContentView();
        // Start today and end yesterday form a range that ends before it starts, so it is refused
        // with a toast and the popup stays open.
        PhoneHost.pickDay(calendar, 0);
        PhoneHost.pickDay(calendar, -1);
        calendar.findViewById(R.id.tv_history_date_certain).performClick();
        assertEquals(main.getString(R.string.history_date_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(PhoneHost.latestPopup().isShowing());

        // Picking yesterday again as the start gives a one-day range holding only the day-old DC V
        // record.
        calendar.findViewById(R.id.tv_history_date_start_title).performClick();
        PhoneHost.pickDay(calendar, -1);
        calendar.findViewById(R.id.tv_history_date_certain).performClick();

        assertEquals(1, records.getAdapter().getItemCount());
        assertTrue(shown(0).startsWith("DC-V"));
    }

    @Test
    public void manageExportsSelectedRecordsOneLineEach() throws Exception {
        select(R.id.tv_history_manage, 0, 1);
        PhoneHost.menuButton(R.id.tv_bottom_menu_left_btn);

        String toast = ShadowToast.getTextOfLatestToast().toString();
        // The export path is taken from the first '/' in the toast text onward.
        List<String> lines = Files.readAllLines(new File(toast.substring(toast.indexOf('/'))).toPath());
        assertEquals(2, lines.size());
        // Each line holds model, a 19-character timestamp, indicator, value, an empty field and
        // unit. The model-less DC mV record starts with a comma, and lines follow row order.
        assertTrue(lines.get(0), lines.get(0).matches(",[-0-9 :]{19},DC-mV,300.0,,mV"));
        assertTrue(lines.get(1), lines.get(1).matches("MS8236,[-0-9 :]{19},AC-mA,12.5,,mA"));
    }

    @Test
    public void manageDeletesSelectedRecords() {
        // Deleting row 0 (DC mV) leaves two rows, both in the list and in the store.
        select(R.id.tv_history_manage, 0);
        PhoneHost.menuButton(R.id.tv_bottom_menu_right_btn);

        assertEquals(2, records.getAdapter().getItemCount());
        assertEquals(2, MeasureRecordStore.getInstance(main).query(null, null, 0, Long.MAX_VALUE, false).size());
    }

    @Test
    public void contrastCancelOpensNothing() {
        // Contrast with rows 0 and 1 is cancelled by the right button. Manage then deletes only
        // row 2 (DC V): if the contrast picks carried over, no record would remain instead of two.
        select(R.id.tv_history_contrast, 0, 1);
        PhoneHost.menuButton(R.id.tv_bottom_menu_right_btn);
        select(R.id.tv_history_manage, 2);
        PhoneHost.menuButton(R.id.tv_bottom_menu_right_btn);

        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, records.getAdapter().getItemCount());
        assertTrue(shown(0).startsWith("DC-mV"));
    }
}
