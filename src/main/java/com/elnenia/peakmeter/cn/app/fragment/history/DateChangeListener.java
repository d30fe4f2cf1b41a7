/*
 * Writes calendar picks into the panel's shared range. In start mode, a pick sets startTime,
 * slides the indicator across, switches to end mode and moves the calendar to endTime. In end
 * mode, each pick replaces endTime until the start title is tapped.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.widget.CalendarView;

import com.elnenia.peakmeter.cn.app.util.TimeUtil;

class DateChangeListener implements CalendarView.OnDateChangeListener {
    final HistoryFilterPopups panel;

    DateChangeListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onSelectedDayChange(CalendarView v, int year, int month, int day) {
        if (panel.selectingStart) {
            // 起始时间
            panel.startTime = TimeUtil.dayStart(year, month, day);
            // 动画
            panel.animateIndicator();
            panel.selectingStart = false;
            // 设定日期
            panel.calendarView.setDate(panel.endTime);
        } else {
            // 结束时间
            panel.endTime = TimeUtil.dayEnd(year, month, day) - 1;
        }
    }
}
