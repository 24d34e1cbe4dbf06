/*
 * Int array with a cursor starting at 0, read and written at the cursor or at an offset from it.
 * No write here advances the cursor, so callers move it with setPointer or shiftPointer. A passed
 * array is used directly, not copied.
 */
package com.evvitro.games.lib.interop;

public class PointeredIntArray {
    public int pointer;
    int[] array;

    public PointeredIntArray(int size) {
        array = new int[size];
    }

    public PointeredIntArray(int[] array) {
        this.array = array;
    }

    public void setValue(int value) {
        array[pointer] = value;
    }

    public void setValue(int value, int dist) {
        array[pointer + dist] = value;
    }

    public void setPointer(int position) {
        pointer = position;
    }

    public void shiftPointer(int dist) {
        pointer += dist;
    }

    public int getValue() {
        return array[pointer];
    }

    public int getValue(int dist) {
        return array[pointer + dist];
    }

}
