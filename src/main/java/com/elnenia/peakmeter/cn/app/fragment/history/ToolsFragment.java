/*
 * Tools page: a form of range group (current 16, voltage 17), DC (33) or AC, unit and two values
 * that ToolsMenuDialog.createRecord turns into a record, and the list of the records made here.
 * Tapping a record shows ToolsMenuDialog to open it in DetailActivity or delete it.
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
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.activity.DetailActivity;
import com.elnenia.peakmeter.cn.app.adapter.RecordListAdapter;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecordStore;
import com.elnenia.peakmeter.cn.app.fragment.contract.ToolsHost;
import com.elnenia.peakmeter.cn.app.fragment.contract.ToolsMenuHost;
import com.elnenia.peakmeter.cn.support.common.OnItemClickListener;
import com.elnenia.peakmeter.cn.support.common.ViewHolder;

import java.util.Collections;

/**
 * 工具页面
 */
public class ToolsFragment extends Fragment implements ToolsHost, ToolsMenuHost, View.OnClickListener,
        OnItemClickListener {

    /**
     * Group codes passed to ToolsMenuDialog.createRecord; onClick picks current only when
     * rb_tools_current is checked, so with no button checked the getCheckedRadioButtonId value of
     * -1 falls to voltage.
     */
    static final int GROUP_CURRENT = 16;
    static final int GROUP_VOLTAGE = 17;
    /**
     * DC is chosen only when rb_tools_dc is checked; otherwise AC, also when nothing is checked.
     */
    static final int TRANSFORM_DC = 33;
    static final int TRANSFORM_AC = 34;

    /**
     * Built with this page as its ToolsHost.
     */
    private ToolsHolder toolsHolder;
    /**
     * The dialog both builds records from the form and shows the open and delete menu, reporting
     * back through ToolsMenuHost.
     */
    private ToolsMenuDialog menuDialog;
    private RecordListAdapter adapter;
    private RadioGroup groupRadio, transformRadio;
    private Spinner unitSpinner;
    private EditText firstText, secondText;
    /**
     * 菜单所对应的记录
     */
    private MeasureRecord selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tools, container, false);
        toolsHolder = new ToolsHolder(this);
        menuDialog = new ToolsMenuDialog(this);
        groupRadio = root.findViewById(R.id.rg_tools_group);
        transformRadio = root.findViewById(R.id.rg_tools_transform);
        unitSpinner = root.findViewById(R.id.sp_tools_unit);
        firstText = root.findViewById(R.id.et_tools_t1);
        secondText = root.findViewById(R.id.et_tools_t2);
        root.findViewById(R.id.btn_tools_create).setOnClickListener(this);
        RecyclerView list = root.findViewById(R.id.rv_tools_records);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so records deleted from DetailActivity or elsewhere disappear
        // from the list.
        refresh();
    }

    @Override
    public void onPause() {
        // Closes the menu when the page leaves the screen, so it is not left open on return.
        hideMenu();
        super.onPause();
    }

    private void refresh() {
        // No model, function or date limit; the final true asks for the records made on this page,
        // the ones onClick marks with setTool(true).
        adapter.setRecords(MeasureRecordStore.getInstance(getActivity())
                .query(null, null, 0, Long.MAX_VALUE, true));
    }

    /**
     * 生成记录
     */
    @Override
    public void onClick(View v) {
        // Only the create button uses this page as its click listener, so there is no id switch.
        float t1, t2;
        try {
            // Input is trimmed before parsing; an empty or non-numeric field throws
            // NumberFormatException and ends in the toast below, while text such as NaN or
            // Infinity does parse.
            t1 = Float.parseFloat(firstText.getText().toString().trim());
            t2 = Float.parseFloat(secondText.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), R.string.settings_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner position is passed as a plain index; createRecord answers null for a
        // combination it rejects.
        MeasureRecord record = menuDialog.createRecord(
                groupRadio.getCheckedRadioButtonId() == R.id.rb_tools_current ? GROUP_CURRENT : GROUP_VOLTAGE,
                transformRadio.getCheckedRadioButtonId() == R.id.rb_tools_dc ? TRANSFORM_DC : TRANSFORM_AC,
                unitSpinner.getSelectedItemPosition(), t1, t2);
        if (record == null) {
            Toast.makeText(getActivity(), R.string.tools_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag and the current time are set before insert, so the record is stored already
        // marked as a tool record.
        record.setTool(true);
        record.setTime(System.currentTimeMillis());
        MeasureRecordStore.getInstance(getActivity()).insert(record);
        refresh();
    }

    @Override
    public void onItemClick(View v, ViewHolder holder, int position) {
        // Remembered so that deleteSelected and openSelected, called later from the menu, act on
        // this record.
        selected = adapter.getRecord(position);
        menuDialog.show(getActivity());
    }

    @Override
    public void deleteSelected() {
        // Removes the one record the menu was shown for, then reloads the list.
        MeasureRecordStore.getInstance(getActivity()).delete(Collections.singletonList(selected.getId()));
        refresh();
    }

    @Override
    public void openSelected() {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // A one-element id array under the same extra that History's contrast uses, so
        // DetailActivity reads both the same way.
        intent.putExtra(DetailActivity.EXTRA_RECORD_IDS, new long[]{selected.getId()});
        startActivity(intent);
    }

    @Override
    public void hideMenu() {
        menuDialog.dismiss();
    }
}
