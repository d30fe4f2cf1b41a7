/*
 * What HistoryFilterPopups and its listeners call on the History page: anchors for the popups, the
 * page's modes and menu actions, a toast, and the filter results.
 */
package com.elnenia.peakmeter.cn.app.fragment.contract;

import android.content.res.Resources;
import android.view.View;

/**
 * 历史页面
 */
public interface HistoryHost {

    Resources getResources();

    View getFilterAnchor();

    View getDateAnchor();

    boolean isManageMode();

    boolean isContrastMode();

    void exportRecords();

    void contrastRecords();

    void deleteRecords();

    void cancelSelection();

    void showToast(int resId, int duration);

    void onDateRangeSelected(long startTime, long endTime);

    void onFunctionSelected(String function);

    void onModelSelected(String model);

    /**
     * @param type 0 型号，1 功能
     * @param args 形如 heji://filter?model=值
     */
    void onFilterChanged(int type, String args);

    void onFunctionPopupDismissed();

    void onModelPopupDismissed();
}
