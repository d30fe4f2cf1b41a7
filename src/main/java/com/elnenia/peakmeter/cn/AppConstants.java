/*
 * Constants shared by the whole app.
 */
package com.elnenia.peakmeter.cn;

import java.util.Locale;

public class AppConstants {

    /**
     * 数字格式化使用的区域
     */
    public static final Locale LOCALE = Locale.CHINA;
}
