/*
 * Gives a toolbar's left view the look of a back button: its word, a light text colour and
 * centred text over the selector background the caller sets.
 */
package com.elnenia.peakmeter.cn.app.util;

import android.view.Gravity;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;

public class ToolbarStyler {

    public static void style(TextView leftView) {
        leftView.setText(R.string.back);
        leftView.setTextColor(leftView.getResources().getColor(R.color.white));
        leftView.setGravity(Gravity.CENTER);
    }
}
