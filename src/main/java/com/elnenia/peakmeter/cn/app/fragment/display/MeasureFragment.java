/*
 * Measure page. While shown it takes every MessageEvent from EventBus, decodes its payload and
 * draws it with a MeasureViewUpdater on the UI thread. Its buttons open the scan screen and save
 * the reading last decoded as a record for History.
 */
package com.elnenia.peakmeter.cn.app.fragment.display;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.activity.BleScanActivity;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecordStore;
import com.elnenia.peakmeter.cn.app.event.model.MessageEvent;
import com.elnenia.peakmeter.cn.device.protocol.model.DataFrame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 测量页面
 */
public class MeasureFragment extends Fragment implements View.OnClickListener {

    /**
     * Made in onCreateView and handed to each MeasureViewUpdater, which draws on these views.
     */
    private MeasureViewHolder viewHolder;

    /**
     * 最近一次解析成功的读数及其设备型号
     */
    private volatile DataFrame lastFrame;
    /**
     * Both fields are volatile because onMessageEvent writes them on whatever thread posts the
     * event (the EventBus default mode), while saveReading reads them on the UI thread.
     */
    private volatile String lastModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_measure, container, false);
        viewHolder = new MeasureViewHolder(root);
        // Hides every indicator, so the page starts blank until the first frame is drawn.
        viewHolder.reset();
        root.findViewById(R.id.btn_measure_connect).setOnClickListener(this);
        root.findViewById(R.id.btn_measure_save).setOnClickListener(this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach the page only between onStart and onStop; frames posted while the page is
        // stopped are dropped, and lastFrame keeps the reading from before.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // parse gives null for a payload it cannot decode; such an event is ignored and the
        // previous reading stays on screen and stays saveable.
        DataFrame frame = DataFrame.parse(event.getPayload(), event.getTimestamp());
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, and then there is no UI thread to
        // post to.
        if (frame == null || activity == null) {
            return;
        }
        lastFrame = frame;
        lastModel = event.getModel();
        // Views may only be touched on the UI thread, so drawing is posted there with the frame
        // captured here rather than the shared field.
        activity.runOnUiThread(new MeasureViewUpdater(viewHolder, frame));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_measure_connect:
                startActivity(new Intent(getActivity(), BleScanActivity.class));
                break;
            case R.id.btn_measure_save:
                saveReading();
                break;
        }
    }

    /**
     * 保存当前读数为历史记录
     */
    private void saveReading() {
        // Copies the volatile field once, so the null check and the record are built from the same
        // frame even if a new one arrives meanwhile.
        DataFrame frame = lastFrame;
        if (frame == null) {
            Toast.makeText(getActivity(), R.string.measure_no_reading, Toast.LENGTH_SHORT).show();
            return;
        }
        MeasureRecord record = new MeasureRecord(frame.getFunction().getFunctionCode());
        record.setModel(lastModel);
        record.setIndicator(frame.getFunction().getIndicatorStr());
        record.setUnit(frame.getFunction().getUnitStr());
        Double value = frame.getNumeric().getValue();
        // A frame with no numeric value is saved with NaN as its first value, not zero.
        record.setFirstValue(value == null ? Float.NaN : value.floatValue());
        // The record keeps the time the event carried, not the moment the button was pressed.
        record.setTime(frame.getTimestamp());
        MeasureRecordStore.getInstance(getActivity()).insert(record);
        Toast.makeText(getActivity(), R.string.measure_saved, Toast.LENGTH_SHORT).show();
    }
}
