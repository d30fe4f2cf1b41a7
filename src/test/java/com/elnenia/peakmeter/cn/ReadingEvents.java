package com.elnenia.peakmeter.cn;

import com.elnenia.peakmeter.cn.app.event.model.MessageEvent;
import com.elnenia.peakmeter.cn.device.protocol.model.DataFrame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Collects the MessageEvents posted on the default EventBus whose payload decodes as a reading.
 * The receiver and its parser are shared by every test in the JVM, so a frame cut by the previous
 * test's leftovers may come first; the meter stand-in repeats its reading, as the meter does.
 */
public class ReadingEvents {

    private final LinkedBlockingQueue<MessageEvent> events = new LinkedBlockingQueue<>();

    public ReadingEvents() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (DataFrame.parse(event.getPayload().clone(), 0) != null) {
            events.add(event);
        }
    }

    /** Waits for the next decodable event, or fails after five seconds. */
    public MessageEvent next() throws InterruptedException {
        MessageEvent event = events.poll(5, TimeUnit.SECONDS);
        if (event == null) {
            throw new AssertionError("no MessageEvent arrived");
        }
        return event;
    }

    /** Waits for n events with different payloads, dropping repeats of the one before. */
    public List<MessageEvent> nextDistinct(int n) throws InterruptedException {
        List<MessageEvent> distinct = new ArrayList<>();
        while (distinct.size() < n) {
            MessageEvent event = next();
            if (distinct.isEmpty()
                    || !Arrays.equals(distinct.get(distinct.size() - 1).getPayload(), event.getPayload())) {
                distinct.add(event);
            }
        }
        return distinct;
    }

    public void close() {
        EventBus.getDefault().unregister(this);
    }
}
