/*
 * Decodes one 16-byte meter frame into a reading. Bytes 0–3 give the displayed number via
 * NumericValue, and byte 4 with bytes 13–15 gives the function via MS8236Function. Flag bits in
 * bytes 4, 12 and 13 give hold, auto range, relative, beep, accumulation and statistic mode. parse
 * returns null unless both the number and the function decode; the rest of the class is getters
 * and setters.
 */
package com.elnenia.peakmeter.cn.device.protocol.model;

import com.elnenia.peakmeter.cn.app.util.AppLog;

import java.util.Arrays;

/**
 * ms8236 16字节基本帧格式
 */
public class DataFrame {

    private static final String TAG = DataFrame.class.getSimpleName();

    /**
     * 原始帧
     */
    private byte[] rawBytes;

    /**
     * 功能
     */
    private MS8236Function function;

    /**
     * 数值
     */
    private NumericValue numeric;

    /**
     * 0 未选择
     * 1 MAX
     * 2 MIN
     * 3 MAX-MIN
     */
    private int statistic;

    /**
     * 通断蜂鸣在开
     */
    private boolean beep;

    /**
     * 相对模式
     */
    private boolean relative;

    /**
     * 自动选量程
     */
    private boolean autoRange;

    /**
     * 是否有计时
     */
    private boolean hasAccumulation;

    /**
     * 计时
     */
    private Integer accumulation;

    /**
     * 保持
     */
    private boolean hold;

    /**
     * 时间戳
     */
    private long timestamp;


    /**
     * 解析测试结果
     *
     * @param bytes      接收到的字节数据
     * @param timeMillis 接收时间戳
     * @return 解析结果, null为解析失败
     */
    public static DataFrame parse(byte[] bytes, long timeMillis) {
        DataFrame dataFrame = null;
        // A null array or any length other than 16 is logged and yields null.
        if (bytes != null && bytes.length == 16) {
            dataFrame = new DataFrame();
            dataFrame.setRawBytes(bytes);
            // Bit 0x08 of byte 4 is the minus sign: NumericValue then negates a positive reading.
            boolean negative = (bytes[4] & 0x08) != 0;
            //数值来自第0-3字节
            dataFrame.setNumeric(NumericValue.parse(Arrays.copyOfRange(bytes, 0, 4), negative));
            //获得功能Byte
            dataFrame.setFunction(MS8236Function.generate(bytes[4], Arrays.copyOfRange(bytes, 13, 16)));

            // A frame whose digits or function key cannot be decoded is rejected whole, even if
            // its flag bits are readable.
            if (dataFrame.getNumeric() == null || dataFrame.getFunction() == null) {
                logFrame(bytes);
                return null;
            }

            // These flags are read before byte 12 is masked below, because the mask clears its
            // 0x20, 0x40 and 0x80 bits.
            dataFrame.setHold((bytes[4] & 0x80) != 0);
            dataFrame.setAutoRange((bytes[12] & 0x20) != 0);
            dataFrame.setRelative((bytes[12] & 0x40) != 0);
            dataFrame.setBeep((bytes[12] & 0x80) != 0);

            boolean hasAccumulation = (bytes[4] & 0x20) != 0;
            dataFrame.setHasAccumulation(hasAccumulation);
            if (hasAccumulation) {
                // Masks the caller's array in place, so rawBytes, which refers to the same array,
                // also shows byte 12 with its top four bits cleared.
                bytes[12] &= 0x0f;
                int acc = 0;
                // Sums the set bits across bytes 5–12, stopping at the first zero byte; e.g. 0xFF,
                // 0x03, 0x00 gives 8 + 2 = 10.
                for (int b = 5; b <= 12; b++) {
                    if (bytes[b] == 0) {
                        break;
                    }
                    acc += countBits(bytes[b]);
                }
                dataFrame.setAccumulation(acc);
            }

            // Only bits 0x0e of byte 13 are tested; a mix such as 0x0a matches no case and reads
            // as 0, none selected.
            switch (bytes[13] & 0x0e) {
                case 0x08:
                    dataFrame.setStatistic(2);
                    break;
                case 0x02:
                    dataFrame.setStatistic(1);
                    break;
                case 0x0e:
                    dataFrame.setStatistic(3);
                    break;
                default:
                    dataFrame.setStatistic(0);
                    break;
            }

            dataFrame.setTimestamp(timeMillis);

        } else {
            logFrame(bytes);
        }
        return dataFrame;
    }

    /**
     * 统计字节中置位的位数
     * @param b 字节
     * @return 置位的位数
     */
    private static int countBits(byte b) {
        // Each term shifts one bit down to position 0. Sign extension of a negative byte has no
        // effect because of the 0x01 mask. Example: 0x0A gives 1 + 1 = 2.
        return (b >> 7 & 0x01) + (b >> 6 & 0x01) + (b >> 5 & 0x01) + (b >> 4 & 0x01)
                + (b >> 3 & 0x01) + (b >> 2 & 0x01) + (b >> 1 & 0x01) + (b & 0x01);
    }

    private static void logFrame(byte[] data) {
        StringBuilder sb = new StringBuilder();
        sb.append("MS8236DataFrame.generate() return null \ndata:");
        // A null frame logs only the header text.
        if (data != null) {
            for (byte b : data) {
                sb.append(" " + Integer.toHexString(b & 0xff));
            }
        }
        AppLog.info(TAG, sb.toString());
    }

    /**
     * 获取数值
     *
     * @return 数值
     */
    public NumericValue getNumeric() {
        return numeric;
    }

    public void setStatistic(int statistic) {
        this.statistic = statistic;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFunction(MS8236Function function) {
        this.function = function;
    }

    public void setNumeric(NumericValue numeric) {
        this.numeric = numeric;
    }

    public void setAccumulation(Integer accumulation) {
        this.accumulation = accumulation;
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }

    public void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    public MS8236Function getFunction() {
        return function;
    }

    public void setHasAccumulation(boolean hasAccumulation) {
        this.hasAccumulation = hasAccumulation;
    }

    public void setAutoRange(boolean autoRange) {
        this.autoRange = autoRange;
    }

    public boolean isHold() {
        return hold;
    }

    public void setRelative(boolean relative) {
        this.relative = relative;
    }

    public boolean hasAccumulation() {
        return hasAccumulation;
    }

    public void setBeep(boolean beep) {
        this.beep = beep;
    }

    public Integer getAccumulation() {
        // Returns null whenever no accumulation was flagged, even if a count was set.
        return hasAccumulation ? accumulation : null;
    }

    public boolean isAutoRange() {
        return autoRange;
    }

    public boolean isRelative() {
        return relative;
    }

    public boolean isBeep() {
        return beep;
    }

    /**
     * 统计类型代码：0 未选择，1 MAX，2 MIN，3 MAX-MIN
     */
    public Integer getStatistic() {
        return statistic;
    }

    /**
     * 获取数值统计类型
     *
     * @return 统计类型
     */
    public String getStatisticName() {
        String name = "";
        // Codes outside 1–3 give an empty name.
        switch (statistic) {
            case 1:
                name = "MAX";
                break;
            case 2:
                name = "MIN";
                break;
            case 3:
                name = "MAX-MIN";
                break;
            default:
                break;
        }
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
