/*
 * Tells whether a reading lies outside the limits kept by SettingsFragment. The limits live in
 * SharedPreferences; with highlighting off, or for an overloaded reading, nothing is highlighted.
 */
package com.elnenia.peakmeter.cn.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnenia.peakmeter.cn.device.protocol.model.DataFrame;

/**
 * 高亮检查
 */
public class HighlightChecker {

    /**
     * File name shared with the settings page, which opens the same file through preferences().
     */
    public static final String PREFS_NAME = "highlight";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_UPPER = "upper";
    public static final String KEY_LOWER = "lower";

    private static HighlightChecker instance;

    /**
     * Null until init is called; until then isHighlighted always answers false.
     */
    private SharedPreferences preferences;

    private HighlightChecker() {
    }

    public static synchronized HighlightChecker getInstance() {
        if (instance == null) {
            instance = new HighlightChecker();
        }
        return instance;
    }

    public static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void init(Context context) {
        preferences = preferences(context);
    }

    /**
     * @return 数值高于上限或低于下限时为true
     */
    public boolean isHighlighted(DataFrame frame) {
        // Highlighting is off unless KEY_ENABLED was stored as true.
        if (preferences == null || !preferences.getBoolean(KEY_ENABLED, false)) {
            return false;
        }
        // A null value, as for an overloaded reading, is never highlighted.
        Double value = frame.getNumeric().getValue();
        if (value == null) {
            return false;
        }
        // Missing limits default to the float extremes, so an unset side never triggers; the tests
        // are strict, so with an upper limit of 5.0 a value of 5.0 is not highlighted but 5.01 is.
        return value > preferences.getFloat(KEY_UPPER, Float.MAX_VALUE)
                || value < preferences.getFloat(KEY_LOWER, -Float.MAX_VALUE);
    }
}
