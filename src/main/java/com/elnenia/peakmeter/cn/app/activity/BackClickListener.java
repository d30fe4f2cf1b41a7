/*
 * Click listener that finishes MoreInforActivity; it is used as the toolbar's back action.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MoreInforActivity activity;

    BackClickListener(MoreInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishActivity();
    }

}
