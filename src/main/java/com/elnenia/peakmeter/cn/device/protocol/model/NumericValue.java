/*
 * Turns the four display bytes of a frame into text and a number. Each byte is looked up in
 * DIGIT_MAP, from bytes[3] down to bytes[0], and the strings are joined. A result containing L is
 * accepted only as the overload reading 0L; any other result must parse as a double.
 */
package com.elnenia.peakmeter.cn.device.protocol.model;

import com.elnenia.peakmeter.cn.app.util.AppLog;

import java.util.HashMap;

/**
 * 数字：高低位显示的数值
 */
public class NumericValue {

    private static final String TAG = NumericValue.class.getSimpleName();

    /**
     * 显示段码字节到字符的映射，最高位表示小数点
     */
    private static final HashMap DIGIT_MAP = new HashMap();

    static {
        // A byte missing from this map makes get return null, which StringBuilder appends as the
        // text null, so parse then returns null.
        DIGIT_MAP.put((byte) 0b01011111, "0");
        DIGIT_MAP.put((byte) 0b11011111, ".0");
        DIGIT_MAP.put((byte) 0b00000110, "1");
        DIGIT_MAP.put((byte) 0b10000110, ".1");
        DIGIT_MAP.put((byte) 0b01101011, "2");
        DIGIT_MAP.put((byte) 0b11101011, ".2");
        DIGIT_MAP.put((byte) 0b00101111, "3");
        DIGIT_MAP.put((byte) 0b10101111, ".3");
        DIGIT_MAP.put((byte) 0b00110110, "4");
        DIGIT_MAP.put((byte) 0b10110110, ".4");
        DIGIT_MAP.put((byte) 0b00111101, "5");
        DIGIT_MAP.put((byte) 0b10111101, ".5");
        DIGIT_MAP.put((byte) 0b01111101, "6");
        DIGIT_MAP.put((byte) 0b11111101, ".6");
        DIGIT_MAP.put((byte) 0b00000111, "7");
        DIGIT_MAP.put((byte) 0b10000111, ".7");
        DIGIT_MAP.put((byte) 0b01111111, "8");
        DIGIT_MAP.put((byte) 0b11111111, ".8");
        DIGIT_MAP.put((byte) 0b00111111, "9");
        DIGIT_MAP.put((byte) 0b10111111, ".9");

        DIGIT_MAP.put((byte) 0b00000000, "");
        DIGIT_MAP.put((byte) 0b10000000, ".");

        DIGIT_MAP.put((byte) 0b01011000, "L");
        DIGIT_MAP.put((byte) 0b11011000, ".L");
    }

    private Double value;

    private String text;

    private boolean overload;

    /**
     * 根据查表结果拼接字符串，组成数值；
     *
     * @param bytes 4个显示字节
     * @param negative 为true且数值大于0时取负
     * @return 解析结果，失败为null
     */
    public static NumericValue parse(byte[] bytes, boolean negative) {
        if (bytes != null && bytes.length == 4) {
            NumericValue numeric = new NumericValue();

            StringBuilder sb = new StringBuilder();

            //从bytes[3]到bytes[0]依次查表；
            for (int i = 4; i > 0; i--) {
                // Example: if bytes[3], bytes[2], bytes[1] and bytes[0] map to "1", ".2", "3" and
                // "", the text is "1.23".
                sb.append(DIGIT_MAP.get(bytes[i - 1]));
            }

            String str = sb.toString();
            //含L时只接受0L，表示过载
            if (str.contains("L")) {
                // Dots are removed before the check, so a display reading 0.L is also treated as
                // overload; its value stays null.
                String replaced = str.replaceAll("\\.", "");
                if (replaced.equals("0L")) {
                    numeric.setOverload(true);
                    numeric.setText(replaced);
                } else {
                    return null;
                }
            } else {
                try {
                    // A blank display (all empty strings) gives "", and a text with two dots fails
                    // too; both throw and lead to null.
                    Double value = Double.parseDouble(str);
                    numeric.setOverload(false);
                    numeric.setValue(value);
                    numeric.setText(str);
                    // Zero and negative values are not negated.
                    if (negative && numeric.getValue() > 0) {
                        numeric.setText("-" + numeric.getText());
                        numeric.setValue(0.0 - numeric.getValue());
                    }
                } catch (Exception e) {
                    AppLog.info(TAG, "MS8236Numeric.generate() is null \n" + e.getMessage());
                    return null;
                }
            }
            return numeric;
        }
        return null;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOverload(boolean overload) {
        this.overload = overload;
    }

    public boolean isOverload() {
        return overload;
    }

    public String getText() {
        return this.text;
    }

    public Double getValue() {
        return this.value;
    }
}
