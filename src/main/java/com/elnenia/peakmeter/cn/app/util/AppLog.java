/*
 * Thin wrapper over android.util.Log used by the device and UI code.
 */
package com.elnenia.peakmeter.cn.app.util;

import android.util.Log;

/**
 * 日志工具
 */
public class AppLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }
}
