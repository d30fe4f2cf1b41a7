/*
 * What ToolsMenuDialog and its listeners call on the Tools page: resources for the window size,
 * and the open, delete and hide actions on the record the menu was shown for.
 */
package com.elnenia.peakmeter.cn.app.fragment.contract;

import android.content.res.Resources;

/**
 * 工具菜单
 */
public interface ToolsMenuHost {

    Resources getResources();

    void deleteSelected();

    void openSelected();

    void hideMenu();
}
