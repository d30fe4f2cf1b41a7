/*
 * The History function grid: the sixteen labels of HistoryFilterPopups, where positions 1 and 7
 * are the group titles and are drawn in grey.
 */
package com.elnenia.peakmeter.cn.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.support.common.SimpleListAdapter;
import com.elnenia.peakmeter.cn.support.common.ViewHolder;

import java.util.List;

/**
 * 功能列表
 */
public class FunctionListAdapter extends SimpleListAdapter {

    public FunctionListAdapter(Context context, List<String> names) {
        super(context, names);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((TextView) holder.getView(R.id.tv_simple_text)).setTextColor(context.getResources().getColor(
                position == 1 || position == 7 ? R.color.gray : R.color.white));
    }
}
