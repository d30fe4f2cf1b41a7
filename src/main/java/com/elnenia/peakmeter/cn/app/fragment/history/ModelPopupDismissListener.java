/*
 * Tells the history host whenever the model popup closes, whether through a pick, a second toggle
 * or another dismissal.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.widget.PopupWindow;

class ModelPopupDismissListener implements PopupWindow.OnDismissListener {
    final HistoryFilterPopups panel;

    ModelPopupDismissListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        panel.host.onModelPopupDismissed();
    }
}
