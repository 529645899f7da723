/*
 * Bridges the loader's three disc caches to its listeners. Each entry added to or removed from a
 * cache is forwarded, with the file and the int the cache passes, to every IOfflineFileObserver
 * still reachable through the loader's weak-reference list. The string argument the cache supplies
 * is not passed on. The loader's constructor installs one instance of this class as the observer
 * of all three caches, so listeners cannot tell which cache fired except through the int.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.infoflow.qiqu.base.preload.cache.FileCountDiscCache;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;

final class LoaderFileObserver implements FileCountDiscCache.IFileObserver {
    final WebContentOfflineLoader loader;

    LoaderFileObserver(WebContentOfflineLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void entryRemoved(File file, int i, String str) {
        Iterator it = this.loader.observers.iterator();
        // Null references and listeners that have already been garbage-collected are skipped. A
        // collected listener stops receiving calls but is not removed from the list.
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference != null) {
                WebContentOfflineLoader.IOfflineFileObserver observer = (WebContentOfflineLoader.IOfflineFileObserver) weakReference.get();
                if (observer != null) {
                    observer.removed(file, i);
                }
            }
        }
    }

    @Override
    public final void entryAdded(File file, int i, String str) {
        // This is the same walk as entryRemoved, calling added on each live listener.
        Iterator it = this.loader.observers.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference != null) {
                WebContentOfflineLoader.IOfflineFileObserver observer = (WebContentOfflineLoader.IOfflineFileObserver) weakReference.get();
                if (observer != null) {
                    observer.added(file, i);
                }
            }
        }
    }
}
