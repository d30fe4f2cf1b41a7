/*
 * Item click listener that defers moving the clicked view to the last slot by posting a
 * ViewMoveRunnable on the activity's handler.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.view.View;

class ViewClickListener implements View.OnClickListener {

    final DetailActivity activity;

    ViewClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Posting runs the move on a later pass of the message loop instead of inside the click
        // callback.
        activity.handler.post(new ViewMoveRunnable(this, view));
    }
}
