/*
 * Forwards a cancel of the tools menu dialog to its ToolsMenuHost, asking it to hide the menu.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.content.DialogInterface;

class ToolsMenuCancelListener implements DialogInterface.OnCancelListener {

    final ToolsMenuDialog host;

    ToolsMenuCancelListener(ToolsMenuDialog host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface d) {
        host.host.hideMenu();
    }
}
