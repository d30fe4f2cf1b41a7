/*
 * Fills the Tools tab's form in a Robolectric MainActivity and checks the record list, the toasts
 * and the screens a record leads to. Each test gets a fresh activity from start, with the Tools
 * page located through PhoneHost. create sets the two radio buttons, the unit spinner and both
 * text fields before it clicks create, because the click acts on what the form holds at that
 * moment. The last test skips the screen and calls ToolsMenuDialog.createRecord directly to see
 * which function a set of arguments maps to.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.activity.DetailActivity;
import com.elnenia.peakmeter.cn.app.activity.MainActivity;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.stubs.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    /**
     * These fields are rebuilt by start before every test, so each test reads its own activity's
     * views.
     */
    private MainActivity main;
    private View tools;
    private RecyclerView records;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the Tools tab. It is selected before page is called so that its fragment is
        // attached and findFragmentByTag can find it.
        PhoneHost.tab(main.findViewById(android.R.id.tabhost), 2);
        tools = PhoneHost.page(main, MainActivity.TAB_TOOLS);
        records = tools.findViewById(R.id.rv_tools_records);
    }

    /**
     * Checks the given radio buttons, selects the spinner position given as unit, fills T1 and T2,
     * and then clicks create.
     */
    private void create(int group, int transform, int unit, String t1, String t2) {
        ((RadioButton) tools.findViewById(group)).setChecked(true);
        ((RadioButton) tools.findViewById(transform)).setChecked(true);
        ((Spinner) tools.findViewById(R.id.sp_tools_unit)).setSelection(unit);
        ((TextView) tools.findViewById(R.id.et_tools_t1)).setText(t1);
        ((TextView) tools.findViewById(R.id.et_tools_t2)).setText(t2);
        tools.findViewById(R.id.btn_tools_create).performClick();
    }

    @Test
    public void createdRecordOpensInDetailAndIsDeleted() {
        // Current and DC with unit position 0 give a record in A, shown in the row as "DC-A | 1.5
        // / 2.0 A".
        create(R.id.rb_tools_current, R.id.rb_tools_dc, 0, "1.5", "2.0");
        assertEquals(1, records.getAdapter().getItemCount());
        // The regex removes a trailing " | " followed by digits, dashes, spaces and colons, which
        // is the row's date and time. This keeps the expected text the same whatever time the test
        // runs.
        assertEquals("DC-A | 1.5 / 2.0 A", PhoneHost.texts(PhoneHost.row(records, 0)).replaceAll(" \\| [-0-9 :]+$", ""));

        PhoneHost.row(records, 0).performClick();
        PhoneHost.menuButton(R.id.tv_bottom_menu_left_btn);
        // Robolectric's getNextStartedActivity removes the intent from the queue. The ids are
        // therefore read right after the left button starts DetailActivity and before the row is
        // tapped again.
        long[] ids = shadowOf(main).getNextStartedActivity().getLongArrayExtra(DetailActivity.EXTRA_RECORD_IDS);
        PhoneHost.row(records, 0).performClick();
        // A second tap on the same row brings the bottom menu back, and its right button deletes
        // the record.
        PhoneHost.menuButton(R.id.tv_bottom_menu_right_btn);

        assertEquals(1, ids.length);
        assertEquals(0, records.getAdapter().getItemCount());
    }

    @Test
    public void formsWithoutAFunctionMakeNoRecord() {
        // Voltage with the same unit position 0, which gave an A record for current, has no
        // matching function, so the tools_invalid toast appears instead of a record.
        create(R.id.rb_tools_voltage, R.id.rb_tools_dc, 0, "1.5", "2.0");
        assertEquals(main.getString(R.string.tools_invalid), ShadowToast.getTextOfLatestToast());
        // An empty T1 gives a different toast, settings_invalid. Each toast is checked right after
        // its own click because only the latest one can be read.
        create(R.id.rb_tools_voltage, R.id.rb_tools_ac, 2, "", "2.0");
        assertEquals(main.getString(R.string.settings_invalid), ShadowToast.getTextOfLatestToast());

        assertEquals(0, records.getAdapter().getItemCount());
    }

    @Test
    public void groupTransformAndLocationPickTheFunction() {
        ToolsMenuDialog menu = new ToolsMenuDialog(null);
        // The dialog is built with null, and the test shows that createRecord still works. With
        // arguments 17, 34, 2, 1, 2 the record takes AC_V's function code and unit string.
        MeasureRecord voltage = menu.createRecord(17, 34, 2, 1, 2);

        assertEquals((int) MS8236Function.AC_V.getFunctionCode(), voltage.getFunctionCode());
        assertEquals(MS8236Function.AC_V.getUnitStr(), voltage.getUnit());
        // With 16 and 33 first, a third argument of 4 gives DC_μA, while 2 in that place gives no
        // record at all (null).
        assertEquals((int) MS8236Function.DC_μA.getFunctionCode(), menu.createRecord(16, 33, 4, 1, 2).getFunctionCode());
        assertNull(menu.createRecord(16, 33, 2, 1, 2));
    }
}
