/*
 * On the delete button, asks the host to delete the selection and then to hide the menu, in that
 * order.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;

class ToolsDeleteClickListener implements View.OnClickListener {
    final ToolsMenuDialog menuDialog;

    ToolsDeleteClickListener(ToolsMenuDialog menuDialog) {
        this.menuDialog = menuDialog;
    }

    @Override
    public void onClick(View v) {
        menuDialog.host.deleteSelected();
        menuDialog.host.hideMenu();
    }
}
