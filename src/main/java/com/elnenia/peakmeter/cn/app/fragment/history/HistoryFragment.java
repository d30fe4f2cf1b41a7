/*
 * History page: the saved readings, newest first, narrowed by the model, function and date range
 * that HistoryFilterPopups reports. Manage mode selects records to export as a CSV file in the
 * app's files folder or to delete; contrast mode selects records to open in DetailActivity.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.activity.DetailActivity;
import com.elnenia.peakmeter.cn.app.adapter.RecordListAdapter;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecordStore;
import com.elnenia.peakmeter.cn.app.fragment.contract.HistoryHost;
import com.elnenia.peakmeter.cn.app.util.AppLog;
import com.elnenia.peakmeter.cn.app.util.TimeUtil;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.cn.support.common.OnItemClickListener;
import com.elnenia.peakmeter.cn.support.common.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 历史页面
 */
public class HistoryFragment extends Fragment implements HistoryHost, View.OnClickListener, OnItemClickListener {

    /**
     * Tag for the log line written when an export fails.
     */
    private static final String TAG = HistoryFragment.class.getSimpleName();

    /**
     * Built with this page as its host; the popups report choices back through the HistoryHost
     * methods below.
     */
    private HistoryFilterPopups popups;
    private RecordListAdapter adapter;
    private View filterBar;
    private TextView modelButton, functionButton, dateButton;
    /**
     * At most one is true: onClick sets one and clears the other, and cancelSelection clears both.
     */
    private boolean manageMode, contrastMode;
    /**
     * 筛选条件，null为全部
     */
    private String model, function;
    /**
     * 0 to Long.MAX_VALUE means no date limit until onDateRangeSelected replaces them.
     */
    private long startTime, endTime = Long.MAX_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        popups = new HistoryFilterPopups(this);
        filterBar = root.findViewById(R.id.ll_history_filter);
        modelButton = root.findViewById(R.id.tv_history_model);
        functionButton = root.findViewById(R.id.tv_history_function);
        dateButton = root.findViewById(R.id.tv_history_date);
        modelButton.setOnClickListener(this);
        functionButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        root.findViewById(R.id.tv_history_manage).setOnClickListener(this);
        root.findViewById(R.id.tv_history_contrast).setOnClickListener(this);
        RecyclerView list = root.findViewById(R.id.rv_history_records);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so readings saved on the Measure page or deleted elsewhere show
        // up when the page comes back.
        refresh();
    }

    @Override
    public void onPause() {
        // Leaving the page drops any selection and closes the action menu, so the page never comes
        // back half in a mode.
        cancelSelection();
        super.onPause();
    }

    private void refresh() {
        // The final argument is false here, while ToolsFragment passes true when querying the
        // records it makes.
        adapter.setRecords(MeasureRecordStore.getInstance(getActivity())
                .query(model, functionCodes(function), startTime, endTime, false));
    }

    /**
     * 功能筛选名对应的功能码：交直流各档按单位，其它按功能名的前缀
     */
    static Set<Integer> functionCodes(String function) {
        // A null filter gives a null set, which refresh passes on as no function filter; a filter
        // matching nothing gives an empty set instead.
        if (function == null) return null;
        Set<Integer> codes = new LinkedHashSet<>();
        for (MS8236Function f : MS8236Function.values()) {
            int code = f.getFunctionCode();
            // Codes from DC_mV to AC_A match when their unit equals the filter, so one unit picks
            // every DC and AC code that uses it; any other code matches when its function name
            // starts with the filter.
            if (code >= MS8236Function.DC_mV.getFunctionCode() && code <= MS8236Function.AC_A.getFunctionCode()
                    ? f.getUnitStr().equals(function) : f.getFunctionStr().startsWith(function)) {
                codes.add(code);
            }
        }
        return codes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_history_model:
                // Marks the button while its popup is open; onModelPopupDismissed clears it again.
                modelButton.setSelected(true);
                popups.toggleModelPopup(getActivity());
                break;
            case R.id.tv_history_function:
                functionButton.setSelected(true);
                popups.toggleFunctionPopup(getActivity());
                break;
            case R.id.tv_history_date:
                // The date button gets no selected state, and no dismiss callback clears one.
                popups.toggleCalendarPopup(getActivity());
                break;
            case R.id.tv_history_manage:
            case R.id.tv_history_contrast:
                boolean manage = v.getId() == R.id.tv_history_manage;
                // Tapping the button of the active mode leaves it; tapping the other button
                // switches mode, and records already selected stay selected because the adapter is
                // not cleared.
                if (manage ? manageMode : contrastMode) {
                    cancelSelection();
                } else {
                    manageMode = manage;
                    contrastMode = !manage;
                    // The old menu is closed before a new one opens, so only one menu window
                    // exists; both mode flags are set before showMenu, so isManageMode and
                    // isContrastMode already answer for the new mode.
                    popups.dismissMenu();
                    popups.showMenu(getActivity());
                }
                break;
        }
    }

    /**
     * 管理或对比模式下点击记录切换其选中
     */
    @Override
    public void onItemClick(View v, ViewHolder holder, int position) {
        // Outside both modes a tap on a record does nothing.
        if (manageMode || contrastMode) {
            MeasureRecord record = adapter.getRecord(position);
            // The selection lives on the record object itself, and only that row is redrawn.
            record.setSelected(!record.isSelected());
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public View getFilterAnchor() {
        // The filter popups and the date popup both drop down from the same bar.
        return filterBar;
    }

    @Override
    public View getDateAnchor() {
        return filterBar;
    }

    @Override
    public boolean isManageMode() {
        return manageMode;
    }

    @Override
    public boolean isContrastMode() {
        return contrastMode;
    }

    /**
     * 导出选中记录，一条一行
     */
    @Override
    public void exportRecords() {
        // The name carries the time to the second, so two exports within the same second write to
        // the same file, and the second replaces the first.
        File file = new File(getActivity().getFilesDir(),
                "records_" + TimeUtil.format("yyyyMMddHHmmss", System.currentTimeMillis()) + ".csv");
        // The writer is closed whether or not a write fails, and the text is written as UTF-8.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            for (MeasureRecord record : adapter.getSelected()) {
                // One line per record with no header: model, time, function, first value, second
                // value, unit; a null model and a NaN second value come out as empty fields, while
                // a NaN first value is written as the text NaN.
                writer.write((record.getModel() == null ? "" : record.getModel()) + ","
                        + TimeUtil.format("yyyy-MM-dd HH:mm:ss", record.getTime()) + ","
                        + MS8236Function.getFunctionByCode(record.getFunctionCode()).getFunctionStr() + ","
                        + record.getFirstValue() + ","
                        + (Float.isNaN(record.getSecondValue()) ? "" : record.getSecondValue()) + ","
                        + record.getUnit() + "\n");
            }
            Toast.makeText(getActivity(), getString(R.string.history_exported, file.getPath()),
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A failed export is only logged; the user sees no toast.
            AppLog.info(TAG, "export failed: " + e);
        }
        // Runs after success and after failure alike, so the page always leaves manage mode.
        cancelSelection();
    }

    @Override
    public void contrastRecords() {
        // The ids must be copied before cancelSelection clears the selection flags, or the list
        // would come back empty.
        List<MeasureRecord> selected = adapter.getSelected();
        long[] ids = new long[selected.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selected.get(i).getId();
        }
        // With nothing selected, DetailActivity still opens with an empty id array.
        cancelSelection();
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra(DetailActivity.EXTRA_RECORD_IDS, ids);
        startActivity(intent);
    }

    @Override
    public void deleteRecords() {
        List<Long> ids = new ArrayList<>();
        for (MeasureRecord record : adapter.getSelected()) {
            ids.add(record.getId());
        }
        // Deletes from the store, then reloads the list, so removed rows vanish.
        MeasureRecordStore.getInstance(getActivity()).delete(ids);
        cancelSelection();
        refresh();
    }

    @Override
    public void cancelSelection() {
        manageMode = false;
        contrastMode = false;
        // Called from onPause as well, so popups and adapter must already exist, which
        // onCreateView ensures.
        popups.dismissMenu();
        adapter.clearSelection();
    }

    @Override
    public void showToast(int resId, int duration) {
        Toast.makeText(getActivity(), resId, duration).show();
    }

    @Override
    public void onDateRangeSelected(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // The button shows both ends as month-day joined by a tilde.
        dateButton.setText(TimeUtil.format("MM-dd", startTime) + "~" + TimeUtil.format("MM-dd", endTime));
        refresh();
    }

    @Override
    public void onFunctionSelected(String function) {
        // Changes only the label; the filter itself changes in onFilterChanged.
        functionButton.setText(function);
    }

    @Override
    public void onModelSelected(String model) {
        modelButton.setText(model);
    }

    @Override
    public void onFilterChanged(int type, String args) {
        // Keeps what follows the first '='; for args ending in model=ABC this gives ABC, and args
        // without '=' give the whole string, since indexOf returns -1 and -1 + 1 = 0.
        String value = args.substring(args.indexOf('=') + 1);
        // The "all" label clears the filter by setting it to null.
        if (value.equals(getString(R.string.history_func_all))) {
            value = null;
        }
        // Type 0 sets the model filter; any other type sets the function filter.
        if (type == 0) {
            model = value;
        } else {
            function = value;
        }
        refresh();
    }

    @Override
    public void onFunctionPopupDismissed() {
        functionButton.setSelected(false);
    }

    @Override
    public void onModelPopupDismissed() {
        modelButton.setSelected(false);
    }
}
