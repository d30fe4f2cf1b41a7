/*
 * The views of the Measure page that MeasureViewUpdater draws on, found once from the page's
 * root. reset() turns every indicator off before a frame is drawn.
 */
package com.elnenia.peakmeter.cn.app.fragment.display;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;

/**
 * 测量页面视图
 */
class MeasureViewHolder {

    static final String TAG = MeasureViewHolder.class.getSimpleName();

    /**
     * 超限数值颜色与正常颜色
     */
    static final int HIGHLIGHT_COLOR = Color.rgb(0xF4, 0x43, 0x36);
    static final int NORMAL_COLOR = Color.WHITE;

    /**
     * Package-private and final, so MeasureViewUpdater in the same package sets these views
     * directly.
     */
    final ProgressBar accumulationProgress;
    final TextView accumulationText;
    final View holdView;
    final View autoRangeView;
    final View relativeView;
    final View beepView;
    final TextView statisticText;
    /**
     * valueText is the one field left out of indicators, so reset never hides the number; it keeps
     * whatever text it last had.
     */
    final TextView valueText;
    final View connectivityView;
    final View diodeView;
    final View acView;
    final View dcView;
    final View dutyView;
    final View hfeView;
    final TextView unitText;
    final TextView tempUnitText;
    final TextView capacitanceUnitText;
    final TextView otherUnitText;

    /**
     * The views reset hides in one pass.
     */
    private final View[] indicators;

    /**
     * root must be inflated from fragment_measure; an id missing from that layout leaves a null
     * field, and reset would then throw.
     */
    MeasureViewHolder(View root) {
        accumulationProgress = root.findViewById(R.id.pb_measure_accumulation);
        accumulationText = root.findViewById(R.id.tv_measure_accumulation);
        holdView = root.findViewById(R.id.tv_measure_hold);
        autoRangeView = root.findViewById(R.id.tv_measure_auto);
        relativeView = root.findViewById(R.id.tv_measure_relative);
        beepView = root.findViewById(R.id.tv_measure_beep);
        statisticText = root.findViewById(R.id.tv_measure_statistic);
        valueText = root.findViewById(R.id.tv_measure_value);
        connectivityView = root.findViewById(R.id.tv_measure_connectivity);
        diodeView = root.findViewById(R.id.tv_measure_diode);
        acView = root.findViewById(R.id.tv_measure_ac);
        dcView = root.findViewById(R.id.tv_measure_dc);
        dutyView = root.findViewById(R.id.tv_measure_duty);
        hfeView = root.findViewById(R.id.tv_measure_hfe);
        unitText = root.findViewById(R.id.tv_measure_unit);
        tempUnitText = root.findViewById(R.id.tv_measure_temp_unit);
        capacitanceUnitText = root.findViewById(R.id.tv_measure_capacitance_unit);
        otherUnitText = root.findViewById(R.id.tv_measure_other_unit);
        // Holds 17 views: every field except valueText.
        indicators = new View[]{accumulationProgress, accumulationText, holdView, autoRangeView,
                relativeView, beepView, statisticText, connectivityView, diodeView, acView, dcView,
                dutyView, hfeView, unitText, tempUnitText, capacitanceUnitText, otherUnitText};
    }

    /**
     * 灭灯
     */
    void reset() {
        for (View indicator : indicators) {
            // INVISIBLE rather than GONE keeps each indicator's space, so the layout does not
            // shift when indicators come and go between frames.
            indicator.setVisibility(View.INVISIBLE);
        }
    }
}
