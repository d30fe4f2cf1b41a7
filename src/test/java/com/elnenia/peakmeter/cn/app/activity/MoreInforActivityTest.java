/*
 * Clicks each of the four More entries on MainActivity's more tab. Each click must start
 * MoreInforActivity with its own type extra, show its own content and close from the toolbar's
 * left view. The settings entry must open SettingsActivity.
 */
package com.elnenia.peakmeter.cn.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.stubs.PhoneHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MoreInforActivityTest {

    @Test
    public void moreEntriesOpenTheirOwnPagesAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneHost.tab(main.findViewById(android.R.id.tabhost), 3);
        View more = PhoneHost.page(main, MainActivity.TAB_MORE);
        int[] entries = {R.id.tv_more_product_usage, R.id.tv_more_product_faq, R.id.tv_more_other_company,
                R.id.tv_more_other_disclaimer};
        int[] values = {R.string.more_extra_value_product_usage, R.string.more_extra_value_product_faq,
                R.string.more_extra_value_other_company, R.string.more_extra_value_other_disclaimer};
        // The page texts are collected in a set; four distinct entries prove that no two pages
        // show the same content.
        Set<String> shown = new HashSet<>();

        for (int i = 0; i < entries.length; i++) {
            more.findViewById(entries[i]).performClick();
            // Peek leaves the intent queued, so follow below can still start the page from it.
            assertEquals(main.getString(values[i]), shadowOf(main).peekNextStartedActivity()
                    .getStringExtra(main.getString(R.string.more_extra_type)));
            MoreInforActivity page = PhoneHost.follow(main, MoreInforActivity.class);
            shown.add(PhoneHost.texts(page.findViewById(R.id.fl_more_infor_frame)));
            // The toolbar's left view must finish the page it sits on.
            page.findViewById(R.id.tv_common_left_view).performClick();
            assertTrue(page.isFinishing());
        }
        more.findViewById(R.id.tv_more_settings).performClick();

        assertEquals(4, shown.size());
        PhoneHost.follow(main, SettingsActivity.class);
    }
}
