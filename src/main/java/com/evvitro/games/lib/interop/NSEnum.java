/*
 * Base for enumeration constants. Each new instance is appended to a static registry list keyed by
 * its runtime class name, and its value is its index in that list, so construction order sets the
 * values. add and sub step to another instance of the same class by offset. saveToData writes
 * value as one byte, and loadFromData maps that byte back through the registry.
 */
package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class NSEnum<T> {
    private final static HashMap<String, ArrayList<NSEnum>> enums = new HashMap<String, ArrayList<NSEnum>>();
    private String mytype = getClass().getName();
    public final byte value;
    public static NSEnum<?> getItem(String type, int index) {
        return enums.get(type).get(index);
    }
    public NSEnum() {
        super();
        if (enums.containsKey(mytype)) {
            // Example: the third instance of a class gets 2. Because value is a byte, a 129th
            // instance would get -128.
            value = (byte) enums.get(mytype).size();
        } else {
            value = 0;
            enums.put(mytype, new ArrayList<NSEnum>());
        }
        enums.get(mytype).add(this);
    }
    public T add(NSEnum<T> b) {
        return add(b.value);
    }
    public T sub(NSEnum<T> b) {
        return sub(b.value);
    }
    public T add(int i) {
        // Example: value 1 with add(2) returns the instance at index 3. An offset out of range
        // throws IndexOutOfBoundsException.
        return get(value+i);
    }
    public T sub(int i) {
        return get(value-i);
    }
    @SuppressWarnings("unchecked")
    public T get(int index) {
        return (T)enums.get(mytype).get(index);
    }

    public void saveToData(NSMutableData data) {
        data.appendBytes(value);
    }

    static public NSEnum<?> loadFromData(String type, NSData data, IntRef i) {
        // type must match the class's getName(). If no instance of that type has been built,
        // enums.get returns null and the lookup throws.
        return NSEnum.getItem(type, data.getByte(i));
    }
}
