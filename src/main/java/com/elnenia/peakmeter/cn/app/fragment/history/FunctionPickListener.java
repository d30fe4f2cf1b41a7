/*
 * Handles a tap in the function grid. Taps at positions 1 and 7 are ignored. Any other pick is
 * reported to the host, closes the function popup and is sent as filter change 1 with a string
 * carrying the function name.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;

import com.elnenia.peakmeter.cn.support.common.ItemClickListener;

class FunctionPickListener implements ItemClickListener {
    final HistoryFilterPopups panel;

    FunctionPickListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(View v, int i, String data) {
        // 标题
        if (i == 1 || i == 7) return;
        // 指回父面板
        panel.host.onFunctionSelected(data);
        // 关闭
        panel.functionPopup.dismiss();
        // 新的功能传递
        panel.host.onFilterChanged(1, "heji://filter?function=" + data);
    }
}
