/*
 * Switches the calendar back to editing the start bound; only when end mode is active does it
 * slide the indicator back, show startTime and set selectingStart to true.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;

class StartDateClickListener implements View.OnClickListener {
    final HistoryFilterPopups panel;

    StartDateClickListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (!panel.selectingStart) {
            panel.animateIndicator();
            panel.calendarView.setDate(panel.startTime);
            panel.selectingStart = true;
        }
    }
}
