/*
 * Wraps ArrayList under Foundation-style method names and adds random picks, predicate filtering
 * and delimited formatting. Its binary helpers pair with NSData and NSMutableData through a shared
 * IntRef cursor. saveToData writes a count followed by each item through a callback.
 * objectAtIndexFromData reads an int index in which -1 stands for null.
 */
package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class NSArray<T> extends ArrayList<T> implements INSCollection<T> {
    /**
     * Example: for items a and b with delim "," and fieldDelim "", the result is "{a,b}". An empty
     * list gives "{}". Each element's toString is called, so a null element throws.
     */
    String descriptionOfObjectsWithDelimiter(String delim, String fieldDelim) {
        String rs = "{";
        for (int i = 0; i < size(); i++) {
            if (i == 0) {
                rs = rs + String.format("%s%s", fieldDelim, get(i).toString());
            } else {
                rs = rs + String.format("%s%s%s", delim, fieldDelim, get(i).toString());
            }
        }
        rs = rs + "}";
        return rs;
    }

    public String descriptionOfObjectsWithDelimiter(String delim) {
        return descriptionOfObjectsWithDelimiter(delim, "");
    }

    /**
     * Returns -1 instead of throwing when the list is empty.
     */
    public int randomIndex() {
        if (this.size() > 0) {
            return M.rnd.nextInt(this.size());
        }
        return -1;
    }

    /**
     * Returns null both for an empty list and when the picked element is itself null.
     */
    public T randomObject() {
        if (this.size() > 0) {
            return this.get(M.rnd.nextInt(this.size()));
        }
        return null;
    }

    public boolean addObject(T obj) {
        return super.add(obj);
    }

    public boolean containsObject(T obj) {
        return super.contains(obj);
    }

    /**
     * Removes only the first equal element.
     */
    public boolean removeObject(T obj) {
        return super.remove(obj);
    }

    public boolean removeObjectsInArray(NSArray<T> objArray) {
        return super.removeAll(objArray);
    }

    public T objectAtIndex(int index) {
        return super.get(index);
    }

    public void removeAllObjects() {
        super.clear();
    }

    @Override
    public void filterUsingPredicate(NSPredicate predicate) {
        // Removal goes through the iterator, so the list can shrink during the walk without a
        // ConcurrentModificationException. Only elements for which keep returns true remain.
        Iterator<T> it = this.iterator();
        while (it.hasNext()) {
            T obj = it.next();
            if (!predicate.keep(obj)) {
                it.remove();
            }
        }
    }

    @Override
    public int count() {
        return super.size();
    }

    public NSArray() {
    }

    public NSArray(Collection<T> c) {
        super.addAll(c);
    }

    public NSArray(int capacity) {
        super(capacity);
    }

    public void addObjectsFromArray(Collection<T> objArray) {
        super.addAll(objArray);
    }

    public T removeObjectAtIndex(int index) {
        return super.remove(index);
    }

    /**
     * An empty list gives get(-1), which throws IndexOutOfBoundsException.
     */
    public T lastObject() {
        return super.get(super.size() - 1);
    }

    public void insertObject(T obj, int index) {
        super.add(index, obj);
    }

    public void replaceObjectAtIndex(int index, T obj) {
        super.set(index, obj);
    }

    public T objectAtIndexFromData(NSData file, IntRef offset) {
        // Any value other than -1 must be a valid index into this list.
        int index = file.getInt(offset);
        if (index != -1) {
            return objectAtIndex(index);
        } else {
            return null;
        }
    }

    /**
     * Writes the count first, then lets saver serialize each item in list order. A reader must
     * consume them in the same order.
     */
    public void saveToData(NSMutableData file, ExtendedRunnable<T> saver) {
        file.appendBytes(count());
        for (T item : this) {
            saver.callback(item);
        }
    }

    public int indexOfObject(T object) {
        return super.indexOf(object);
    }

    /**
     * A shallow copy: the list is new, but its elements are the same references.
     */
    public NSArray<T> copy() {
        return new NSArray<T>(this);
    }

    private static final long serialVersionUID = -5881891983522608481L;
}
