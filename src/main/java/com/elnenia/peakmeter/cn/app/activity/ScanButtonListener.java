/*
 * Click listener that starts a Bluetooth scan through the scan activity's bleController.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.view.View;

class ScanButtonListener implements View.OnClickListener {

    final BleScanActivity activity;

    ScanButtonListener(BleScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bleController.scan();
    }

}
