/*
 * Reads binary data through an IntRef cursor. Each getter seeks the buffer to index.value, reads,
 * and then writes the new position back, so sequential reads that share one IntRef continue where
 * the last one stopped. The buffer's own position is only scratch between calls. Constructors wrap
 * raw bytes, a string's bytes, an existing ByteBuffer or a packaged asset. Only the asset
 * constructor switches to native byte order; the others keep ByteBuffer's big-endian default.
 */
package com.evvitro.games.lib.interop;

import android.content.res.AssetManager;

import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.util.STUtil;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NSData {
    /**
     * Shared by every read. Getters reposition it from their IntRef, so its current position
     * carries no meaning between calls.
     */
    public ByteBuffer _buffer;

    public NSData() {
        byte[] bytes = new byte[0];
        // Produces a zero-capacity buffer, so length() returns 0 and any read throws.
        this._buffer = ByteBuffer.allocate(bytes.length).put(bytes);
        this._buffer.position(0);
    }

    public NSData(String str, int i) {
        // Encodes with the platform default charset. The int parameter is not used.
        byte[] bytes = str.getBytes();
        this._buffer = ByteBuffer.allocate(bytes.length).put(bytes);
        this._buffer.position(0);
    }

    public NSData(byte[] bytes) {
        this._buffer = ByteBuffer.allocate(bytes.length).put(bytes);
        this._buffer.position(0);
    }

    public NSData(String pathOrKey) {
        InputStream is = null;
        // Any failure, such as a missing asset, is caught silently and leaves _buffer null.
        try {
            AssetManager am = STApplication.context.getAssets();
            // A path that already contains "GameResources" is opened as given. Any other path is
            // looked up under the GameResources/ folder.
            if (pathOrKey.contains("GameResources")) {
                is = am.open(pathOrKey);
            } else {
                is = am.open("GameResources/" + pathOrKey);
            }
            byte[] buffer = new byte[is.available()];
            DataInputStream dis = new DataInputStream(is);
            dis.readFully(buffer);
            // Native order here affects every multi-byte read, unlike the other constructors.
            this._buffer = ByteBuffer.allocate(buffer.length).put(buffer).order(ByteOrder.nativeOrder());
            this._buffer.position(0);
        } catch (Exception ex) {
        } finally {
            try { if (is != null) is.close(); } catch (Exception ex) { }
        }
    }

    public static NSData fromString(String pathOrKey) {
        // Wraps the string's own bytes; no asset is opened.
        return new NSData(pathOrKey.getBytes());
    }

    public NSData(ByteBuffer buffer) {
        // The caller's buffer is used directly and its position is reset to 0.
        _buffer = buffer;
        _buffer.position(0);
    }

    public String getStringAtIndex(IntRef index) {
        return STUtil.getStringAtIndex(index, this);
    }

    public String getLongStringAtIndex(IntRef index) {
        return STUtil.getLongStringAtIndex(index, this);
    }

    public void get(byte[] bytes, IntRef index) {
        // Reads exactly bytes.length bytes.
        _buffer.position(index.value);
        _buffer.get(bytes);
        index.value = _buffer.position();
    }

    public void readIntArrayAuto(int[] ints, IntRef index) {
        _buffer.position(index.value);
        // The header is the length in bytes, four per int.
        int num = _buffer.getInt();
        // Example: a header of 10 gives 10/4 = 2 ints. The two leftover bytes are not read, and
        // the cursor stops after the second int.
        for (int i = 0; i < num / 4; i++) {
            ints[i] = _buffer.getInt();
        }
        index.value = _buffer.position();
    }

    public void readIntArray(int[] ints, IntRef index) {
        // No header is read; exactly ints.length ints are read.
        _buffer.position(index.value);
        for (int i = 0; i < ints.length; i++) {
            ints[i] = _buffer.getInt();
        }
        index.value = _buffer.position();
    }

    public int[] getIntArray(int length, IntRef index) {
        _buffer.position(index.value);
        int[] ints = new int[length];
        for (int i = 0; i < length; i++) {
            ints[i] = _buffer.getInt();
        }
        index.value = _buffer.position();
        return ints;
    }

    public int[] getIntArrayWithIntHeader(IntRef index) {
        // Here the header counts ints, not bytes. A header of 3 reads 3 ints and advances the
        // cursor 16 bytes in total.
        return getIntArray(getInt(index), index);
    }

    public void readIntArray(int[] ints, IntRef index, int length) {
        _buffer.position(index.value);
        // length is in bytes and no header is read. A length of 8 reads 2 ints.
        for (int i = 0; i < length / 4; i++) {
            ints[i] = _buffer.getInt();
        }
        index.value = _buffer.position();
    }

    public void readFloatArray(float[] floats, int length, IntRef index) {
        _buffer.position(index.value);
        // length is also in bytes. A length of 12 reads 3 floats.
        for (int i = 0; i < length / 4; i++) {
            floats[i] = _buffer.getFloat();
        }
        index.value = _buffer.position();
    }

    public byte getByte(IntRef index) {
        _buffer.position(index.value);
        byte val =  _buffer.get();
        index.value = _buffer.position();
        return val;
    }

    public byte get(IntRef index) {
        return getByte(index);
    }

    public short getShort(IntRef index) {
        _buffer.position(index.value);
        short val = _buffer.getShort();
        index.value = _buffer.position();
        return val;
    }

    public int getInt(IntRef index) {
        _buffer.position(index.value);
        int val = _buffer.getInt();
        index.value = _buffer.position();
        return val;
    }

    public long getLong(IntRef index) {
        _buffer.position(index.value);
        long val = _buffer.getLong();
        index.value = _buffer.position();
        return val;
    }

    public float getFloat(IntRef index) {
        _buffer.position(index.value);
        float val = _buffer.getFloat();
        index.value = _buffer.position();
        return val;
    }

    public double getDouble(IntRef index) {
        _buffer.position(index.value);
        double val = _buffer.getDouble();
        index.value = _buffer.position();
        return val;
    }

    public boolean getBoolean(IntRef i) {
        _buffer.position(i.value);
        // Any nonzero byte reads as true, unlike getBytes(boolean[]), which accepts only 1.
        boolean b = _buffer.get() != 0;
        i.value = _buffer.position();
        return b;
    }

    public void position(int index) {
        // Moves only the scratch position. Getters reseek from their own IntRef.
        _buffer.position(index);
    }

    public int position() {
        return _buffer.position();
    }

    public int length() {
        // Returns the full size, independent of any position.
        return _buffer.capacity();
    }

    public ByteBuffer getBuffer() {
        return _buffer;
    }

    public void getBytes(byte[] buf, IntRef start, int length) {
        _buffer.position(start.value);
        // Fills buf from index 0 with length bytes.
        _buffer.get(buf, 0, length);
        start.value = _buffer.position();
    }

    public void getBytes(float[] buf, IntRef i) {
        _buffer.position(i.value);
        for (int j = 0; j < buf.length; j++) {
            buf[j] = _buffer.getFloat();
        }
        i.value = _buffer.position();
    }

    public void getBytes(int[] buf, IntRef i) {
        _buffer.position(i.value);
        for (int j = 0; j < buf.length; j++) {
            buf[j] = _buffer.getInt();
        }
        i.value = _buffer.position();
    }

    public void getBytes(byte[] buf, IntRef i) {
        _buffer.position(i.value);
        for (int j = 0; j < buf.length; j++) {
            buf[j] = _buffer.get();
        }
        i.value = _buffer.position();
    }

    public void getBytes(boolean[] buf, IntRef i) {
        _buffer.position(i.value);
        for (int j = 0; j < buf.length; j++) {
            // Only a byte of exactly 1 is true, so a byte of 2 reads as false here, while
            // getBoolean would return true.
            buf[j] = _buffer.get() == 1 ? true : false;
        }
        i.value = _buffer.position();
    }

    public int getIntAtIndex(IntRef i) {
        return getInt(i);
    }

    public float getFloatAtIndex(IntRef i) {
        return getFloat(i);
    }
}
