/*
 * On the open button, asks the host to open the selected item and then to hide the menu, in that
 * order.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;

class ToolsOpenClickListener implements View.OnClickListener {
    final ToolsMenuDialog host;

    ToolsOpenClickListener(ToolsMenuDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.host.openSelected();
        host.host.hideMenu();
    }
}
