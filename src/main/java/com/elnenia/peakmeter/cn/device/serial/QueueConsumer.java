/*
 * Runs on its own thread, taking one boxed byte at a time from the receiver's queue and passing it
 * to the current FrameParser. It builds a new parser and clears the flag whenever needParser is
 * set. When it ends it asks for a new parser and clears the receiver's consumer.
 */
package com.elnenia.peakmeter.cn.device.serial;

import android.util.Log;

import com.elnenia.peakmeter.cn.device.protocol.parser.FrameParser;

/**
 * 阻塞队列对象queue的数据消费者
 */
class QueueConsumer implements Runnable{

    final DataReceiver owner;

    QueueConsumer(DataReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            FrameParser parser = null;
            // take blocks, so after stopped is set the loop ends only once one more byte arrives
            // or the thread is interrupted.
            while (!owner.stopped) {
                if (owner.needParser) {
                    parser = FrameParser.create();
                    parser.setCallback(new ParserResetListener(this));
                    owner.needParser = false;
                }
                //从队列中取出一个字节交给解析器
                parser.onByte((byte) owner.queue.take());
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            Log.e(DataReceiver.TAG, e.toString());
            e.printStackTrace();
        } finally {
            owner.needParser = true;
            owner.consumer = null;
        }
    }
}
