/*
 * One card of DetailActivity: the record at its index in the activity's list, with function, value
 * and unit; expanded, it also shows the model and time.
 */
package com.elnenia.peakmeter.cn.app.fragment.display;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.adapter.RecordListAdapter;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.util.TimeUtil;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;

import java.util.List;

/**
 * 详情卡片
 */
public class ItemFragment extends Fragment {

    /**
     * Key under which newInstance stores the card's position; update reads it back to pick the
     * record from the activity's list.
     */
    private static final String ARG_INDEX = "index";

    /**
     * Stays null until update is called, so a card shown before data arrives draws nothing.
     */
    private MeasureRecord record;
    /**
     * Starts true, so a new card shows the model and time line until setExpanded(false) hides it.
     */
    private boolean expanded = true;
    private TextView functionText, valueText, timeText;

    /**
     * The index goes into the arguments Bundle rather than a field, so a card the framework
     * re-creates from its arguments still knows its position.
     */
    public static ItemFragment newInstance(int index) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_item, container, false);
        functionText = root.findViewById(R.id.tv_item_function);
        valueText = root.findViewById(R.id.tv_item_value);
        timeText = root.findViewById(R.id.tv_item_time);
        // Draws a record that update delivered before the views existed; before this point show
        // returned early because functionText was null.
        show();
        return root;
    }

    /**
     * 显示列表中本卡片序号的记录
     */
    public void update(List<MeasureRecord> data) {
        // The index must lie within data, or get throws IndexOutOfBoundsException; getArguments is
        // only set for cards made through newInstance.
        record = data.get(getArguments().getInt(ARG_INDEX));
        show();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        show();
    }

    private void show() {
        // update and setExpanded may run before onCreateView, so both the record and the views
        // must be present before anything is drawn.
        if (record == null || functionText == null) return;
        functionText.setText(MS8236Function.getFunctionByCode(record.getFunctionCode()).getFunctionStr());
        valueText.setText(RecordListAdapter.valueText(record));
        // A record with a model shows it followed by two spaces and then the time; with a null
        // model only the time is shown.
        timeText.setText((record.getModel() == null ? "" : record.getModel() + "  ")
                + TimeUtil.format("yyyy-MM-dd HH:mm:ss", record.getTime()));
        // GONE rather than INVISIBLE, so a collapsed card gives up the line's space.
        timeText.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
