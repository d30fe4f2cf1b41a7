/*
 * Lays out the six-span function grid: positions 0, 1 and 7 take a full row, 2 and 3 share a row,
 * and each other item takes a third.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.support.v7.widget.GridLayoutManager;

class FunctionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HistoryFilterPopups panel;

    FunctionSpanSizeLookup(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public int getSpanSize(int position) {
        if (position == 1 || position == 7 || position == 0) {
            return 6;
        } else if (position == 2 || position == 3) {
            return 3;
        }
        return 2;
    }
}
