/*
 * Switches the calendar to editing the end bound; only in start mode does it slide the indicator
 * across, show endTime and set selectingStart to false.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;

class EndDateClickListener implements View.OnClickListener {
    final HistoryFilterPopups panel;

    EndDateClickListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.selectingStart) {
            panel.animateIndicator();
            panel.calendarView.setDate(panel.endTime);
            panel.selectingStart = false;
        }
    }
}
