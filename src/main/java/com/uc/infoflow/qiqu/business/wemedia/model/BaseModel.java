/*
 * Base for models that notify DataObservers. Observers are held through weak references, so
 * registering does not keep them alive. dispatchNotify calls each live observer in turn, and add
 * or remove calls made during a dispatch wait until the outermost dispatch ends.
 */
package com.uc.infoflow.qiqu.business.wemedia.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseModel {
    private boolean isDispatching = false;
    /**
     * Holds WeakReferences. A cleared reference stays in the list and is skipped at dispatch.
     */
    private List observers = new ArrayList();
    private List pendingAddObservers = new ArrayList();
    private List pendingRemoveObservers = new ArrayList();

    public enum LoadType {
        DEFAULT, FORCE_NET, FORCE_LOCAL
    }

    public final void addObserver(DataObserver dataObserver) {
        if (dataObserver != null && indexOfObserver(dataObserver) < 0) {
            if (this.isDispatching) {
                this.pendingAddObservers.add(dataObserver);
            } else {
                this.observers.add(new WeakReference(dataObserver));
            }
        }
    }

    public final void removeObserver(DataObserver dataObserver) {
        if (dataObserver != null) {
            int indexOfObserver = indexOfObserver(dataObserver);
            // During a dispatch the removal is queued even when the observer is not registered
            // yet, so an observer added earlier in the same dispatch can still be removed.
            if (indexOfObserver >= 0 || this.isDispatching) {
                if (this.isDispatching) {
                    this.pendingRemoveObservers.add(dataObserver);
                } else {
                    this.observers.remove(indexOfObserver);
                }
            }
        }
    }

    private int indexOfObserver(DataObserver dataObserver) {
        if (dataObserver != null) {
            int size = this.observers.size();
            for (int i = 0; i < size; i++) {
                if (((WeakReference) this.observers.get(i)).get() == dataObserver) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Changing observers while iterating would break the ArrayList iterator, hence the pending
     * lists. A nested dispatch restores the flag and returns early. Only the outermost call
     * applies the pending adds, then the removes, so an observer both added and removed ends up
     * removed.
     */
    public void dispatchNotify(NotifyItem notifyItem) {
        boolean wasDispatching = this.isDispatching;
        this.isDispatching = true;
        Iterator it = this.observers.iterator();
        while (it.hasNext()) {
            WeakReference reference = (WeakReference) it.next();
            if (reference.get() != null) {
                ((DataObserver) reference.get()).onDataChanged(notifyItem);
            }
        }
        this.isDispatching = wasDispatching;
        if (wasDispatching) {
            return;
        }
        // observers added or removed while dispatching are applied now
        it = this.pendingAddObservers.iterator();
        while (it.hasNext()) {
            addObserver((DataObserver) it.next());
        }
        this.pendingAddObservers.clear();
        it = this.pendingRemoveObservers.iterator();
        while (it.hasNext()) {
            removeObserver((DataObserver) it.next());
        }
        this.pendingRemoveObservers.clear();
    }
}
