/*
 * Handles a pick in the model column: it reports the model to the host, closes the model popup,
 * then sends filter change 0 with a filter string carrying the picked model text.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;

import com.elnenia.peakmeter.cn.support.common.ItemClickListener;

class ModelPickListener implements ItemClickListener {
    final HistoryFilterPopups panel;

    ModelPickListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(View v, int i, String data) {
        // 指回父面板
        panel.host.onModelSelected(data);
        // 关闭
        panel.modelPopup.dismiss();
        // 新的类型传递
        panel.host.onFilterChanged(0, "heji://filter?model=" + data);
    }
}
