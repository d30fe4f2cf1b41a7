/*
 * Provides the tools page's bottom action menu and a factory for measurement records. The dialog
 * is built on the first show call, with fixed open and delete buttons whose listeners call back
 * into ToolsMenuHost and then hide the menu. createRecord maps a group, a transform value and a
 * location code onto one of the meter's current or voltage functions and fills a MeasureRecord
 * from that function.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.dao.MeasureRecord;
import com.elnenia.peakmeter.cn.app.fragment.contract.ToolsMenuHost;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;

/**
 * 工具页面面板
 */
public class ToolsMenuDialog {

    /**
     * Package-visible so the menu's listener classes can call back into the host.
     */
    ToolsMenuHost host;
    private Dialog dialog;
    private TextView leftButton, rightButton;

    public ToolsMenuDialog(ToolsMenuHost host) {
        this.host = host;
    }

    /**
     * 构建菜单
     */
    private void buildMenuDialog(Context context) {
        // Built at most once; the labels are fixed here, unlike the history menu, whose labels
        // follow the host's mode.
        if (dialog != null) return;
        dialog = new Dialog(context, R.style.AppPopupDialog);
        // Cancelling the dialog asks the host to hide the menu.
        dialog.setOnCancelListener(new ToolsMenuCancelListener(this));

        // 添加视图
        View menuView = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_dialog, null);
        leftButton = menuView.findViewById(R.id.tv_bottom_menu_left_btn);
        leftButton.setText(R.string.tools_open_func);
        leftButton.setOnClickListener(new ToolsOpenClickListener(this));
        rightButton = menuView.findViewById(R.id.tv_bottom_menu_right_btn);
        rightButton.setText(R.string.tools_delete_func);
        rightButton.setOnClickListener(new ToolsDeleteClickListener(this));
        dialog.setContentView(menuView);

        // 设置窗口大小
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AppPopupDialogAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) host.getResources().getDimension(R.dimen.y120);
        dialogWindow.setAttributes(lp);
        // Same window setup as the history menu: a full-width strip of height y120 at the bottom,
        // outside touches passed to the window behind, and no dimming.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 创建一条记录
     *
     * @param group     选型档位
     * @param transform 交直流变换
     * @param location  位置
     * @param t1        数值1
     * @param t2        数值2
     * @return 记录
     */
    public MeasureRecord createRecord(int group, int transform, int location, float t1, float t2) {
        // Only group 16 with locations 0, 1 or 4, and group 17 with locations 2 or 3, produce a
        // record. Every other pair, such as group 16 with location 2, leaves this null and returns
        // it, so callers must check the result.
        MeasureRecord record = null;
        // 管理电流
        if (group == ToolsFragment.GROUP_CURRENT) {
            // Locations 0, 1 and 4 select the A, mA and μA functions; transform 33 picks the DC
            // variant and any other value picks AC.
            switch (location) {
                case 0:
                    // Function code, indicator text and unit all come from the same MS8236Function
                    // constant, so the three always agree.
                    record = new MeasureRecord(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_A.getFunctionCode() : MS8236Function.AC_A.getFunctionCode());
                    record.setIndicator(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_A.getIndicatorStr() : MS8236Function.AC_A.getIndicatorStr());
                    record.setUnit(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_A.getUnitStr() : MS8236Function.AC_A.getUnitStr());
                    break;
                case 1:
                    record = new MeasureRecord(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_mA.getFunctionCode() : MS8236Function.AC_mA.getFunctionCode());
                    record.setIndicator(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_mA.getIndicatorStr() : MS8236Function.AC_mA.getIndicatorStr());
                    record.setUnit(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_mA.getUnitStr() : MS8236Function.AC_mA.getUnitStr());
                    break;
                case 4:
                    record = new MeasureRecord(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_μA.getFunctionCode() : MS8236Function.AC_μA.getFunctionCode());
                    record.setIndicator(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_μA.getIndicatorStr() : MS8236Function.AC_μA.getIndicatorStr());
                    record.setUnit(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_μA.getUnitStr() : MS8236Function.AC_μA.getUnitStr());
                    break;
            }
        } else if (group == ToolsFragment.GROUP_VOLTAGE) { // 管理电压
            // Locations 2 and 3 select V and mV, with the same DC-on-33 rule as the current
            // branch.
            switch (location) {
                case 2:
                    record = new MeasureRecord(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_V.getFunctionCode() : MS8236Function.AC_V.getFunctionCode());
                    record.setIndicator(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_V.getIndicatorStr() : MS8236Function.AC_V.getIndicatorStr());
                    record.setUnit(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_V.getUnitStr() : MS8236Function.AC_V.getUnitStr());
                    break;
                case 3:
                    record = new MeasureRecord(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_mV.getFunctionCode() : MS8236Function.AC_mV.getFunctionCode());
                    record.setIndicator(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_mV.getIndicatorStr() : MS8236Function.AC_mV.getIndicatorStr());
                    record.setUnit(transform == ToolsFragment.TRANSFORM_DC ?
                            MS8236Function.DC_mV.getUnitStr() : MS8236Function.AC_mV.getUnitStr());
                    break;
            }
        }
        // 开始填充信息
        if (record != null) {
            // 首先设置数值
            record.setFirstValue(t1);
            record.setSecondValue(t2);
            // 附加其它标记项
            record.setSelected(false);
        }
        // Example: createRecord(17, 33, 3, 1.5f, 2.0f) returns an unselected DC_mV record holding
        // 1.5 and 2.0, while createRecord(17, 0, 0, 1f, 1f) returns null.
        return record;
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the dialog on first use and shows it only if it is not already on screen.
     */
    public void show(Context context) {
        if (dialog == null) buildMenuDialog(context);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
