/*
 * Batches incoming serial bytes into 16-byte groups and passes them through a bounded 32-byte
 * queue to a single consumer thread that feeds the frame parser. Each full group is cloned and
 * queued by a QueueWriter on one executor thread, so bytes reach the parser in the order they were
 * written. The stopped and needParser flags are shared with the writer and the consumer.
 */
package com.elnenia.peakmeter.cn.device.serial;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class DataReceiver {

    private static volatile DataReceiver instance;

    static final String TAG = DataReceiver.class.getSimpleName();
    /**
     * buffer存放接收到的字节数据
     */
    private byte[] buffer = new byte[16];
    /**
     * 单个线程的线程池;
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * 有界队列queue,当用户需要向队列queue写入字节数据的时候，线程池中的唯一线程接受请求，将所有请求都放到queue中去；
     */
    BlockingQueue queue = new LinkedBlockingQueue(32);
    /**
     * 计数器,buffer每存入一个字节，count的数值就会+1；
     */
    private int count = 0;

    volatile boolean stopped = false;

    boolean needParser = true;

    volatile QueueConsumer consumer = null;

    private DataReceiver() {
    }

    public static DataReceiver getInstance() {
        if (instance == null) {
            synchronized (DataReceiver.class) {
                if (instance == null) {
                    instance = new DataReceiver();
                }
            }
        }
        return instance;
    }


    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * 向buffer中连续写入16个字节，单线程阻塞队列自动执行一次生产者消费者模式:
     * QueueWriter生产者将buffer的副本逐字节放入有界队列queue中
     * QueueConsumer消费者从队列中取出数据放入解析器中解析
     * 解析结果以EventBus事件的方式,通知所有订阅了该事件的组件
     */
    public void write(byte[] bytes) {
        if (stopped) {
            return;
        }
        // The consumer is started on the first accepted write. It clears the field when it ends,
        // so one instance runs at most one consumer thread and the next write after that starts one.
        if (consumer == null) {
            consumer = new QueueConsumer(this);
            new Thread(consumer).start();
        }
        for (byte aByte : bytes) {
            buffer[count++] = aByte;
            if (count >= 16) {
                count = 0;
                QueueWriter writer = new QueueWriter(this);
                // The group is cloned because buffer is overwritten by the next bytes while the
                // writer runs later. For example, a 20-byte write submits bytes 0–15 and leaves
                // count at 4.
                writer.setData(buffer.clone());
                executor.execute(writer);
            }
        }
    }

    /**
     * Drops the partial group and any queued bytes not yet taken; the parser's own state is left
     * as it is.
     */
    public void reset() {
        count = 0;
        queue.clear();
    }

}
