/*
 * Forwards a cancel of the tools menu dialog to its ToolsMenuHost, asking it to hide the menu.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.content.DialogInterface;

class ToolsMenuCancelListener implements DialogInterface.OnCancelListener {

    final ToolsMenuDialog menuDialog;

    ToolsMenuCancelListener(ToolsMenuDialog menuDialog) {
        this.menuDialog = menuDialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        menuDialog.host.hideMenu();
    }
}
