/*
 * Checks that the DataReceiver singleton keeps delivering readings after reception is stopped and
 * resumed. A byte is put on its queue while it is stopped, the consumer is given 200 ms, and then
 * four frames are written; ReadingEvents.next must return a reading.
 */
package com.elnenia.peakmeter.cn.device.serial;

import com.elnenia.peakmeter.cn.ReadingEvents;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.stubs.Ms8236Meter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataReceiverTest {

    @Test
    public void readingsGoOnWhenReceptionIsStoppedAndResumed() throws Exception {
        byte[] frame = Ms8236Meter.frame("1.234", MS8236Function.DC_V, false, false);
        DataReceiver receiver = DataReceiver.getInstance();
        ReadingEvents events = new ReadingEvents();
        try {
            receiver.write(new byte[0]);
            receiver.setStopped(true);
            // A byte already on its way when reception stops is the consumer's last.
            receiver.queue.put((byte) 0);
            Thread.sleep(200);
            receiver.setStopped(false);
            for (int i = 0; i < 4; i++) {
                receiver.write(frame);
            }
            events.next();
        } finally {
            // The receiver is shared by every test, so it is left running even when this test
            // fails.
            receiver.setStopped(false);
            events.close();
        }
    }
}
