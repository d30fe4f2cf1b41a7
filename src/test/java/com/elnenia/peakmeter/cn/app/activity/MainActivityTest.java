/*
 * Checks MainActivity's entry and navigation: the splash screen hands over to it only after its
 * delay, tab clicks change currentTab and the page shown, and back exits only on a second press
 * made in time on the same tab.
 */
package com.elnenia.peakmeter.cn.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.stubs.PhoneHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOpensMainAfterItsDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may start before SPLASH_DELAY has passed on the looper clock.
        assertNull(shadowOf(splash).getNextStartedActivity());

        PhoneHost.idle(SplashActivity.SPLASH_DELAY);

        PhoneHost.follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsSwitchPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The measure tab is current on launch.
        assertEquals(MainActivity.TAB_MEASURE, main.currentTab);

        PhoneHost.tab(main.findViewById(android.R.id.tabhost), 1);

        assertEquals(MainActivity.TAB_HISTORY, main.currentTab);
        assertNotNull(PhoneHost.page(main, MainActivity.TAB_HISTORY).findViewById(R.id.rv_history_records));
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceOnOneTabInTime() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_press_back_again), ShadowToast.getTextOfLatestToast());
        // Letting EXIT_INTERVAL pass means the next press no longer counts as the second one.
        PhoneHost.idle(MainActivity.EXIT_INTERVAL);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Switching to tab 2 after a press means the press that follows does not exit.
        PhoneHost.tab(main.findViewById(android.R.id.tabhost), 2);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second press right away on the same tab exits.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
