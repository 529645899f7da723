/*
 * Declares two nested interfaces, one for objects chained through a next reference and one for a
 * factory that creates instances.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.base;

public final class LinkedPool {
    private static final Object EMPTY = new Object();
    public interface ILinkedPoolable<T> {
        Object getNext();

        void setNext(T next);
    }

    public interface InstanceCreator<T> {
        T createInstance();
    }

}
