/*
 * Click on a row of a RecyclerView adapter, with the row's holder and position.
 */
package com.elnenia.peakmeter.cn.support.common;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, ViewHolder holder, int position);
}
