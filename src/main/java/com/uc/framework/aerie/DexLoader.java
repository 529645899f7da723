/*
 * Loads modules on demand on worker threads and tells callers when each one is ready. loadModule
 * keeps one ModuleLoadTask per MODULE constant in a shared map, adding the caller's listener to an
 * existing task. dispatchPending then starts every idle task and replays success to tasks that
 * have already loaded. A task's state moves from 0 (idle) to 1 (running) to 2 (loaded), or back to
 * 0 after a failure. Listeners run on the worker thread, or on the dispatching thread for a task
 * that has already loaded, and each registration is notified once.
 */
package com.uc.framework.aerie;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.base.aerie.FrameworkEvent;
import com.uc.base.aerie.FrameworkListener;
import com.uc.base.aerie.Module;
import com.uc.base.aerie.ModuleContext;
import com.uc.base.aerie.ModuleException;
import com.uc.framework.ui.widget.dialog.MessageDialog;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class DexLoader extends Handler implements FrameworkListener {
    private static DexLoader sInstance;

    /**
     * Maps each MODULE to its task and is the lock for every access to the map. Entries are never
     * removed, so a loaded task stays in state 2 for later callers.
     */
    private final Map moduleTasks = new HashMap();
    private ModuleContext moduleContext;

    private MessageDialog loadingDialog;

    /**
     * Only the first context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized DexLoader getInstance(final ModuleContext moduleContext) {
        synchronized (DexLoader.class) {
            if (sInstance == null) {
                sInstance = new DexLoader(moduleContext);
            }
        }
        return sInstance;
    }

    /**
     * A call for a module whose task is running only queues the listener, so the module loads
     * once. If the task has already succeeded, the dispatch below tells the new listener true
     * without loading again. A null listener is skipped.
     */
    public static void loadModule(final MODULE aModule, final Listener listener) {
        if (sInstance == null) {
            throw new IllegalStateException("Please initialize first!");
        }

        final DexLoader loader = sInstance;
        synchronized (loader.moduleTasks) {
            ModuleLoadTask task = (ModuleLoadTask) loader.moduleTasks.get(aModule);
            if (task != null) {
                task.addListener(listener);
            } else {
                task = new ModuleLoadTask(loader, aModule, listener);
            }
            loader.moduleTasks.put(aModule, task);
        }

        loader.dispatchPending();
    }

    private DexLoader(final ModuleContext moduleContext) {
        // Bound to the main looper, so handleMessage, and with it the dialog dismissal, runs on
        // the UI thread.
        super(Looper.getMainLooper());

        this.moduleContext = moduleContext;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Message 17 dismisses the loading dialog when one is set, and 19 reruns dispatchPending
        // on the main thread.
        switch (msg.what) {
            case 17:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            case 18:
                final Object thrown = msg.obj;
                break;
            case 19:
                dispatchPending();
                break;
        }
    }

    @Override
    public final void frameworkEvent(final FrameworkEvent frameworkEvent) {
    }

    /**
     * Idle tasks are marked running before being handed to ThreadManager, so a second dispatch
     * does not start them twice, and running tasks are left alone. Loaded tasks notify any
     * listeners queued since; with none queued this does nothing.
     */
    private void dispatchPending() {
        synchronized (moduleTasks) {
            final Iterator itr = moduleTasks.values().iterator();
            while (itr.hasNext()) {
                final ModuleLoadTask task = (ModuleLoadTask) itr.next();
                if (task != null) {
                    if (task.state.get() == 0) {
                        task.state.set(1);
                        ThreadManager.execute(task, null, 0);
                    } else if (task.state.get() == 2) {
                        task.notifyListeners(true);
                    }
                }
            }
        }
    }

    private final static class ModuleLoadTask implements Runnable {
        AtomicInteger state;
        private final List listeners;
        private DexLoader loader;
        private MODULE module;

        public ModuleLoadTask(final DexLoader loader, final MODULE module, final Listener listener) {
            this.state = new AtomicInteger(0);
            this.listeners = new ArrayList();

            this.loader = loader;
            this.module = module;
            addListener(listener);
        }

        public final void addListener(final Listener listener) {
            synchronized (listeners) {
                if (listener != null) {
                    listeners.add(listener);
                }
            }
        }

        /**
         * Copies and clears the list under its lock, then calls the listeners outside it. A
         * listener that registers again is queued for the next result and is not called twice for
         * this one.
         */
        final void notifyListeners(final boolean b) {
            Listener[] array;
            synchronized (listeners) {
                array = (Listener[]) listeners.toArray(new Listener[listeners.size()]);
                listeners.clear();
            }
            for (int length = array.length, i = 0; i < length; ++i) {
                final Listener listener = array[i];
                if (listener != null) {
                    listener.onLoaded(b, (module != null) ? module.moduleName : "");
                }
            }
        }

        /**
         * If no module is installed under the name, the result stays false. A classOnly module
         * succeeds when Class.forName finds its main class; otherwise the first matching module is
         * started. Only ClassNotFoundException and ModuleException are caught; any other exception
         * still passes through finally before leaving run.
         */
        @Override
        public final void run() {
            boolean b = false;
            final long time = System.currentTimeMillis();
            try {
                final Module[] module = loader.moduleContext.getModule(this.module.moduleName);
                if (module != null && module.length > 0) {
                    if (this.module.classOnly) {
                        try {
                            Class.forName(this.module.mainClass);
                            b = true;
                        } catch (ClassNotFoundException ex) {
                            b = false;
                        }
                    } else {
                        try {
                            module[0].start();
                            b = true;
                        } catch (ModuleException ex2) {
                            b = false;
                        }
                    }
                }
            } finally {
                // A failure resets the state to 0 instead of leaving 1, so a later loadModule or
                // message 19 tries again.
                state.set(b ? 2 : 0);
                notifyListeners(b);
                final long n = System.currentTimeMillis() - time;
                Log.i("DexLoader", "load module: " + this.module.name() + " cost: " + n + " ms!");
            }
        }
    }

    public interface Listener {
        void onLoaded(final boolean p0, final String p1);
    }

    /**
     * Each moduleName equals a Module-Name in ModuleManifests, and each mainClass is listed in
     * that manifest's Module-Export. The constructor sets classOnly for every constant, so run
     * checks for the class instead of starting the module.
     */
    public enum MODULE {
        WEEX("starkwx", "com.uc.weex.internal.impl.WeexManagerImpl"),
        CLOUDSYNC("sync", "com.uc.sync.main.CloudSyncSdk");

        public String moduleName;
        public String mainClass;
        public int flags;
        public boolean classOnly;

        MODULE(final String moduleName, final String mainClass) {
            this.classOnly = true;
            this.moduleName = moduleName;
            this.mainClass = mainClass;
            flags = 0;
        }
    }
}
