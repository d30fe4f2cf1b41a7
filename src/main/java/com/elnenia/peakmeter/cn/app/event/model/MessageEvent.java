/*
 * One frame found by FrameParser: the device model its type code names, the code itself, the
 * payload and the time it arrived. Posted on the default EventBus.
 */
package com.elnenia.peakmeter.cn.app.event.model;

/**
 * 消息事件
 */
public class MessageEvent {

    /**
     * 设备型号
     */
    private final String model;

    private byte[] typeCode;

    private byte[] payload;

    private long timestamp;

    public MessageEvent(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public byte[] getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(byte[] typeCode) {
        this.typeCode = typeCode;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
