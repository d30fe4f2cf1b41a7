/*
 * Handles a click in the device-type column by loading that type's models into the right-hand list
 * and putting the localized "all" entry back at its head, so the list keeps the shape built by
 * loadDeviceTypes.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.view.View;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.device.PeakMeterDevice;
import com.elnenia.peakmeter.cn.support.common.ItemClickListener;

import java.util.Arrays;

class ModelSelectListener implements ItemClickListener {
    final HistoryFilterPopups panel;

    ModelSelectListener(HistoryFilterPopups panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(View v, int i, String data) {
        // 更新右侧型号
        panel.modelAdapter.setData(Arrays.asList(
                PeakMeterDevice.getAllModelsByType(data).toArray(new String[]{})));
        panel.modelAdapter.prependItem(panel.host.getResources().getString(R.string.history_func_all));
    }
}
