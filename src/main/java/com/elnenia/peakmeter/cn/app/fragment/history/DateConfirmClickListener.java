/*
 * Checks and commits the chosen range. A start later than the end only shows a short toast and
 * leaves the calendar open. An equal or ordered pair closes the popup and passes both bounds to
 * the host.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;
import android.widget.Toast;

import com.elnenia.peakmeter.cn.R;

class DateConfirmClickListener implements View.OnClickListener {
    final HistoryFilterPopups panel;

    DateConfirmClickListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.startTime > panel.endTime) {
            panel.host.showToast(R.string.history_date_invalid, Toast.LENGTH_SHORT);
        } else {
            // 关闭
            panel.calendarPopup.dismiss();
            // 新的日期传递
            panel.host.onDateRangeSelected(panel.startTime, panel.endTime);
        }
    }
}
