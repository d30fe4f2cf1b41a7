/*
 * Click listener that switches DetailActivity to expanded mode, and does so only when it is
 * currently collapsed.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.view.View;

//try to expand
class ExpandClickListener implements View.OnClickListener {

    final DetailActivity activity;

    ExpandClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.expanded) {
            // The running transition is stopped before the flag changes and the new mode starts.
            activity.stopTransition();
            activity.expanded = true;
            activity.switchMode(0);
        }
    }
}
