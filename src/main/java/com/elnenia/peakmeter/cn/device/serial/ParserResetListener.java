/*
 * Ignores the payload and only sets needParser, so the consumer builds a fresh parser before the
 * next byte.
 */
package com.elnenia.peakmeter.cn.device.serial;

import com.elnenia.peakmeter.cn.device.protocol.callback.DataCallback;

/**
 * 解析器回调监听
 */
class ParserResetListener implements DataCallback {
    final QueueConsumer owner;

    ParserResetListener(QueueConsumer consumer) {
        this.owner = consumer;
    }

    @Override
    public void onData(byte[] data) {
        owner.owner.needParser = true;
    }
}
