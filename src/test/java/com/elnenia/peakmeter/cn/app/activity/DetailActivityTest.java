/*
 * Opens DetailActivity the way a user does. Two records (DC V, then AC V, both with value 1) are
 * saved, the history tab is opened, two rows are picked in contrast mode and the bottom menu's
 * left button confirms. The tests then check how the cards stack in their FrameLayout through top
 * margins, the collapse and expand buttons, back, and the swap of a tapped card once its animation
 * ends.
 */
package com.elnenia.peakmeter.cn.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecordStore;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.stubs.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private DetailActivity detail;
    private FrameLayout cards;
    /**
     * Card texts captured in setup, so later assertions compare against the starting order.
     */
    private String first, second;

    @Before
    public void openFromHistoryContrast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (MS8236Function function : new MS8236Function[] {MS8236Function.DC_V, MS8236Function.AC_V}) {
            MeasureRecord record = new MeasureRecord(function.getFunctionCode());
            record.setIndicator(function.getIndicatorStr());
            record.setUnit(function.getUnitStr());
            record.setFirstValue(1);
            record.setTime(System.currentTimeMillis());
            MeasureRecordStore.getInstance(main).insert(record);
        }
        PhoneHost.tab(main.findViewById(android.R.id.tabhost), 1);
        View history = PhoneHost.page(main, MainActivity.TAB_HISTORY);
        RecyclerView records = history.findViewById(R.id.rv_history_records);
        history.findViewById(R.id.tv_history_contrast).performClick();
        PhoneHost.row(records, 0).performClick();
        PhoneHost.row(records, 1).performClick();
        // The left bottom menu button confirms the contrast selection; follow then starts the
        // DetailActivity it asked for.
        PhoneHost.menuButton(R.id.tv_bottom_menu_left_btn);
        detail = PhoneHost.follow(main, DetailActivity.class);
        cards = detail.findViewById(R.id.fl_detail_items);
        first = PhoneHost.texts(cards.getChildAt(0));
        second = PhoneHost.texts(cards.getChildAt(1));
    }

    @Test
    public void selectedRecordsStackAndSwitchModeUntilBack() {
        assertEquals(2, cards.getChildCount());
        assertTrue(first, first.startsWith("AC-V"));
        // The second card sits exactly one ITEM_HEIGHT below the first, which has no offset.
        assertEquals(DetailActivity.ITEM_HEIGHT, top(cards.getChildAt(1)));

        detail.findViewById(R.id.btn_detail_collapse).performClick();
        // Collapsed, the first card shows one line; the stored value 1 prints as the float 1.0.
        assertEquals("AC-V | 1.0 V", PhoneHost.texts(cards.getChildAt(0)));
        detail.findViewById(R.id.btn_detail_expand).performClick();
        assertEquals(first, PhoneHost.texts(cards.getChildAt(0)));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void tappedCardSwapsPlacesOnceTheAnimatorsEnd() {
        cards.getChildAt(0).performClick();
        // One second of looper time lets the swap animators finish before positions are read.
        PhoneHost.idle(1000);

        // Both child order and top margins swap: the card that was second moves to index 0 with
        // margin 0, and the first moves to index 1 at ITEM_HEIGHT.
        assertEquals(second, PhoneHost.texts(cards.getChildAt(0)));
        assertEquals(0, top(cards.getChildAt(0)));
        assertEquals(first, PhoneHost.texts(cards.getChildAt(1)));
        assertEquals(DetailActivity.ITEM_HEIGHT, top(cards.getChildAt(1)));
    }

    /**
     * Reads the top margin that places each card in the FrameLayout.
     */
    private static int top(View card) {
        return ((FrameLayout.LayoutParams) card.getLayoutParams()).topMargin;
    }
}
