/*
 * Main screen: a tab host with the Measure, History, Tools and More pages. TabChangeListener keeps
 * currentTab and clears lastPressTime; back pressed twice within EXIT_INTERVAL exits, and a single
 * press only shows a toast.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.widget.Toast;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.fragment.MoreFragment;
import com.elnenia.peakmeter.cn.app.fragment.display.MeasureFragment;
import com.elnenia.peakmeter.cn.app.fragment.history.HistoryFragment;
import com.elnenia.peakmeter.cn.app.fragment.history.ToolsFragment;
import com.elnenia.peakmeter.cn.app.util.HighlightChecker;
import com.elnenia.peakmeter.cn.support.base.ActivityParentBase;

public class MainActivity extends ActivityParentBase {

    /**
     * These tags are the tab spec ids; currentTab always holds one of them.
     */
    public static final String TAB_MEASURE = "measure";
    public static final String TAB_HISTORY = "history";
    public static final String TAB_TOOLS = "tools";
    public static final String TAB_MORE = "more";

    /**
     * 两次返回键的最长间隔
     */
    static final long EXIT_INTERVAL = 2000;

    /**
     * Right after setup this is the first tab added, Measure, because the tab host selects the
     * first tab when it is added.
     */
    String currentTab;

    /**
     * 上次按返回键的时间，0为没有按过
     */
    long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        HighlightChecker.getInstance().init(this);

        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup must run before addTab; fl_main_content is the container that holds the fragment
        // of each tab.
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_main_content);
        tabHost.addTab(tabHost.newTabSpec(TAB_MEASURE).setIndicator(getString(R.string.tab_measure)),
                MeasureFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_HISTORY).setIndicator(getString(R.string.tab_history)),
                HistoryFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TOOLS).setIndicator(getString(R.string.tab_tools)),
                ToolsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_MORE).setIndicator(getString(R.string.tab_more)),
                MoreFragment.class, null);
        // The listener is attached after the tabs are added, so the first selection made during
        // addTab does not reach it; currentTab is set directly on the next line instead.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        currentTab = tabHost.getCurrentTabTag();
    }

    @Override
    public void onBackPressed() {
        // uptimeMillis does not follow wall-clock changes, so changing the clock cannot shorten or
        // stretch the exit window.
        long now = SystemClock.uptimeMillis();
        // Worked example: a press at 10000 ms and another at 11500 ms differ by 1500, which is
        // under 2000, so the app exits. A second press at 12500 ms differs by 2500, so a new
        // window starts instead.
        if (lastPressTime != 0 && now - lastPressTime < EXIT_INTERVAL) {
            finishActivity();
        } else {
            // A late second press does not exit; it becomes the first press of a new window.
            lastPressTime = now;
            showToast(R.string.toast_press_back_again, Toast.LENGTH_SHORT);
        }
    }
}
