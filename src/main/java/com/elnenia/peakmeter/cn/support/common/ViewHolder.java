/*
 * RecyclerView holder shared by the app's list adapters. It looks up a child view by id and, once
 * given an OnItemClickListener, reports a tap on its row with the row's current position.
 */
package com.elnenia.peakmeter.cn.support.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnItemClickListener listener;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        itemView.setOnClickListener(listener == null ? null : this);
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(v, this, getAdapterPosition());
    }
}
