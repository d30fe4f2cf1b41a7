/*
 * List of plain text rows. A selectable list marks the row last tapped, starting with the first.
 * Taps go to an ItemClickListener with the row's position and text.
 */
package com.elnenia.peakmeter.cn.support.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本列表
 */
public class SimpleListAdapter extends RecyclerView.Adapter<ViewHolder> implements OnItemClickListener {

    /**
     * Used only to inflate the row layout.
     */
    protected final Context context;
    /**
     * The constructor copies the caller's list into this one, so later changes to the caller's
     * list show only after setData.
     */
    protected final List<String> items = new ArrayList<>();
    private final boolean selectable;
    /**
     * Starts at 0, so a selectable list marks its first row before any tap; a list that is not
     * selectable never reads this value.
     */
    private int selectedPosition;
    /**
     * Null until set; taps still move the selection without one.
     */
    private ItemClickListener listener;

    public SimpleListAdapter(Context context, List<String> items) {
        this(context, items, false);
    }

    public SimpleListAdapter(Context context, List<String> items, boolean selectable) {
        this.context = context;
        this.items.addAll(items);
        this.selectable = selectable;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * selectedPosition is kept, so the same index stays marked; if the new list is shorter than
     * that index, no row is marked.
     */
    public void setData(List<String> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Every row shifts down one but selectedPosition stays, so the mark moves to whatever now sits
     * at that index: with row 0 "A" marked, prepending "B" marks "B".
     */
    public void prependItem(String item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_simple_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView text = holder.getView(R.id.tv_simple_text);
        text.setText(items.get(position));
        // Only one row can match selectedPosition, so at most one row is marked at a time.
        text.setSelected(selectable && position == selectedPosition);
        // The adapter registers itself on every bind, so a recycled holder always reports its taps
        // back here.
        holder.setOnItemClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The position comes from the holder's current adapter position. Every row is rebound so the
     * old mark clears and the new one shows. The listener runs after the selection changes, so it
     * sees the new mark.
     */
    @Override
    public void onItemClick(View v, ViewHolder holder, int position) {
        if (selectable) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onItemClick(v, position, items.get(position));
        }
    }
}
