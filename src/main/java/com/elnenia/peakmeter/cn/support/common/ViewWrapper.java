/*
 * Gives a view's top margin the getter and setter that an ObjectAnimator on "marginTop" needs.
 */
package com.elnenia.peakmeter.cn.support.common;

import android.view.View;
import android.view.ViewGroup;

public class ViewWrapper {

    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public int getMarginTop() {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
    }

    public void setMarginTop(int marginTop) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = marginTop;
        view.requestLayout();
    }
}
