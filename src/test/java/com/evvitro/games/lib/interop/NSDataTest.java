package com.evvitro.games.lib.interop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evvitro.games.engine.core.IntRef;

import org.junit.Test;

/**
 * NSData's array readers and NSMutableData's byte replace, on data NSMutableData writes.
 */
public class NSDataTest {

    @Test
    public void arrayReadersFillTheCallersArrayFromIndex() {
        NSMutableData data = new NSMutableData();
        data.appendBytes(new int[] {7, 8, 2, 5, 6, 8, 5, 6, 12, 13});
        data.appendBytes(new float[] {1.5f, 2.5f});
        // Moved off index, as a read elsewhere leaves it: the header is still read at index.
        data.position(12);
        IntRef index = new IntRef(8);
        assertArrayEquals(new int[] {5, 6}, data.getIntArrayWithIntHeader(index));
        assertEquals(20, index.value);
        // Lengths in bytes, four per value; the auto read takes its length from the header.
        int[] ints = new int[2];
        data.readIntArrayAuto(ints, index);
        assertArrayEquals(new int[] {5, 6}, ints);
        ints = new int[2];
        data.readIntArray(ints, index, 8);
        assertArrayEquals(new int[] {12, 13}, ints);
        float[] floats = new float[2];
        data.readFloatArray(floats, 8, index);
        assertArrayEquals(new float[] {1.5f, 2.5f}, floats, 0.0f);
        assertEquals(48, index.value);
    }

    @Test
    public void replaceBytesWritesAtPosAfterAppends() {
        NSMutableData data = new NSMutableData();
        data.appendBytes(new byte[] {1, 2, 3, 4, 5});
        IntRef pos = new IntRef(1);
        data.replaceBytes(new byte[] {9, 8, 7}, pos, 2);
        assertEquals(3, pos.value);
        assertArrayEquals(new byte[] {1, 9, 8, 4, 5}, data.getBuffer().array());
    }
}
