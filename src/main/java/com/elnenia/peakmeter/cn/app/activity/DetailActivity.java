/*
 * Shows the records chosen in History or Tools as stacked cards, one ItemFragment a record, each
 * card ITEM_HEIGHT below the one before. Tapping a card behind swaps it with the front card, and
 * the margin animators move both to their new places. Expand and collapse switch every card's mode.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecordStore;
import com.elnenia.peakmeter.cn.app.fragment.display.ItemFragment;
import com.elnenia.peakmeter.cn.support.base.ActivityParentBase;
import com.elnenia.peakmeter.cn.support.common.ViewWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 记录详情
 */
public class DetailActivity extends ActivityParentBase {

    /**
     * The extra holds a long[] of record ids; if it is missing, an empty array is used and no
     * cards are built.
     */
    public static final String EXTRA_RECORD_IDS = "record_ids";

    static final String LOG_TAG = DetailActivity.class.getSimpleName();

    /**
     * 卡片间距，像素
     */
    static final int ITEM_HEIGHT = 120;

    boolean expanded = true;
    final Handler handler = new Handler();
    FrameLayout itemFrame;
    /**
     * 卡片视图，按在itemFrame中的位置
     */
    final List<View> itemViews = new ArrayList<>();
    /**
     * Holds the fragments in creation order and is never reordered; fragmentOrder maps each
     * position to an index here. For example, after swapping positions 0 and 2 of three cards,
     * fragmentOrder is [2, 1, 0].
     */
    final List<ItemFragment> fragments = new ArrayList<>();
    /**
     * 每个位置上的卡片在fragments中的序号
     */
    final List<Integer> fragmentOrder = new ArrayList<>();
    ArrayList<MeasureRecord> detailData;
    private AnimatorSet transition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        findViewById(R.id.btn_detail_expand).setOnClickListener(new ExpandClickListener(this));
        findViewById(R.id.btn_detail_collapse).setOnClickListener(new CollapseClickListener(this));
        itemFrame = findViewById(R.id.fl_detail_items);
        long[] ids = getIntent().getLongArrayExtra(EXTRA_RECORD_IDS);
        // MeasureRecordStore.get keeps the order of ids and skips unknown ids, so card i shows
        // detailData.get(i).
        detailData = MeasureRecordStore.getInstance(this).get(ids == null ? new long[0] : ids);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < detailData.size(); i++) {
            FrameLayout itemView = new FrameLayout(this);
            itemView.setId(View.generateViewId());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A FrameLayout draws later children over earlier ones, so card i sits i * 120 px down
            // and over card i - 1. For example, the third card starts at 240 px.
            params.topMargin = i * ITEM_HEIGHT;
            // The tag holds the card's current position, not its creation index; swapViews
            // rewrites every tag after a reorder so the tag always equals the view's index in
            // itemViews.
            itemView.setTag(i);
            itemView.setOnClickListener(new ViewClickListener(this));
            itemFrame.addView(itemView, params);
            itemViews.add(itemView);
            ItemFragment fragment = ItemFragment.newInstance(i);
            transaction.add(itemView.getId(), fragment);
            fragments.add(fragment);
            fragmentOrder.add(i);
        }
        // commitNow runs the transaction at once, so all fragments are added before update is
        // called on them below.
        transaction.commitNow();
        for (ItemFragment fragment : fragments) {
            fragment.update(detailData);
        }
    }

    /**
     * 交换两个位置的卡片，并以动画移动它们的上边距
     */
    void swapViews(FrameLayout layout, int fromIndex, int toIndex) {
        // Finishing a running animation first puts its views at their target margins before the
        // lists are swapped again.
        stopTransition();
        Collections.swap(itemViews, fromIndex, toIndex);
        Collections.swap(fragmentOrder, fromIndex, toIndex);
        // Re-adding the views in list order makes drawing order follow the new positions. addView
        // without params keeps each view's own LayoutParams, so the margins stay at the old places
        // until the animators move them.
        layout.removeAllViews();
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setTag(i);
            layout.addView(itemViews.get(i));
        }
        // Worked case for fromIndex 0 and toIndex 2: the view now at position 0 animates marginTop
        // from 240 to 0, and the view now at position 2 animates from 0 to 240.
        ObjectAnimator moveFrom = ObjectAnimator.ofInt(new ViewWrapper(layout.getChildAt(fromIndex)),
                "marginTop", toIndex * ITEM_HEIGHT, fromIndex * ITEM_HEIGHT);
        ObjectAnimator moveTo = ObjectAnimator.ofInt(new ViewWrapper(layout.getChildAt(toIndex)),
                "marginTop", fromIndex * ITEM_HEIGHT, toIndex * ITEM_HEIGHT);
        transition = new AnimatorSet();
        transition.setDuration(300);
        transition.addListener(new MarginSwapAnimatorListener(this, layout, fromIndex, toIndex));
        transition.play(moveFrom).with(moveTo);
        transition.start();
    }

    /**
     * 结束进行中的动画，卡片直接到位
     */
    void stopTransition() {
        // end() jumps the animators to their final values, so the margins land on their targets
        // and do not stop midway.
        if (transition != null && transition.isRunning()) {
            transition.end();
        }
    }

    /**
     * @param mode 0 展开，1 收起
     */
    void switchMode(int mode) {
        // Only mode 0 expands; any other value, not only 1, collapses every card.
        for (ItemFragment fragment : fragments) {
            fragment.setExpanded(mode == 0);
        }
    }
}
