/*
 * Manages the filter controls of the history screen: a model picker with device types on the left
 * and their models on the right, a function grid, a date-range calendar and a bottom action menu.
 * Each popup is inflated on its first toggle call and then reused, switching between shown and
 * dismissed against an anchor supplied by HistoryHost. The listener classes in this package keep a
 * reference back here and read or write its package-private fields, chiefly startTime, endTime and
 * selectingStart, which the calendar listeners share. Results leave only through HistoryHost
 * callbacks.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.adapter.FunctionListAdapter;
import com.elnenia.peakmeter.cn.app.util.TimeUtil;
import com.elnenia.peakmeter.cn.app.fragment.contract.HistoryHost;
import com.elnenia.peakmeter.cn.device.PeakMeterDevice;
import com.elnenia.peakmeter.cn.support.common.SimpleListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 筛选面板
 */

public class HistoryFilterPopups implements View.OnClickListener {

    /**
     * The three popups stay null until their toggle method first runs; after that, each toggle
     * shows or dismisses the same instance.
     */
    PopupWindow modelPopup; // 全部类型
    PopupWindow functionPopup; // 筛选功能
    PopupWindow calendarPopup; // 日历

    /**
     * models holds the localized "all" entry followed by the first device type's models; later
     * type picks replace the adapter's data, not this list.
     */
    private List deviceTypes; // 设备类型
    private List models; // 设备型号
    private TextView startDateText, endDateText; // 开始日期 结束日期
    private TextView confirmText; // 确定
    private View indicatorView; // 日历时间段切换指示
    private RecyclerView modelList, typeList;
    // 功能列表
    private RecyclerView functionList;
    private FunctionListAdapter functionAdapter;
    /**
     * Sixteen labels in the fixed order built by loadFunctionNames; their positions are the
     * indices that FunctionSpanSizeLookup and FunctionPickListener test.
     */
    private List functionNames; // 功能名称
    SimpleListAdapter modelAdapter;
    // 日期选择
    CalendarView calendarView;
    // 日期
    long startTime; // 起始时间
    /**
     * Range bounds in the millisecond form that CalendarView.setDate takes. startTime holds the
     * start day's dayStart value, and endTime holds one below TimeUtil's day-end value for the end
     * day.
     */
    long endTime; // 结束时间
    /**
     * True while calendar picks set startTime and false while they set endTime. animateIndicator
     * reads it to choose a direction, so callers flip it only after animating.
     */
    boolean selectingStart = true;
    HistoryHost host;
    private Dialog menuDialog;
    private TextView leftButton, rightButton;

    public HistoryFilterPopups(HistoryHost host) {
        this.host = host;
    }

    /**
     * 加载设备类型
     */
    private void loadDeviceTypes() {
        // Requires at least one device type: the model list is seeded from deviceTypes.get(0),
        // which throws on an empty list. The picker therefore opens with the first type's models
        // under an "all" entry.
        deviceTypes = new ArrayList<>();
        deviceTypes.addAll(PeakMeterDevice.getAllDeviceTypes());
        models = new ArrayList<>();
        models.add(0, host.getResources().getString(R.string.history_func_all));
        models.addAll(Arrays.asList(PeakMeterDevice.getAllModelsByType(
                (String) deviceTypes.get(0)).toArray(new String[]{})));
    }

    /**
     * 快捷按钮指示器动画
     */
    final void animateIndicator() {
        // Slides the indicator between the two halves of the screen. buildCalendarPopup makes it
        // half the screen wide, so on a 1080-pixel screen the width is 540 and endX is 540. With
        // selectingStart true it moves from 0 to endX, otherwise from endX back to 0, over 200 ms.
        int width = indicatorView.getWidth();
        int startX = 0;
        int endX = host.getResources().getDisplayMetrics().widthPixels - width;
        // 动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorView, "translationX",
                selectingStart ? startX : endX, selectingStart ? endX : startX);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 构建全部型号选择器
     *
     * @param context 上下文
     */
    private void buildModelPopup(Context context) {
        // 加载设备类型
        loadDeviceTypes();
        // 视图
        View container = LayoutInflater
                .from(context).inflate(R.layout.view_history_model, null, false);
        // Clicks in the left type list go to ModelSelectListener, which refills the right-hand
        // model list. Clicks in the right list go to ModelPickListener, which reports the model
        // and closes the popup.
        typeList = container.findViewById(R.id.rv_history_model_selector_left);
        typeList.setLayoutManager(new LinearLayoutManager(context));
        typeAdapter = new SimpleListAdapter(context, deviceTypes, true);
        typeAdapter.setOnItemClickListener(new ModelSelectListener(this));
        typeList.setAdapter(typeAdapter);
        modelList = container.findViewById(R.id.rv_history_model_selector_right);
        modelList.setLayoutManager(new LinearLayoutManager(context));
        modelAdapter = new SimpleListAdapter(context, models);
        modelAdapter.setOnItemClickListener(new ModelPickListener(this));
        modelList.setAdapter(modelAdapter);
        // 弹窗
        modelPopup = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dismiss listener tells the host when this popup closes by any route, including a
        // second toggle.
        modelPopup.setTouchable(true);
        modelPopup.setFocusable(true);
        modelPopup.setOutsideTouchable(false);
        modelPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        modelPopup.setOnDismissListener(new ModelPopupDismissListener(this));
    }

    /**
     * 功能选择面板
     */
    private void buildFunctionPopup(Context context) {
        // 加载功能名称
        loadFunctionNames(context);
        // 视图
        View container = LayoutInflater
                .from(context).inflate(R.layout.view_history_function, null, false);
        functionList = container.findViewById(R.id.rv_history_function_selector);
        // 跨度管理
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        layoutManager.setSpanSizeLookup(new FunctionSpanSizeLookup(this));
        // 适配器
        functionAdapter = new FunctionListAdapter(context, functionNames);
        functionAdapter.setOnItemClickListener(new FunctionPickListener(this));
        functionList.setAdapter(functionAdapter);
        functionList.setLayoutManager(layoutManager);
        // 弹窗
        functionPopup = new PopupWindow(container,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        functionPopup.setTouchable(true);
        functionPopup.setFocusable(true);
        functionPopup.setOutsideTouchable(false);
        functionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        functionPopup.setOnDismissListener(new FunctionPopupDismissListener(this));
    }

    /**
     * 加载功能名称
     *
     * @param context 上下文
     */
    private void loadFunctionNames(Context context) {
        functionNames = new ArrayList<>();
        // Order matters: FunctionSpanSizeLookup and FunctionPickListener address entries by
        // position and treat indices 1 and 7 specially. Inserting or moving a label here shifts
        // both the grid layout and which items respond to taps.
        int[] nameIds = new int[]{
                R.string.history_func_all,
                R.string.history_func_ac_dc,
                R.string.history_func_mv,
                R.string.history_func_v,
                R.string.history_func_μa,
                R.string.history_func_ma,
                R.string.history_func_a,
                R.string.history_func_other,
                R.string.history_func_frequency_hz,
                R.string.history_func_resistance_Ω,
                R.string.history_func_capacitance_F,
                R.string.history_func_temp,
                R.string.history_func_duty,
                R.string.history_func_connectivity,
                R.string.history_func_diode_v,
                R.string.history_func_audion_hfe
        };
        // 遍历收集
        for (int nameId : nameIds) {
            functionNames.add(context.getResources().getString(nameId));
        }
    }

    /**
     * Builds the date panel: the start and end titles switch which bound the calendar edits, the
     * indicator marks the active title, and confirm hands a checked range to the host.
     */
    private void buildCalendarPopup(Context context) {
        // 装载视图
        View container = LayoutInflater
                .from(context).inflate(R.layout.view_history_calendar, null, false);
        // 开始日期选择
        startDateText = container.findViewById(R.id.tv_history_date_start_title);
        startDateText.setOnClickListener(new StartDateClickListener(this));
        // 结束日期选择
        endDateText = container.findViewById(R.id.tv_history_date_end_title);
        endDateText.setOnClickListener(new EndDateClickListener(this));
        // 读取时间
        startTime = TimeUtil.todayStart();
        // The default range is today, from todayStart() to one below todayEnd(), matching the
        // minus-one that DateChangeListener applies to a picked end day.
        endTime = TimeUtil.todayEnd() - 1;
        // 底部指示器
        indicatorView = container.findViewById(R.id.view_history_date_indicator);
        // Sizing the indicator to half the screen width is what lets animateIndicator park it
        // exactly over either half.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                host.getResources().getDisplayMetrics().widthPixels / 2,
                (int) host.getResources().getDimension(R.dimen.y10));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorView.setLayoutParams(layoutParams);
        // 确定
        confirmText = container.findViewById(R.id.tv_history_date_certain);
        confirmText.setOnClickListener(new DateConfirmClickListener(this));
        // 日历
        calendarView = container.findViewById(R.id.cv_history_date_calendar_selector);
        // Capping the calendar at today's end keeps future days from being picked.
        calendarView.setMaxDate(TimeUtil.todayEnd() - 1);
        calendarView.setOnDateChangeListener(new DateChangeListener(this));
        // 窗口
        calendarPopup = new PopupWindow(container,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        calendarPopup.setTouchable(true);
        calendarPopup.setFocusable(true);
        calendarPopup.setOutsideTouchable(false);
        // Unlike the other two popups, this one has a white background and no dismiss listener, so
        // the host learns of a range only through DateConfirmClickListener.
        calendarPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * 构建菜单
     */
    private void buildMenuDialog(Context context) {
        // Built once; later calls return at once and reuse the dialog and its two buttons.
        if (menuDialog != null) return;
        menuDialog = new Dialog(context, R.style.AppPopupDialog);
        // Cancelling the menu, for example with the back key, makes the host cancel its current
        // selection.
        menuDialog.setOnCancelListener(new MenuCancelListener(this));
        // 添加视图
        View menuView = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_dialog, null);
        leftButton = menuView.findViewById(R.id.tv_bottom_menu_left_btn);
        rightButton = menuView.findViewById(R.id.tv_bottom_menu_right_btn);
        // Both buttons share this object's onClick, which tells them apart by view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // 添加视图
        menuDialog.setContentView(menuView);

        // 设置窗口大小
        Window dialogWindow = menuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AppPopupDialogAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) host.getResources().getDimension(R.dimen.y120);
        dialogWindow.setAttributes(lp);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the bottom strip reach the window behind, and
        // clearing FLAG_DIM_BEHIND leaves that window undimmed, so the screen stays usable while
        // the menu is open.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 关闭菜单
     */
    public void dismissMenu() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }

    /**
     * 点击全部型号
     */
    public void toggleModelPopup(Context context) {
        // 首次弹出
        if (modelPopup == null) buildModelPopup(context);
        // 控制
        if (modelPopup.isShowing()) {
            modelPopup.dismiss();
        } else {
            // Both filter popups drop below the same filter anchor; the calendar uses the host's
            // date anchor instead.
            modelPopup.showAsDropDown(host.getFilterAnchor());
        }
    }

    /**
     * 点击功能
     */
    public void toggleFunctionPopup(Context context) {
        // 首次弹出
        if (functionPopup == null) buildFunctionPopup(context);
        // 控制
        if (functionPopup.isShowing()) {
            functionPopup.dismiss();
        } else {
            functionPopup.showAsDropDown(host.getFilterAnchor());
        }
    }

    /**
     * 日历
     */
    public void toggleCalendarPopup(Context context) {
        // 首次弹出
        if (calendarPopup == null) buildCalendarPopup(context);
        // 控制
        if (calendarPopup.isShowing()) {
            calendarPopup.dismiss();
        } else {
            calendarPopup.showAsDropDown(host.getDateAnchor());
        }
    }

    /**
     * 菜单
     */
    public void showMenu(Context context) {
        // Button labels are set on each showing from the host's current mode: manage mode offers
        // export and delete, and contrast mode offers contrast and cancel. In neither mode, the
        // labels keep what they last showed.
        if (menuDialog == null) buildMenuDialog(context);
        if (!menuDialog.isShowing()) {
            if (host.isManageMode()) {
                leftButton.setText(R.string.history_export_func);
                rightButton.setText(R.string.history_delete_func);
            } else if (host.isContrastMode()) {
                leftButton.setText(R.string.history_contrast_func);
                rightButton.setText(R.string.history_cancel_func);
            }
            menuDialog.show();
        }
    }

    /**
     * Adapter for the device-type column, set in buildModelPopup.
     */
    private SimpleListAdapter typeAdapter;

    @Override
    public void onClick(View view) {
        // Actions are chosen at click time from the host's mode, so a mode change while the menu
        // is open changes what a button does even though its label stays the same.
        switch (view.getId()) {
            case R.id.tv_bottom_menu_left_btn:
                if (host.isManageMode()) {
                    host.exportRecords();
                } else if (host.isContrastMode()) {
                    host.contrastRecords();
                }
                break;
            case R.id.tv_bottom_menu_right_btn:
                if (host.isManageMode()) {
                    host.deleteRecords();
                } else if (host.isContrastMode()) {
                    host.cancelSelection();
                }
                break;
        }
    }
}
