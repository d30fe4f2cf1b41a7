/*
 * Second and final margin check after MarginSwapAnimatorListener's correction. It reads the layout
 * and indexes from its owner and, for each child whose top margin is still not index ×
 * ITEM_HEIGHT, starts a 200 ms animation to the expected value.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.elnenia.peakmeter.cn.app.util.AppLog;
import com.elnenia.peakmeter.cn.support.common.ViewWrapper;

class MarginFixAnimatorListener extends AnimatorListenerAdapter {

    final MarginSwapAnimatorListener owner;

    MarginFixAnimatorListener(MarginSwapAnimatorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // check if view pokes out of the frame here,
        // the bug may appear due to some reason
        ViewWrapper viewFrom = new ViewWrapper(owner.layout.getChildAt(owner.fromIndex));
        ViewWrapper viewTo = new ViewWrapper(owner.layout.getChildAt(owner.toIndex));

        // Each view is checked on its own here, so only a view that is still wrong is moved.
        if (viewFrom.getMarginTop() != owner.fromIndex * DetailActivity.ITEM_HEIGHT) {
            AppLog.d(DetailActivity.LOG_TAG,
                    "second time to try to fix wrong margin top of viewFrom");
            // This animation has no listener, so no further check follows it.
            ObjectAnimator.ofInt(viewFrom, "marginTop",
                    owner.toIndex * DetailActivity.ITEM_HEIGHT,
                    owner.fromIndex * DetailActivity.ITEM_HEIGHT)
                    .setDuration(200).start();
        }

        if (viewTo.getMarginTop() != owner.toIndex * DetailActivity.ITEM_HEIGHT) {
            AppLog.d(DetailActivity.LOG_TAG,
                    "second time to try to fix wrong margin top of viewTo");
            ObjectAnimator.ofInt(viewTo, "marginTop",
                    owner.fromIndex * DetailActivity.ITEM_HEIGHT,
                    owner.toIndex * DetailActivity.ITEM_HEIGHT)
                    .setDuration(200).start();
        }
    }
}
