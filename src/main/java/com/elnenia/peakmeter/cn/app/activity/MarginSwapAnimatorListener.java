/*
 * Runs after a swap animation in DetailActivity's item frame ends, and checks that both swapped
 * children have a top margin of their index times ITEM_HEIGHT. If either is wrong, it animates
 * both to the expected margins over 200 ms. It attaches a MarginFixAnimatorListener, which checks
 * a second time.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.elnenia.peakmeter.cn.app.util.AppLog;
import com.elnenia.peakmeter.cn.support.common.ViewWrapper;

class MarginSwapAnimatorListener extends AnimatorListenerAdapter {

    final DetailActivity activity;

    final FrameLayout layout;

    /**
     * Child positions within layout that were swapped; the margin checks are based on them.
     */
    final int fromIndex;
    final int toIndex;

    MarginSwapAnimatorListener(DetailActivity activity, FrameLayout layout, int fromIndex, int toIndex) {
        this.activity = activity;
        this.layout = layout;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // check if view pokes out of the frame here,
        // the bug may appear due to some reason
        ViewWrapper viewFrom = new ViewWrapper(layout.getChildAt(fromIndex));
        ViewWrapper viewTo = new ViewWrapper(layout.getChildAt(toIndex));

        // For example, with fromIndex 1 and toIndex 3, viewFrom must sit at ITEM_HEIGHT and viewTo
        // at 3 × ITEM_HEIGHT.
        if (viewFrom.getMarginTop() != fromIndex * DetailActivity.ITEM_HEIGHT
                || viewTo.getMarginTop() != toIndex * DetailActivity.ITEM_HEIGHT) {

            AppLog.d(DetailActivity.LOG_TAG,
                    "first time to try to fix wrong margin top");

            // Animates the marginTop property through the wrapper's setter, from the other slot's
            // offset to the expected one.
            ObjectAnimator moveFrom = ObjectAnimator.ofInt(
                    viewFrom, "marginTop",
                    toIndex * DetailActivity.ITEM_HEIGHT,
                    fromIndex * DetailActivity.ITEM_HEIGHT).setDuration(200);
            ObjectAnimator moveTo = ObjectAnimator.ofInt(
                    viewTo, "marginTop",
                    fromIndex * DetailActivity.ITEM_HEIGHT,
                    toIndex * DetailActivity.ITEM_HEIGHT).setDuration(200);

            // Both corrections run together with one accelerating interpolator.
            AnimatorSet marginSet = new AnimatorSet();
            marginSet.setInterpolator(new AccelerateInterpolator());
            // The second check runs when this correction animation ends.
            marginSet.addListener(new MarginFixAnimatorListener(this));
            marginSet.play(moveFrom).with(moveTo);

            marginSet.start();
        }
    }
}
