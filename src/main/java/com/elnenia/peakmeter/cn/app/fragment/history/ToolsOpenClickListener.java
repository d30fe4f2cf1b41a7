/*
 * On the open button, asks the host to open the selected item and then to hide the menu, in that
 * order.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;

class ToolsOpenClickListener implements View.OnClickListener {
    final ToolsMenuDialog menuDialog;

    ToolsOpenClickListener(ToolsMenuDialog menuDialog) {
        this.menuDialog = menuDialog;
    }

    @Override
    public void onClick(View v) {
        menuDialog.host.openSelected();
        menuDialog.host.hideMenu();
    }
}
