/*
 * Float array with a cursor starting at 0. putValue writes at the cursor and advances it by one.
 * The setValue and getValue overloads act at the cursor or at an offset from it without moving it.
 * An array passed in is used directly, not copied.
 */
package com.evvitro.games.lib.interop;

public class PointeredFloatArray {
    public int pointer;
    public float[] array;

    public PointeredFloatArray(int size) {
        array = new float[size];
    }

    public PointeredFloatArray(float[] array) {
        this.array = array;
    }

    public void setValue(float value) {
        array[pointer] = value;
    }

    public void putValue(float value) {
        array[pointer] = value;
        pointer++;
    }

    public void setValue(float value, int dist) {
        array[pointer + dist] = value;
    }

    public void setPointer(int position) {
        pointer = position;
    }

    /**
     * The float is added to the int pointer with an implicit narrowing cast, so the fraction is
     * dropped: pointer 3 shifted by 1.7 becomes 4.
     */
    public void shiftPointer(float dist) {
        pointer += dist;
    }

    public float getValue() {
        return array[pointer];
    }

    public float getValue(int dist) {
        return array[pointer + dist];
    }
}
