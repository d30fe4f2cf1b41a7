/*
 * Reacts to the bottom menu dialog being cancelled by asking the history host to cancel its
 * current selection.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.content.DialogInterface;

class MenuCancelListener implements DialogInterface.OnCancelListener {
    final HistoryFilterPopups panel;

    MenuCancelListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel(DialogInterface d) {
        panel.host.cancelSelection();
    }
}
