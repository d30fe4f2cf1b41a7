/*
 * Declares the single method a frame parser calls with a completed payload.
 */
package com.elnenia.peakmeter.cn.device.protocol.callback;

public interface DataCallback {
    void onData(byte[] buffer);
}
