/*
 * Checks how raw meter bytes become MessageEvents on the default EventBus. The first test writes
 * frames in 7-byte pieces to the DataReceiver singleton and reads them back through ReadingEvents.
 * The other tests pass bytes one at a time to a new FrameParser, with this object registered as a
 * subscriber that appends each event to posted. They cover header bytes, a header inside a
 * payload, an AA byte used as data, a zero length and an unknown type code. unregister runs after
 * each test so that a finished test's instance no longer receives events.
 */
package com.elnenia.peakmeter.cn.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnenia.peakmeter.cn.ReadingEvents;
import com.elnenia.peakmeter.cn.app.event.model.MessageEvent;
import com.elnenia.peakmeter.cn.device.protocol.model.DataFrame;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.cn.device.protocol.parser.FrameParser;
import com.elnenia.peakmeter.cn.device.serial.DataReceiver;
import com.elnenia.peakmeter.stubs.Ms8236Meter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

    /**
     * JUnit creates a new instance for each test, so this list only ever holds the current test's
     * events.
     */
    private final List<MessageEvent> posted = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        posted.add(event);
    }

    @After
    public void unregister() {
        // Only tests that called parse registered this object.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private static byte[] payload(byte[] frame) {
        return Arrays.copyOfRange(frame, 6, frame.length);
    }

    private List<MessageEvent> parse(byte[]... chunks) {
        // EventBus throws if the same subscriber registers twice, so parse may run only once per
        // test. With the default POSTING mode, events posted on this thread while onByte runs are
        // already in posted when parse returns.
        EventBus.getDefault().register(this);
        FrameParser parser = FrameParser.create();
        for (byte[] chunk : chunks) {
            for (byte b : chunk) {
                parser.onByte(b);
            }
        }
        return posted;
    }

    @Test
    public void framesWrittenInPiecesComeOutAsOneEventEach() throws Exception {
        // Each frame is 22 bytes: a 6-byte header and a 16-byte reading. The first frame has AUTO
        // lit and the second has HOLD lit.
        byte[] first = Ms8236Meter.frame("1.234", MS8236Function.DC_V, false, true);
        byte[] second = Ms8236Meter.frame("-56.7", MS8236Function.DC_mV, true, false);
        // Each frame comes twice, as the meter repeats its display, since a frame cut off by
        // the previous test still holds the shared parser. The receiver passes bytes on in groups
        // of 16: eight idle bytes complete the last group.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(first);
        stream.write(first);
        stream.write(second);
        stream.write(second);
        stream.write(new byte[8]);
        byte[] bytes = stream.toByteArray();
        // The shared receiver is reset before this test writes to it.
        DataReceiver.getInstance().reset();

        ReadingEvents events = new ReadingEvents();
        try {
            // The stream is 4 × 22 + 8 = 96 bytes, six groups of 16. It goes in as thirteen 7-byte
            // writes plus a last write of 5, so headers and payloads are split across writes.
            for (int i = 0; i < bytes.length; i += 7) {
                DataReceiver.getInstance().write(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 7)));
            }
            List<MessageEvent> readings = events.nextDistinct(2);
            assertEquals(PeakMeterDevice.MODEL_MS8236, readings.get(0).getModel());
            assertArrayEquals(payload(first), readings.get(0).getPayload());
            assertArrayEquals(payload(second), readings.get(1).getPayload());

            // The timestamp passed to parse, 7, is returned unchanged by getTimestamp.
            DataFrame volts = DataFrame.parse(readings.get(0).getPayload(), 7L);
            assertEquals(1.234, volts.getNumeric().getValue(), 1e-9);
            assertEquals("V", volts.getFunction().getUnitStr());
            assertTrue(volts.isAutoRange());
            assertFalse(volts.isHold());
            assertEquals(7L, volts.getTimestamp());

            DataFrame millivolts = DataFrame.parse(readings.get(1).getPayload(), 0);
            // The minus sign set in the frame is kept both in the text and in the numeric value.
            assertEquals("-56.7", millivolts.getNumeric().getText());
            assertEquals(-56.7, millivolts.getNumeric().getValue(), 1e-9);
            assertEquals(MS8236Function.DC_mV, millivolts.getFunction());
            assertTrue(millivolts.isHold());
        } finally {
            events.close();
        }
    }

    @Test
    public void headerInsidePayloadDropsThatFrameOnly() {
        byte[] broken = Ms8236Meter.frame("1.234", MS8236Function.DC_V, false, false);
        // Bytes 10 and 11 place AA 55 at payload offsets 4 and 5. The parser drops the broken
        // frame, and the good frame that follows still produces exactly one event.
        broken[10] = (byte) 0xaa;
        broken[11] = 0x55;
        byte[] good = Ms8236Meter.frame("2.5", MS8236Function.AC_V, false, false);

        List<MessageEvent> events = parse(broken, good);

        assertEquals(1, events.size());
        assertArrayEquals(payload(good), events.get(0).getPayload());
    }

    @Test
    public void payloadByteAaWithoutA55AfterItIsData() {
        byte[] frame = Ms8236Meter.frame("1.234", MS8236Function.DC_V, false, false);
        // Byte 13 of this frame is zero, not 0x55, so the AA at byte 12 stays in the payload. Both
        // copies of the frame come through.
        frame[12] = (byte) 0xaa;

        List<MessageEvent> events = parse(frame, frame);

        assertEquals(2, events.size());
        assertArrayEquals(payload(frame), events.get(1).getPayload());
    }

    @Test
    public void emptyFrameEndsAtItsLengthByte() {
        byte[] frame = Ms8236Meter.frame("1.234", MS8236Function.DC_V, false, false);
        // The first six bytes with the length set to 0 form a frame whose event has an empty
        // payload. The full frame right after it is still parsed.
        byte[] empty = Arrays.copyOf(frame, 6);
        empty[5] = 0;

        List<MessageEvent> events = parse(empty, frame);

        assertEquals(2, events.size());
        assertEquals(0, events.get(0).getPayload().length);
        assertArrayEquals(payload(frame), events.get(1).getPayload());
    }

    @Test
    public void unknownTypeCodeIsDropped() {
        byte[] other = Ms8236Meter.frame("1.234", MS8236Function.DC_V, false, false);
        // Byte 2 is the first type-code byte, and 0x12 there leaves the frame with no event.
        other[2] = 0x12;

        assertTrue(parse(other).isEmpty());
    }

    @Test
    public void frameNeedsBothHeaderBytes() {
        byte[] frame = Ms8236Meter.frame("1.234", MS8236Function.DC_V, false, false);
        byte[] noSecondHeader = frame.clone();
        // A second header byte of 0x56 drops that frame only, so the intact frame after it gives
        // the one event.
        noSecondHeader[1] = 0x56;

        assertEquals(1, parse(noSecondHeader, frame).size());
    }
}
