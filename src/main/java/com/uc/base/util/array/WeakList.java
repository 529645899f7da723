/*
 * Keeps weak references in insertion order. Every method except remove and clear first drops
 * references that were cleared, so indexes and the size count only the elements still alive at
 * that moment.
 */
package com.uc.base.util.array;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A list that holds its elements weakly: elements that were collected drop out.
 */
public final class WeakList<T> {

    private final List<WeakReference<T>> mItems = new ArrayList<WeakReference<T>>();

    private void purge() {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).get() == null) {
                mItems.remove(i);
            }
        }
    }

    public synchronized void add(T item) {
        purge();
        mItems.add(new WeakReference<T>(item));
    }

    public synchronized T get(int index) {
        purge();
        // An element can still be collected between the purge and this read, so the result can be
        // null.
        return mItems.get(index).get();
    }

    public synchronized int size() {
        purge();
        return mItems.size();
    }

    public synchronized boolean contains(Object item) {
        purge();
        for (WeakReference<T> ref : mItems) {
            // The match is by identity (==), not by equals.
            if (ref.get() == item) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean remove(Object item) {
        // Does not purge first, and removes only the first reference that holds the same object.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).get() == item) {
                mItems.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        mItems.clear();
    }
}
