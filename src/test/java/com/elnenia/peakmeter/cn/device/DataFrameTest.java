/*
 * Runs DataFrame.parse on the 16-byte readings that Ms8236Meter.frame builds, after the header is
 * cut off. The tests cover an overload display, frames that cannot be decoded, the accumulation
 * count and the statistic mode read from byte 13.
 */
package com.elnenia.peakmeter.cn.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnenia.peakmeter.cn.device.protocol.model.DataFrame;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;
import com.elnenia.peakmeter.stubs.Ms8236Meter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataFrameTest {

    /**
     * Drops the six header bytes: AA 55, two type-code bytes, the type and the length. What is
     * left is the 16-byte reading that parse expects.
     */
    private static byte[] reading(String display, MS8236Function function) {
        byte[] frame = Ms8236Meter.frame(display, function, false, false);
        return Arrays.copyOfRange(frame, 6, frame.length);
    }

    @Test
    public void overloadIsZeroL() {
        DataFrame frame = DataFrame.parse(reading("0.L", MS8236Function.kΩ), 0);

        assertTrue(frame.getNumeric().isOverload());
        // The display "0.L" comes back as text "0L", without its dot, and is flagged as overload.
        assertEquals("0L", frame.getNumeric().getText());
        assertTrue(frame.getFunction().isΩ());
    }

    @Test
    public void undecodableFramesAreRejected() {
        byte[] unknownFunction = reading("1.234", MS8236Function.DC_V);
        // Byte 15 is the last of the function bytes. Setting it to 0x7f leaves the function
        // undecodable.
        unknownFunction[15] = 0x7f;
        byte[] blank = reading("1.234", MS8236Function.DC_V);
        // Zeroing bytes 0 to 3 blanks all four digit positions.
        Arrays.fill(blank, 0, 4, (byte) 0);

        assertNull(DataFrame.parse(unknownFunction, 0));
        assertNull(DataFrame.parse(blank, 0));
        // Fifteen bytes are one short of a reading, so parse returns null.
        assertNull(DataFrame.parse(new byte[15], 0));
    }

    @Test
    public void accumulationCountsSetBitsUpToFirstZeroByte() {
        byte[] bytes = reading("1.234", MS8236Function.DC_V);
        // With bit 0x20 of byte 4 set, parse reports 10: eight bits from 0xff and two from 0x03.
        // Byte 7 is zero, so the 0xff in byte 8 is not counted.
        bytes[4] |= 0x20;
        bytes[5] = (byte) 0xff;
        bytes[6] = 0x03;
        bytes[7] = 0;
        bytes[8] = (byte) 0xff;

        assertEquals(Integer.valueOf(10), DataFrame.parse(bytes, 0).getAccumulation());
    }

    @Test
    public void statisticModeIsReadFromByte13() {
        byte[] bytes = reading("1.234", MS8236Function.DC_V);
        // For DC_V the frame puts 0x00 in byte 13. Changing it to 0x0e switches the statistic to
        // "MAX-MIN" while the function stays DC_V.
        bytes[13] = 0x0e;

        DataFrame frame = DataFrame.parse(bytes, 0);

        assertEquals(MS8236Function.DC_V, frame.getFunction());
        assertEquals("MAX-MIN", frame.getStatisticName());
    }
}
