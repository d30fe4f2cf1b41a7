/*
 * Finds frames in a byte stream with a state machine: two header bytes, a two-byte device type
 * code, a type byte, a length byte and then that many payload bytes. A completed frame first calls
 * the callback, which ParserResetListener uses to make the consumer replace the parser. The frame
 * then becomes a MessageEvent chosen by the type code and is posted on the default EventBus.
 */
package com.elnenia.peakmeter.cn.device.protocol.parser;

import com.elnenia.peakmeter.cn.app.event.model.MessageEvent;
import com.elnenia.peakmeter.cn.app.util.AppLog;
import com.elnenia.peakmeter.cn.device.DeviceRegistry;
import com.elnenia.peakmeter.cn.device.protocol.callback.DataCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 帧解析器：逐字节识别帧头0xAA 0x55，读取设备类型代码、类型字节和数据段长度，
 * 收齐数据段后通过EventBus发布消息事件
 */
public class FrameParser {
    private final static String TAG = FrameParser.class.getSimpleName();

    /**
     * 字节头
     */
    public static final int[] HEADER = {0xaa, 0x55};


    /**
     * 设备类型代码
     */
    public byte[] typeCode = new byte[2];


    private int payloadIndex = 0;

    /**
     * 数据段长度
     */
    private int length;

    private byte type;

    /**
     * 数据段
     */
    private byte[] payload;

    /**
     * 解析阶段
     */
    private int state = 0;

    /**
     * 1 while the last payload byte was 0xAA, which a following 0x55 shows to be a new header.
     */
    private int headerCount = 0;

    private boolean pending = false;

    /**
     * 数据回调，用于重置解析器;
     */
    private DataCallback callback = null;

    private FrameParser() {
    }

    public static FrameParser create() {
        return new FrameParser();
    }

    /**
     * 处理字节头
     *
     * @param aByte 当前字节数据
     * @return 是否为字节头
     */
    private boolean handleHeader(byte aByte) {
        // Example: a payload byte 0xAA sets headerCount to 1. A following 0x55 then resets it,
        // logs missing data and returns true, which abandons the frame; any other byte is data.
        boolean isHeader = (aByte & 0xff) == HEADER[0];
        if ((aByte & 0xff) == HEADER[1] && headerCount == 1) {
            headerCount = 0;
            reportMissingData();
            return true;
        }
        headerCount = isHeader ? 1 : 0;
        return false;
    }

    public void onByte(byte aByte) {
        //状态：0-1帧头，2-3设备类型代码，4类型字节，5数据段长度，之后为数据段
        switch (state) {
            case 0:
                if ((aByte & 0xff) == HEADER[0]) {
                    state++;
                }
                break;
            case 1:
                if ((aByte & 0xff) == HEADER[1]) {
                    state++;
                } else {
                    state = 0;
                }
                break;
            case 2:
                typeCode[0] = aByte;
                state++;
                break;
            case 3:
                typeCode[1] = aByte;
                state++;
                break;
            case 4:
                type = aByte;
                state++;
                break;
            case 5:
                // Masked to 0–255, so a length byte such as 0x90 gives 144, not a negative array
                // size.
                length = aByte & 0xff;
                payload = new byte[length];
                state++;
                // A frame with no payload is complete at its length byte.
                if (length == 0) {
                    state = 0;
                    deliver();
                }
                break;
            default:
                // Abandons the frame without delivering it and without replacing the parser; only
                // the next 0xAA starts a new search.
                if (handleHeader(aByte) || payload == null) {
                    state = 0;
                    payloadIndex = 0;
                    break;
                }
                payload[payloadIndex++] = aByte;
                // state keeps rising here, but every value above 5 still lands in default.
                state++;
                // Reached once the last payload byte is stored; all counters return to zero before
                // deliver runs.
                if (payloadIndex == length) {
                    state = 0;
                    payloadIndex = 0;
                    headerCount = 0;
                    deliver();
                }
                break;
        }
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    public void deliver() {
        //回调，通知消费者重新创建解析器
        if (callback != null) {
            callback.onData(payload);
        }
        //通过设备类型代码，获取消息事件对象；
        MessageEvent messageEvent = DeviceRegistry.fromTypeCode(typeCode);
        // An unknown type code drops the frame after the callback has already run.
        if (messageEvent == null) {
            AppLog.info(TAG, "cannot not generate MessageEvent by device type code");
            return;
        }
        messageEvent.setPayload(payload);
        messageEvent.setTypeCode(typeCode);
        messageEvent.setTimestamp(System.currentTimeMillis());
        //通过EventBus发布消息事件
        EventBus.getDefault().post(messageEvent);
    }

    public void reportMissingData() {
        AppLog.info(TAG, "miss data");
    }

}
