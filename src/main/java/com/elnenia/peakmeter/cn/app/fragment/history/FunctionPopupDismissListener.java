/*
 * Tells the history host whenever the function popup closes, including after a pick made through
 * FunctionPickListener.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.widget.PopupWindow;

class FunctionPopupDismissListener implements PopupWindow.OnDismissListener {
    final HistoryFilterPopups panel;

    FunctionPopupDismissListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        panel.host.onFunctionPopupDismissed();
    }
}
