/*
 * Moves a clicked item view into the last slot of DetailActivity's item frame, then refreshes the
 * fragment that now holds that slot.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.view.View;

class ViewMoveRunnable implements Runnable {

    final ViewClickListener owner;

    final View view;

    ViewMoveRunnable(ViewClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        // The view's tag holds its current index, unboxed to an int here.
        int fromIndex = (int) view.getTag();
        // A view already in the last slot needs no move.
        if (fromIndex == owner.activity.itemViews.size() - 1) {
            return;
        }
        // For example, with four items and a tag of 1, views 1 and 3 are swapped.
        owner.activity.swapViews(owner.activity.itemFrame, fromIndex, owner.activity.itemViews.size() - 1);
        // update the fragment that now sits at the last position
        owner.activity.fragments.get(owner.activity.fragmentOrder.get(
                owner.activity.fragmentOrder.size() - 1)).update(owner.activity.detailData);
    }
}
