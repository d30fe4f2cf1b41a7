/*
 * Tap on a row of a SimpleListAdapter: the row's position and its text.
 */
package com.elnenia.peakmeter.cn.support.common;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position, String data);
}
