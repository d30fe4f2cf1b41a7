/*
 * Renders one decoded meter frame onto the measurement screen's views. A DataFrame and a
 * MeasureViewHolder are bound at construction. run() first resets the holder, then drives every
 * indicator from the frame: the accumulation bar and count, hold, auto range, relative, beep, the
 * statistic label, the main reading with its highlight colour, and the function icons with the
 * unit label that fits the function. Each indicator view is given an explicit visibility for both
 * outcomes on every run.
 */
package com.elnenia.peakmeter.cn.app.fragment.display;

import android.view.View;

import com.elnenia.peakmeter.cn.AppConstants;
import com.elnenia.peakmeter.cn.app.util.AppLog;
import com.elnenia.peakmeter.cn.app.util.HighlightChecker;
import com.elnenia.peakmeter.cn.app.util.TimeUtil;
import com.elnenia.peakmeter.cn.device.protocol.model.DataFrame;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.cn.device.protocol.model.NumericValue;

/**
 * 更新 UI 数据 Updater
 */
class MeasureViewUpdater implements Runnable {

    final MeasureViewHolder viewHolder;
    /**
     * Frame to draw; when it is null, run() returns before touching any view.
     */
    final DataFrame data;

    MeasureViewUpdater(MeasureViewHolder viewHolder, DataFrame data) {
        this.viewHolder = viewHolder;
        this.data = data;
    }

    @Override
    public void run() {
        // A frame missing its data, function or numeric part is skipped before reset(), so the
        // screen keeps the previous reading rather than going blank.
        if (data == null) return;
        MS8236Function function = data.getFunction();
        NumericValue numeric = data.getNumeric();
        if (function == null || numeric == null) return;

        // 灭灯并且重置
        viewHolder.reset();

        // 开始绘制
        AppLog.debug(MeasureViewHolder.TAG, "value:" + numeric.getValue()
                + " function:" + function.getFunctionStr() + " unit:" + function.getUnitStr()
                + " time:" + TimeUtil.format("HH:mm:ss", data.getTimestamp()));

        // 1. 累计进度
        viewHolder.accumulationProgress.setVisibility(data.hasAccumulation() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.accumulationText.setVisibility(data.hasAccumulation() ? View.VISIBLE : View.INVISIBLE);
        // The bar and its label are filled only when the frame carries an accumulation; otherwise
        // both were just hidden and keep their old contents. For example, an accumulation of 37
        // sets the bar to 37 and the label to "37".
        if (data.hasAccumulation()) {
            viewHolder.accumulationProgress.setProgress(data.getAccumulation());
            viewHolder.accumulationText.setText(String.format(AppConstants.LOCALE, "%1$d", data.getAccumulation()));
        }

        // 2. 锁定标志
        viewHolder.holdView.setVisibility(data.isHold() ? View.VISIBLE : View.INVISIBLE);

        // 3. 自动量程切换
        viewHolder.autoRangeView.setVisibility(data.isAutoRange() ? View.VISIBLE : View.INVISIBLE);

        // 4. 相对值标志
        viewHolder.relativeView.setVisibility(data.isRelative() ? View.VISIBLE : View.INVISIBLE);

        // 5. 蜂鸣器
        viewHolder.beepView.setVisibility(data.isBeep() ? View.VISIBLE : View.INVISIBLE);

        // 6. 统计模式
        switch (data.getStatistic()) {
            // A statistic code of 0 hides the label; any other code shows the name the frame gives
            // for it.
            case 0:
                viewHolder.statisticText.setVisibility(View.INVISIBLE);
                break;
            default:
                viewHolder.statisticText.setVisibility(View.VISIBLE);
                viewHolder.statisticText.setText(data.getStatisticName());
                break;
        }

        // 7. 数值
        viewHolder.valueText.setTextColor(
                HighlightChecker.getInstance().isHighlighted(data)
                        ? MeasureViewHolder.HIGHLIGHT_COLOR : MeasureViewHolder.NORMAL_COLOR);
        // An overloaded reading shows the fixed text "0L" instead of the numeric text. The colour
        // set just above comes from the shared HighlightChecker, which picks the holder's
        // highlight or normal colour for each frame.
        viewHolder.valueText.setText(numeric.isOverload() ? "0L" : numeric.getText());

        // 8. 功能模式
        viewHolder.connectivityView.setVisibility(function.isConnectivity() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.diodeView.setVisibility(function.isDiode() ? View.VISIBLE : View.INVISIBLE);
        if (function.isDiode()) {
            viewHolder.unitText.setText(function.getUnitStr());
        }
        viewHolder.acView.setVisibility(function.isAC() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.dcView.setVisibility(function.isDC() ? View.VISIBLE : View.INVISIBLE);
        // Duty uses GONE rather than INVISIBLE, so its view gives up its layout space when hidden,
        // while the other icons keep theirs.
        viewHolder.dutyView.setVisibility(function.isDuty() ? View.VISIBLE : View.GONE);
        viewHolder.hfeView.setVisibility(function.ishFE() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tempUnitText.setVisibility(function.isTemp() ? View.VISIBLE : View.INVISIBLE);
        if (function.isTemp()) viewHolder.tempUnitText.setText(function.getUnitStr());
        viewHolder.capacitanceUnitText.setVisibility(function.isF() ? View.VISIBLE : View.INVISIBLE);
        if (function.isF()) viewHolder.capacitanceUnitText.setText(function.getUnitStr());
        // Four unit labels split the functions: this one serves AC, DC and diode, tempUnitText
        // serves temperature, capacitanceUnitText serves capacitance, and otherUnitText serves Hz,
        // Ω and connectivity. Each label gets its text only when its function matches, so a hidden
        // label may still hold an older unit.
        viewHolder.unitText.setVisibility(
                function.isAC() || function.isDC() || function.isDiode() ?
                        View.VISIBLE : View.INVISIBLE);
        if (function.isAC() || function.isDC() || function.isDiode())
            viewHolder.unitText.setText(function.getUnitStr());
        viewHolder.otherUnitText.setVisibility(function.isHz() || function.isΩ() || function.isConnectivity() ?
                View.VISIBLE : View.INVISIBLE);
        if (function.isHz() || function.isΩ() || function.isConnectivity()) {
            viewHolder.otherUnitText.setText(function.getUnitStr());
        }
    }
}
