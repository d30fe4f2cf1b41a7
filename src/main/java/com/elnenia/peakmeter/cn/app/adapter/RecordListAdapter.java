/*
 * List of MeasureRecords for the History and Tools pages: function, value with unit, model and
 * time. A selected record is drawn on the highlight colour.
 */
package com.elnenia.peakmeter.cn.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.util.TimeUtil;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.cn.support.common.OnItemClickListener;
import com.elnenia.peakmeter.cn.support.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表
 */
public class RecordListAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    /**
     * setRecords copies the references into this list, so later changes to the caller's list do
     * not show here. The MeasureRecord objects are shared, so selection flags set here are visible
     * to every holder of them.
     */
    private final List<MeasureRecord> records = new ArrayList<>();
    private OnItemClickListener listener;

    public RecordListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRecords(List<MeasureRecord> data) {
        records.clear();
        records.addAll(data);
        notifyDataSetChanged();
    }

    public MeasureRecord getRecord(int position) {
        // Unlike DeviceListAdapter.getDevice, there is no range check, so an out-of-range position
        // throws.
        return records.get(position);
    }

    /**
     * Selected records come back in list order, which is the order setRecords received.
     */
    public List<MeasureRecord> getSelected() {
        List<MeasureRecord> selected = new ArrayList<>();
        for (MeasureRecord record : records) {
            if (record.isSelected()) selected.add(record);
        }
        return selected;
    }

    public void clearSelection() {
        for (MeasureRecord record : records) {
            record.setSelected(false);
        }
        // A full refresh is needed because any row may have lost its highlight.
        notifyDataSetChanged();
    }

    /**
     * 数值与单位，有第二个数值时以 / 相隔
     */
    public static String valueText(MeasureRecord record) {
        // Only the second value is checked for NaN. For example, 12.5 and NaN with unit "V" give
        // "12.5 V", while 12.5 and 3.0 give "12.5 / 3.0 V".
        return record.getFirstValue()
                + (Float.isNaN(record.getSecondValue()) ? "" : " / " + record.getSecondValue())
                + " " + record.getUnit();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MeasureRecord record = records.get(position);
        ((TextView) holder.getView(R.id.tv_record_function)).setText(
                MS8236Function.getFunctionByCode(record.getFunctionCode()).getFunctionStr());
        ((TextView) holder.getView(R.id.tv_record_value)).setText(valueText(record));
        ((TextView) holder.getView(R.id.tv_record_time)).setText((record.getModel() == null ? "" : record.getModel() + "  ")
                + TimeUtil.format("yyyy-MM-dd HH:mm:ss", record.getTime()));
        // The background is set in both cases because holders are recycled; otherwise a reused row
        // could keep another record's highlight.
        holder.itemView.setBackgroundColor(record.isSelected()
                ? context.getResources().getColor(R.color.highlight) : Color.TRANSPARENT);
        // The listener is set on every bind so recycled holders carry the current one.
        holder.setOnItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
