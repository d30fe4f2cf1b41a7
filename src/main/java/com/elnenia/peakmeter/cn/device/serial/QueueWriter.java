/*
 * Puts one cloned 16-byte group into the receiver's queue, blocking on each put while 32 bytes are
 * waiting.
 */
package com.elnenia.peakmeter.cn.device.serial;

/**
 * 阻塞队列对象queue的数据生产者，将一帧数据逐字节放入queue
 */
class QueueWriter implements Runnable {

    final DataReceiver owner;

    public void setData(byte[] data) {
        this.data = data;
    }

    private byte[] data;

    QueueWriter(DataReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public void run() {
        try {
            // Writers submitted before stopping still run but put nothing.
            if (owner.stopped) {
                //已停止接收
                return;
            }
            for (byte aData : data) {
                //逐字节放入队列owner.queue;
                owner.queue.put(aData);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
