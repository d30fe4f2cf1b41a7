/*
 * On the delete button, asks the host to delete the selection and then to hide the menu, in that
 * order.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;

class ToolsDeleteClickListener implements View.OnClickListener {
    final ToolsMenuDialog host;

    ToolsDeleteClickListener(ToolsMenuDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.host.deleteSelected();
        host.host.hideMenu();
    }
}
