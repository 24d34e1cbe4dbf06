/*
 * Growable byte buffer over the inherited _buffer. Each append allocates a new ByteBuffer sized to
 * the old backing array plus the new value, copies the old bytes in, and writes the value where
 * that copy ended, so after any append the capacity equals the number of bytes held. The
 * replaceBytes overloads instead write in place at an absolute index held by an IntRef cursor and
 * advance that cursor by the value's width; they never grow the buffer. appendObjectWithSizePrefix
 * combines both: it reserves an int, lets a callback append, then patches the int.
 */
package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class NSMutableData extends NSData {
    int virtualSize = -1;

    public void appendBytes(int value) {
        // The whole backing array is copied, not just up to the limit, so the new buffer's
        // position after put is the old array length. Each append therefore copies every byte
        // already held, and the new buffer writes in ByteBuffer's default big-endian order.
        ByteBuffer newBuffer = ByteBuffer.allocate(_buffer.array().length + 4);
        newBuffer.put(_buffer.array());
        ((Buffer) _buffer).clear();
        _buffer = newBuffer;
        _buffer.putInt(value);
    }

    public void appendBytes(float value) {
        ByteBuffer newBuffer = ByteBuffer.allocate(_buffer.array().length + 4);
        newBuffer.put(_buffer.array());
        ((Buffer) _buffer).clear();
        _buffer = newBuffer;
        _buffer.putFloat(value);
    }

    public void appendBytes(long value) {
        ByteBuffer newBuffer = ByteBuffer.allocate(_buffer.array().length + 8);
        newBuffer.put(_buffer.array());
        ((Buffer) _buffer).clear();
        _buffer = newBuffer;
        _buffer.putLong(value);
    }

    public void appendBytes(double value) {
        ByteBuffer newBuffer = ByteBuffer.allocate(_buffer.array().length + 8);
        newBuffer.put(_buffer.array());
        ((Buffer) _buffer).clear();
        _buffer = newBuffer;
        _buffer.putDouble(value);
    }

    public void appendBytes(boolean value) {
        ByteBuffer newBuffer = ByteBuffer.allocate(_buffer.array().length + 1);
        newBuffer.put(_buffer.array());
        ((Buffer) _buffer).clear();
        _buffer = newBuffer;
        // Booleans take one byte: 1 for true, 0 for false.
        _buffer.put((byte)(value ? 1 : 0));
    }

    public void appendBytes(byte[] value) {
        ByteBuffer newBuffer = ByteBuffer.allocate(_buffer.array().length + value.length);
        newBuffer.put(_buffer.array());
        ((Buffer) _buffer).clear();
        _buffer = newBuffer;
        _buffer.put(value);
    }

    public void appendBytes(boolean[] value) {
        ByteBuffer newBuffer = ByteBuffer.allocate(_buffer.array().length + value.length * 1);
        newBuffer.put(_buffer.array());
        ((Buffer) _buffer).clear();
        _buffer = newBuffer;
        for (int i = 0; i < value.length; i++) {
           _buffer.put((byte)(value[i] ? 1 : 0));
        }
    }


    public void appendBytes(int[] value) {
        ByteBuffer newBuffer = ByteBuffer.allocate(_buffer.array().length + value.length * 4);
        newBuffer.put(_buffer.array());
        ((Buffer) _buffer).clear();
        _buffer = newBuffer;
        for (int i = 0; i < value.length; i++) {
           _buffer.putInt(value[i]);
        }
    }

    public void appendBytes(float[] value) {
        ByteBuffer newBuffer = ByteBuffer.allocate(_buffer.array().length + value.length * 4);
        newBuffer.put(_buffer.array());
        ((Buffer) _buffer).clear();
        _buffer = newBuffer;
        for (int i = 0; i < value.length; i++) {
           _buffer.putFloat(value[i]);
        }
    }

    /**
     * Copies len bytes from the start of value into the backing array at pos.value. The buffer
     * does not grow, so the range must already lie inside it or arraycopy throws.
     */
    public void replaceBytes(byte[] value, IntRef pos, int len) {
        System.arraycopy(value, 0, _buffer.array(), pos.value, len);
        pos.value += len;
    }

    public void replaceBytes(byte value, IntRef pos) {
        _buffer.put(pos.value, value);
        pos.value++;
    }

    public void replaceBytes(short value, IntRef pos) {
        _buffer.putShort(pos.value, value);
        pos.value += 2;
    }

    public void replaceBytes(int value, IntRef pos) {
        // Absolute puts leave the buffer's own position alone; only the IntRef cursor moves.
        _buffer.putInt(pos.value, value);
        pos.value += 4;
    }

    public void replaceBytes(long value, IntRef pos) {
        _buffer.putLong(pos.value, value);
        pos.value += 8;
    }

    public void replaceBytes(boolean value, IntRef pos) {
        _buffer.put(pos.value, (byte)(value ? 1 : 0));
        pos.value++;
    }

    public void replaceBytes(float value, IntRef pos) {
        _buffer.putFloat(pos.value, value);
        pos.value += 4;
    }

    public void replaceBytes(double value, IntRef pos) {
        _buffer.putDouble(pos.value, value);
        pos.value += 8;
    }

    public void appendInt(int value) {
        appendBytes(value);
    }

    public void appendObjectWithSizePrefix(ExtendedRunnable<Object> extendedRunnable) {
        int pos = position();
        appendInt(0);
        extendedRunnable.callback();
        // The size runs from pos to the end of the buffer, so it includes the 4 prefix bytes. If
        // the buffer held 10 bytes and pos is 10, the prefix brings it to 14, a callback appending
        // 6 brings it to 20, and 10 is written back at index 10.
        int objectSize = _buffer.capacity() - pos;
        replaceBytes(objectSize, new IntRef(pos));
    }
}
