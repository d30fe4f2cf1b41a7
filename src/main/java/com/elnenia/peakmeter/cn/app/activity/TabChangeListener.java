/*
 * Tab change listener for MainActivity: it records the newly selected tab id and resets
 * lastPressTime to 0, so a press time recorded on the previous tab does not carry over.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;

    TabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.currentTab = tabId;
        activity.lastPressTime = 0;
    }

}
