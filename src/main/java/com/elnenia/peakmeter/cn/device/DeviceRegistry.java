/*
 * Maps the two-byte device type code of a frame to a MessageEvent for the device it names. The
 * MS8236 meter is the one known device.
 */
package com.elnenia.peakmeter.cn.device;

import com.elnenia.peakmeter.cn.app.event.model.MessageEvent;

import java.util.Arrays;

/**
 * 设备注册表
 */
public class DeviceRegistry {

    /**
     * MS8236设备类型代码
     */
    public static final byte[] MS8236_TYPE_CODE = {(byte) 0x82, 0x36};

    /**
     * @return 消息事件，未知代码为null
     */
    public static MessageEvent fromTypeCode(byte[] typeCode) {
        if (Arrays.equals(typeCode, MS8236_TYPE_CODE)) {
            return new MessageEvent(PeakMeterDevice.MODEL_MS8236);
        }
        return null;
    }
}
