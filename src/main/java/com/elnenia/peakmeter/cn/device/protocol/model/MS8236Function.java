/*
 * Maps a function byte plus the three trailing bytes of a 16-byte meter frame to a measuring
 * function with its label, AC/DC indicator and unit. generate masks the bytes, builds a hex key
 * and looks it up in CODE_MAP. getFunctionByCode and the is* checks compare the integer
 * functionCode, which several constants share.
 */
package com.elnenia.peakmeter.cn.device.protocol.model;

import com.elnenia.peakmeter.cn.app.util.AppLog;
import com.elnenia.peakmeter.cn.app.util.HexUtils;

import java.util.HashMap;

/**
 * MS8236功能
 */
public enum MS8236Function {
    /**
     * 空功能
     */
    NONE(1000, "", "", ""),

    DC_mV(1001, "DC-mV", "DC", "mV"),
    DC_V(1002, "DC-V", "DC", "V"),
    DC_μA(1003, "DC-μA", "DC", "μA"),
    DC_mA(1004, "DC-mA", "DC", "mA"),
    DC_A(1005, "DC-A", "DC", "A"),

    AC_mV(1006, "AC-mV", "AC", "mV"),
    AC_V(1007, "AC-V", "AC", "V"),
    AC_μA(1008, "AC-μA", "AC", "μA"),
    AC_mA(1009, "AC-mA", "AC", "mA"),
    AC_A(1010, "AC-A", "AC", "A"),

    /**
     * Hz, kHz and MHz share code 1011, as the Ω, capacitance and temperature groups share theirs.
     * Code checks therefore treat each group as one function, and only the constant itself tells
     * the unit.
     */
    Hz(1011, "频率/Hz", "", "Hz"),
    kHz(1011, "频率/Hz", "", "kHz"),
    MHz(1011, "频率/Hz", "", "MHz"),

    Ω(1012, "电阻/Ω", "", "Ω"),
    kΩ(1012, "电阻/Ω", "", "kΩ"),
    MΩ(1012, "电阻/Ω", "", "MΩ"),

    F(1013, "电容/F", "", "F"),
    mF(1013, "电容/F", "", "mF"),
    μF(1013, "电容/F", "", "μF"),
    nF(1013, "电容/F", "", "nF"),

    TEMP_C(1014, "温度/℃", "", "℃"),
    TEMP_F(1014, "温度/℉", "", "℉"),

    DutyRatio(1015, "占空比/%", "", "%"),

    Connectivity(1016, "连通性/Ω", "", "Ω"),

    Diode(1017, "二极管/V", "", "V"),

    hFE(1018, "三极管/hFE", "", "hFE");

    private static final String TAG = MS8236Function.class.getSimpleName();
    /**
     * Raw map from hex key to constant; every constant is the value of exactly one key, so
     * scanning values() reaches each of them.
     */
    private static final HashMap CODE_MAP = new HashMap();

    static {
        CODE_MAP.put("00000000", NONE);

        CODE_MAP.put("0400000A", DC_mV);
        CODE_MAP.put("04000008", DC_V);
        CODE_MAP.put("04000005", DC_μA);
        CODE_MAP.put("04000006", DC_mA);
        CODE_MAP.put("04000004", DC_A);

        CODE_MAP.put("0200000A", AC_mV);
        CODE_MAP.put("02000008", AC_V);
        CODE_MAP.put("02000005", AC_μA);
        CODE_MAP.put("02000006", AC_mA);
        CODE_MAP.put("02000004", AC_A);

        CODE_MAP.put("00000080", Hz);
        CODE_MAP.put("000000A0", kHz);
        CODE_MAP.put("00000090", MHz);

        CODE_MAP.put("00000040", Ω);
        CODE_MAP.put("00000060", kΩ);
        CODE_MAP.put("00000050", MΩ);

        CODE_MAP.put("00008000", F);
        CODE_MAP.put("00009000", mF);
        CODE_MAP.put("0000A000", μF);
        CODE_MAP.put("0000C000", nF);

        CODE_MAP.put("00000100", TEMP_C);
        CODE_MAP.put("00000200", TEMP_F);

        CODE_MAP.put("40000040", Connectivity);

        CODE_MAP.put("01000008", Diode);

        CODE_MAP.put("00400000", hFE);
        CODE_MAP.put("00200000", DutyRatio);
    }

    private Integer functionCode;

    private String functionStr;

    private String indicatorStr;

    private String unitStr;

    /**
     * 生成功能对象：按功能字节和帧末3个字节查表，未匹配时返回null
     */
    public static MS8236Function generate(byte functionByte, byte[] tailBytes) {
        if (tailBytes == null || tailBytes.length != 3) {
            return null;
        }

        byte[] maskedTail = new byte[3];
        // Masking keeps only selected bits of the first two tail bytes. Other bits, such as the
        // 0x0e bits DataFrame reads as the statistic mode, do not change the key.
        maskedTail[0] = (byte) (tailBytes[0] & 0x60);
        maskedTail[1] = (byte) (tailBytes[1] & 0xf3);
        maskedTail[2] = tailBytes[2];

        // The function byte is masked with 0x47, so the bits DataFrame reads for the minus sign,
        // hold and accumulation (0x08, 0x80, 0x20) are not part of the key.
        String functionHex = HexUtils.toHex((byte) (functionByte & 0x47));
        String tailHex = HexUtils.toHex(maskedTail);

        // The key is the function byte's hex followed by the tail's hex, and matches only when it
        // equals one of the strings in CODE_MAP. No match logs the raw bytes and returns null.
        MS8236Function function = (MS8236Function) CODE_MAP.get(functionHex + tailHex);
        if (function == null) {
            StringBuilder tailText = new StringBuilder();
            for (byte b : tailBytes) {
                tailText.append(" " + Integer.toHexString(b & 0xff));
            }
            AppLog.debug(TAG, "MS8236Function.generate() return null " + "\ndata1: " + Integer.toHexString(functionByte & 0xff) + "data2: " + tailText.toString());
        }
        return function;
    }

    public static MS8236Function getFunctionByCode(int code){
        // HashMap iteration order is unspecified, so for a shared code such as 1011 it is not
        // fixed whether Hz, kHz or MHz is returned. An unknown code falls back to NONE.
        MS8236Function[] functions = (MS8236Function[]) CODE_MAP.values().toArray(new MS8236Function[0]);
        for (MS8236Function function: functions){
            if (function.getFunctionCode() == code){
                return function;
            }
        }
        return MS8236Function.NONE;
    }
    MS8236Function(Integer functionCode, String functionStr, String indicatorStr, String unitStr) {
        this.functionCode = functionCode;
        this.functionStr = functionStr;
        this.indicatorStr = indicatorStr;
        this.unitStr = unitStr;
    }

    public Integer getFunctionCode() {
        return functionCode;
    }

    /**
     * Changes the indicator on the shared enum constant, so every holder of that constant sees the
     * new value.
     */
    public void setIndicatorStr(String indicatorStr) {
        this.indicatorStr = indicatorStr;
    }

    public String getFunctionStr() {
        return functionStr;
    }

    public String getIndicatorStr() {
        return indicatorStr;
    }

    public String getUnitStr() {
        return unitStr;
    }

    public boolean isDC() {
        // Relies on the DC constants holding the consecutive codes 1001 to 1005; isAC uses 1006 to
        // 1010 the same way.
        return functionCode <= DC_A.functionCode && functionCode >= DC_mV.functionCode;
    }

    public boolean isAC() {
        return functionCode <= AC_A.functionCode && functionCode >= AC_mV.functionCode;
    }

    public boolean isHz() {
        // Also true for kHz and MHz, since they share the code. By the same rule isΩ is false for
        // Connectivity, whose code is 1016.
        return functionCode.intValue() == Hz.functionCode;
    }

    public boolean isF() {
        return functionCode.intValue() == F.functionCode;
    }

    public boolean isΩ() {
        return functionCode.intValue() == Ω.functionCode;
    }

    public boolean isTemp() {
        return functionCode.intValue() == TEMP_C.functionCode;
    }

    public boolean isDuty() {
        return functionCode.intValue() == DutyRatio.functionCode;
    }

    public boolean isConnectivity() {
        return functionCode.intValue() == Connectivity.functionCode;
    }

    public boolean isDiode() {
        return functionCode.intValue() == Diode.functionCode;
    }

    public boolean ishFE() {
        return functionCode.intValue() == hFE.functionCode;
    }

}
