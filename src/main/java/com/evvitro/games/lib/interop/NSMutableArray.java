/*
 * Array subclass whose copy keeps the subclass type. It also has constructors and addFromData
 * methods that read an int count from NSData and then that many items. Each item comes either from
 * an extractor callback or as an int index into another array, and all reads share one IntRef
 * cursor.
 */
package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;

import java.util.Collection;

public class NSMutableArray<T> extends NSArray<T> {
    @Override
    public NSMutableArray<T> copy() {
        // A shallow copy that keeps the NSMutableArray type.
        return new NSMutableArray<T>(this);
    }

    public NSMutableArray() {
    }

    public NSMutableArray(Collection<T> c) {
        super(c);
    }

    public NSMutableArray(int capacity) {
        super(capacity);
    }

    public NSMutableArray(NSData data, IntRef offset, ExtendedRunnable<T> extractor) {
        // The extractor must advance offset itself. A count of 0 or less adds nothing.
        int cnt = data.getInt(offset);
        while (cnt-- > 0) {
            addObject(extractor.callback(offset));
        }
    }

    public NSMutableArray(NSData data, IntRef offset, NSArray<T> array) {
        int cnt = data.getInt(offset);
        while (cnt-- > 0) {
            // Each stored int is an index into array, and its elements are shared, not copied.
            // Unlike objectAtIndexFromData, -1 is not read as null.
            int index = data.getInt(offset);
            addObject(array.objectAtIndex(index));
        }
    }

    public void addFromData(NSData data, IntRef offset, ExtendedRunnable<T> extractor) {
        // Appends after any existing contents rather than replacing them.
        int cnt = data.getInt(offset);
        while (cnt-- > 0) {
            addObject(extractor.callback(offset));
        }
    }

    public void addFromData(NSData data, IntRef offset, NSArray<T> array) {
        int cnt = data.getInt(offset);
        while (cnt-- > 0) {
            int index = data.getInt(offset);
            addObject(array.objectAtIndex(index));
        }
    }

    /**
     * Returns its argument, so the caller can add and use the object in one expression.
     */
    public T addAndReturnObject(T obj) {
        add(obj);
        return obj;
    }

    private static final long serialVersionUID = -2760223290824654525L;
}
