/*
 * Turns bytes into upper-case hex text, two digits a byte, as MS8236Function's code keys are
 * written.
 */
package com.elnenia.peakmeter.cn.app.util;

/**
 * 十六进制工具
 */
public class HexUtils {

    public static String toHex(byte b) {
        return String.format("%02X", b & 0xff);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(toHex(b));
        }
        return sb.toString();
    }
}
