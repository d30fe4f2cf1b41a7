/*
 * Click listener that switches DetailActivity to collapsed mode, and does so only when it is
 * currently expanded.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.view.View;

//try to collapse
class CollapseClickListener implements View.OnClickListener {

    final DetailActivity activity;

    CollapseClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.expanded) {
            activity.stopTransition();
            activity.expanded = false;
            activity.switchMode(1);
        }
    }
}
