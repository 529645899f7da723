/*
 * Manages one module's lifecycle: resolving, starting, stopping, updating and uninstalling, with
 * all of it driven by the volatile state field and the revisions list. The lifecycle methods lock
 * this instance, switch on state, and report each transition through framework.moduleManager.
 * Start, update and uninstall send their closing framework event from a finally block, carrying an
 * OperationTrace summary and any error. Stop sends that event unconditionally after cleanup. Every
 * query goes through getCurrentRevision, so it reflects whatever revision updateFrom last placed
 * at index 0. The activator is loaded by name from a revision class loader, only when first
 * needed.
 */
package com.uc.base.aerie;

import android.text.TextUtils;

import com.uc.base.aerie.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ModuleImpl implements Module {

    static final Logger logger = LoggerFactory.newLogger("ModuleImpl");

    /**
     * Read without a lock by getState and isActive; it is written only in constructors and in
     * synchronized methods.
     */
    protected volatile int state;

    final Framework2 framework;
    final DataStorage storage;
    protected ModuleActivator activator;
    final List revisions; // index 0 is the current revision, older ones follow

    protected ModuleContextImpl moduleContext;

    /**
     * Leaves revisions empty, so getCurrentRevision and everything built on it (getModuleName,
     * toString, getVersion) throws IndexOutOfBoundsException until a revision is added.
     */
    ModuleImpl(Framework2 framework) {
        this.framework = framework;
        this.state = Module.INSTALLED;
        this.storage = new DataStorage(framework.application.getApplicationInfo().dataDir);
        this.revisions = new ArrayList(2);
    }

    /**
     * The revision must sit at index 0 before resolveModuleDir is called, because getModuleName
     * reads the name from the current revision. Only non-fragment revisions get their wiring
     * resolved here.
     */
    ModuleImpl(Framework2 framework, ModuleArchive mruArchive) {
        this.framework = framework;
        this.state = Module.INSTALLED;
        this.revisions = new ArrayList(2);

        ModuleInfo moduleInfo = new ModuleInfo(this.framework, this, mruArchive);
        this.revisions.add(0, moduleInfo);

        this.storage = framework.componentManager.resolveModuleDir(getModuleName());
        if (!moduleInfo.isFragment()) {
            moduleInfo.wiring.resolve();
        }
    }

    /**
     * Wraps an existing revision in a separate UNINSTALLED instance; updateFrom uses this to hand
     * the replaced revision to event listeners.
     */
    ModuleImpl(Framework2 framework, ModuleInfo moduleInfo) {
        this.framework = framework;
        this.state = Module.UNINSTALLED;
        this.revisions = new ArrayList(2);
        this.revisions.add(moduleInfo);
        this.storage = framework.componentManager.resolveModuleDir(getModuleName());
    }

    protected final ModuleInfo getCurrentRevision() {
        // Shares the revisions lock with the add/set in updateFrom, so a reader never sees the
        // list while a revision is being swapped.
        synchronized (this.revisions) {
            return (ModuleInfo) this.revisions.get(0);
        }
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public synchronized void start() throws ModuleException {
        // Fragments can never be started. A start request while STARTING or ACTIVE does nothing,
        // and an INSTALLED module is resolved first.
        ModuleInfo info = getCurrentRevision();
        if (info.isFragment()) {
            throw new ModuleException("Module#[" + this + "], cannot start a fragment module",
                    2);
        }

        switch (this.state) {
        case STARTING:
            return;
        case ACTIVE:
            return;
        case STOPPING:
            throw new IllegalStateException("Module#[" + this + "] is in STOPPING state!");
        case UNINSTALLED:
            throw new IllegalStateException("Module#[" + this + "] is uninstalled!");
        case INSTALLED:  // If not resolve, resolve it!
        case RESOLVED:
            ModuleException error = null;
            OperationTrace trace = new OperationTrace(logger, "module:start");
            try {
                if (INSTALLED == this.state) {
                    // resolve is synchronized on this same monitor, and Java monitors are
                    // reentrant, so this nested call does not block.
                    resolve();
                    trace.logPeriod("resolve module " + this + " success!");
                }
                // STARTING is set before the activator runs, so a nested start() made from inside
                // onStart returns at once instead of recursing.
                this.state = STARTING;
                this.framework.moduleManager.fireModuleEvent(new ModuleEvent(128, this));

                info.attachEagerModules();

                // The context survives across start/stop cycles and is created only once; stop
                // hands the same object to onStop.
                if (this.moduleContext == null) {
                    this.moduleContext = new ModuleContextImpl(this.framework, this);
                }
                // createActivator returns null when the revision names no activator. In that case
                // the module becomes ACTIVE without any callback.
                if (this.activator == null) {
                    this.activator = createActivator(getCurrentRevision().classLoader);
                }
                if (this.activator != null) {
                    this.activator.onStart(this.moduleContext);
                }

                this.state = ACTIVE;
                this.framework.moduleManager.fireModuleEvent(new ModuleEvent(2, this));
            } catch (Throwable e) {
                error = ExceptionFactory.toModuleException("Start Module#[" + this + "] failed!",
                        e);
                // If resolve itself failed, state is still INSTALLED and stays there. Otherwise it
                // falls back to RESOLVED. Example: resolve succeeds and onStart throws, so state
                // goes from STARTING to RESOLVED.
                this.state = (this.state == INSTALLED) ? this.state : RESOLVED;

                // Removes anything this module or its context registered before the failure, then
                // rethrows.
                this.framework.classLoaderManager.removeServicesOf(this);
                this.framework.moduleManager.removeListeners(this.moduleContext);
                throw error;
            } finally {
                // Runs on both success and failure; error is null on success.
                this.framework.moduleManager.fireFrameworkEvent(new FrameworkEvent(17, this, this,
                        error, trace.logFinal()));
            }
            return;

        default:
            throw new IllegalStateException("Unknown state!" + this.state);
        }
    }

    public final synchronized int resolve() {
        if (this.state == INSTALLED) {
            getCurrentRevision().resolve();
            this.state = RESOLVED;
            this.framework.moduleManager.fireModuleEvent(new ModuleEvent(32, this));
        }
        return this.state;
    }

    @Override
    public synchronized void stop() throws ModuleException {
        ModuleInfo info = getCurrentRevision();
        // Fragments can never be stopped. A module that is already stopped or stopping returns
        // quietly, while one that is still STARTING is refused.
        if (info.isFragment()) {
            throw new ModuleException("Module#[" + this + "], cannot stop a fragment module",
                    2);
        }

        switch (this.state) {
        case UNINSTALLED:
            throw new IllegalStateException("Module#[" + this + "] is uninstalled!");
        case INSTALLED:
        case RESOLVED:
        case STOPPING:
            return;
        case STARTING:
            throw new IllegalStateException("Module#[" + this + "] is in STARTING state!");
        case ACTIVE:
            ModuleException error = null;
            OperationTrace trace = new OperationTrace(logger, "module:stop");
            this.state = STOPPING;
            this.framework.moduleManager.fireModuleEvent(new ModuleEvent(256, this));

            // The context handed to onStart is reused for onStop; one is created only if missing.
            if (this.moduleContext == null) {
                this.moduleContext = new ModuleContextImpl(this.framework, this);
            }
            try {
                // If no activator exists yet, one is built from the current class loader so that
                // onStop still runs. A failure while loading it is recorded as a stop error.
                if (this.activator == null) {
                    this.activator = createActivator(getCurrentRevision().classLoader);
                }
                if (this.activator != null) {
                    this.activator.onStop(this.moduleContext);
                }
            } catch (Exception e) {
                error = ExceptionFactory.toModuleException("Stop Module#[" + this + "] failed!",
                        e);
            }
            // Cleared so that the next start() loads a fresh activator instance.
            this.activator = null;

            // Cleanup, the return to RESOLVED and both events all happen even when onStop failed;
            // the error is rethrown only afterwards.
            this.framework.classLoaderManager.removeServicesOf(this);
            this.framework.moduleManager.removeListeners(this.moduleContext);

            this.state = RESOLVED;
            this.framework.moduleManager.fireModuleEvent(new ModuleEvent(4, this));
            this.framework.moduleManager.fireFrameworkEvent(new FrameworkEvent(18, this, this, error,
                    trace.logFinal()));
            if (error != null) {
                throw error;
            }
            return;
        default:
            throw new IllegalStateException("Unknown state!" + this.state);
        }
    }

    @Override
    public void update(InputStream in) throws ModuleException {
        updateFrom(null, in);
    }

    @Override
    public void update(String fromFile) throws ModuleException {
        updateFrom(fromFile, null);
    }

    /**
     * Callers supply either a file path or a stream. A non-empty path wins, and the stream passed
     * in is then closed and replaced by one opened on the file.
     */
    private synchronized void updateFrom(String fromFile, InputStream in) throws ModuleException {
        try {
            boolean restart = false;
            ModuleException error = null;
            switch (this.state) {
            case UNINSTALLED:
                throw new IllegalStateException("Module#[" + this
                        + "] can't be update when state is UNINSTALLED!");
            case STARTING:
                throw new IllegalStateException("Module#[" + this
                        + "] can't be update when state is STARTING!");
            case STOPPING:
                throw new IllegalStateException("Module#[" + this
                        + "] can't be update when state is STOPPING!");
            case INSTALLED:
            case RESOLVED:
            case ACTIVE:
                // Recorded now because stop() below moves an ACTIVE module to RESOLVED.
                restart = (this.state == ACTIVE);
                ModuleInfo oldInfo = getCurrentRevision();
                OperationTrace trace = new OperationTrace(logger, "module:update");
                try {
                    if (ACTIVE == this.state) {
                        stop();
                    }

                    ModuleArchive entry = null;
                    ModuleInfo newInfo = null;
                    try {
                        if (!TextUtils.isEmpty(fromFile)) {
                            StreamUtils.closeQuietly(in);
                            in = new FileInputStream(new File(fromFile));
                        }
                        // The new archive is stored under the module's current name before that
                        // name has been checked against the archive's contents.
                        entry = this.framework.componentManager.insertArchive(null, in, getModuleName());
                        newInfo = new ModuleInfo(this.framework, this, entry);
                        // The name must match exactly. The version may stay the same or rise: with
                        // an old version of 1.2, a new 1.2 passes, while 1.1 fails the compareTo <
                        // 0 check.
                        if (!TextUtils.equals(newInfo.name, getModuleName())) {
                            throw new ModuleException("Invalid module, got module[" + newInfo.name + ","
                                    + newInfo.version + "], moduleName unexpected!");
                        }
                        if (newInfo.version.compareTo(oldInfo.version) < 0) {
                            throw new ModuleException("Invalid module, downgrade!"
                                    + "Source " + newInfo.version + " < " + oldInfo.version, 12);
                        }
                    } catch (Throwable e) {
                        // A rejected archive is removed again, so a failed update leaves no stray
                        // archive behind.
                        if (entry != null) {
                            this.framework.componentManager.removeArchive(entry);
                        }
                        throw ExceptionFactory.toModuleException("Update Module#[" + this + "] failed!",
                                e);
                    }
                    // At this point state is INSTALLED or RESOLVED, since an active module has
                    // already been stopped. A RESOLVED module keeps its old revision at index 1,
                    // marked removed and abandoned. An INSTALLED one has its old revision unwired
                    // and overwritten.
                    synchronized (this.revisions) {
                        if (this.state == ACTIVE || this.state == RESOLVED) {
                            oldInfo.removed = true;
                            oldInfo.archive.markAbandoned();
                            this.revisions.add(0, newInfo);
                        } else {
                            oldInfo.unwire();
                            this.revisions.set(0, newInfo);
                        }
                    }

                    if (!newInfo.isFragment()) {
                        newInfo.wiring.resolve();
                    }

                    // The new revision is left INSTALLED, so the next start() resolves it. The
                    // event carries a separate instance wrapping the replaced revision.
                    this.state = INSTALLED;
                    this.framework.moduleManager.fireModuleEvent(new ModuleEvent(8, this,
                            new ModuleImpl(this.framework, oldInfo)));
                    if (restart) {
                        try {
                            // Runs only when the module was ACTIVE before the update; a failure
                            // here becomes the update's error.
                            start();
                        } catch (Throwable e) {
                            throw ExceptionFactory.toModuleException("Restart Module#[" + this + "] failed!",
                                    e);
                        }

                    }
                } catch (Throwable e) {
                    // A ModuleException passes through unchanged; any other Throwable is wrapped.
                    error = e instanceof ModuleException ?
                             (ModuleException) e : ExceptionFactory.toModuleException("Update Module#[" + this
                              + "] failed!", e);
                } finally {
                    this.framework.moduleManager.fireFrameworkEvent(new FrameworkEvent(19, this,
                            new ModuleImpl(this.framework, oldInfo), error, trace.logFinal()));
                }

                if (error != null) {
                    throw error;
                }
                break;
            default:
                throw new IllegalStateException("Unknown state!" + this.state);
            }
        } finally {
            // Closes whichever stream ended up in `in`, on every path, including the early state
            // exceptions and the caller's own stream.
            StreamUtils.closeQuietly(in);
        }
    }

    @Override
    public synchronized void uninstall() throws ModuleException {
        ModuleException error = null;

        // Only a module that is INSTALLED, RESOLVED or ACTIVE can be uninstalled; a module in any
        // other known state is refused with IllegalStateException.
        switch (this.state) {
        case STARTING:
            throw new IllegalStateException("Module#[" + this
                    + "] can't be uninstall when state is STARTING!");
        case STOPPING:
            throw new IllegalStateException("Module#[" + this
                    + "] can't be uninstall when state is STOPPING!");
        case UNINSTALLED:
            throw new IllegalStateException("Module#[" + this + "] is UNINSTALLED!");
        case INSTALLED:
        case RESOLVED:
        case ACTIVE:
            OperationTrace trace = new OperationTrace(logger, "module:uninstall");
            try {
                if (ACTIVE == this.state) {
                    // An active module is stopped first, which leaves it RESOLVED for the steps
                    // below.
                    stop();
                    trace.logPeriod("stop success!");
                }
                ModuleInstaller installer = this.framework.serviceRegistry;
                // The installed list is edited under its own lock, so its other users see a
                // consistent list.
                synchronized (installer.modules) { //#Remove from installed list.
                    installer.modules.remove(this);
                }

                // After a stop, state is RESOLVED, so only a module that was merely INSTALLED gets
                // its revision unwired here.
                if (this.state != ACTIVE && this.state != RESOLVED) {
                    getCurrentRevision().unwire();
                }

                // INSTALLED is a passing state here; the module ends up UNINSTALLED a few steps
                // later.
                this.state = INSTALLED;
                this.framework.moduleManager.fireModuleEvent(new ModuleEvent(64, this));

                //#Mark the revision as removed.
                getCurrentRevision().removed = true;

                //#Install in uninstall cache!
                ModuleInstaller installer2 = this.framework.serviceRegistry;
                // moduleCache is changed under the modules lock, not a lock of its own.
                synchronized (installer2.modules) {
                    installer2.moduleCache.add(this);
                }

                // The archive is marked abandoned only after the module has joined the uninstall
                // cache.
                getCurrentRevision().archive.markAbandoned();

                this.state = UNINSTALLED;
                this.framework.moduleManager.fireModuleEvent(new ModuleEvent(16, this));
            } catch (Throwable e) {
                // Catches every Throwable, so state may be left at whatever step was reached
                // before the failure.
                error = ExceptionFactory.toModuleException("Uninstall Module#[" + this
                        + "] failed!", e);
            } finally {
                this.framework.moduleManager.fireFrameworkEvent(new FrameworkEvent(20, this,
                        this, error, trace.logFinal()));
            }

            if (error != null) {
                throw error;
            }
            break;
        default:
            throw new IllegalStateException("Unknown state!" + this.state);
        }
    }

    @Override
    public String getHeader(String name) {
        return getCurrentRevision().getArchiveHeader(name);
    }

    @Override
    public String getModuleName() {
        return getCurrentRevision().name;
    }

    @Override
    public String getLocation() {
        return getCurrentRevision().getSourceDir();
    }

    @Override
    public Class loadClass(String className) throws ClassNotFoundException {
        ClassLoader classLoader = getCurrentRevision().classLoader;
        // A revision with no class loader yet produces ClassNotFoundException rather than a
        // NullPointerException.
        if (classLoader == null) {
            throw new ClassNotFoundException("ClassLoader not create yet!");
        }
        return classLoader.loadClass(className);
    }

    @Override
    public String findLibrary(String libName) {
        ModuleInfo currentRevision = getCurrentRevision();
        // Searches the archive's "lib" subdirectory for the platform file name; on Android, "foo"
        // maps to "libfoo.so". Returns null if the archive, the directory or the file is missing.
        File libDir = (currentRevision.archive != null) ? currentRevision.archive.getSubDir("lib") : null;
        if (libDir != null && libDir.exists()) {
            File libFIle = new File(libDir, System.mapLibraryName(libName));
            return libFIle.exists() ? libFIle.getAbsolutePath() : null;
        }
        return null;
    }

    @Override
    public synchronized ModuleContext getModuleContext() {
        return this.moduleContext;
    }

    @Override
    public Version getVersion() {
        return getCurrentRevision().version;
    }

    final synchronized void attachFragment(ModuleImpl host, boolean isLazy) {
        //#isFragment
        if (!getCurrentRevision().isFragment()) {
            return;
        }
        // Attaching an INSTALLED fragment counts as resolving it.
        if (this.state == INSTALLED) {
            this.state = RESOLVED;
            this.framework.moduleManager.fireModuleEvent(new ModuleEvent(32, this));
        }
        // Only lazy attachment runs the fragment's activator, and only once, because afterwards
        // the field is no longer null. The activator is loaded through the host's class loader and
        // started with the host's context. Failures are logged, not thrown.
        if (isLazy && this.activator == null && !TextUtils
                .isEmpty(getCurrentRevision().activatorName)) {
            try {
                this.activator = createActivator(host.getCurrentRevision().classLoader);
                this.activator.onStart(host.moduleContext);
            } catch (Throwable e) {
                logger.e("invoke Fragment Module-Activator failed!", e);
            }
        }
    }

    private ModuleActivator createActivator(ClassLoader classLoader) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Builds the activator through its no-argument constructor from whichever loader is passed
        // in, so fragments can resolve it through their host.
        String activatorName = getCurrentRevision().activatorName;
        return !TextUtils.isEmpty(activatorName)
                ? (ModuleActivator) classLoader.loadClass(activatorName).newInstance() : null;
    }

    public final boolean isActive() {
        // Treats state as a bit field: the result is true when state shares any bit with the mask
        // 60.
        return (this.state & 60) != 0;
    }

    public final String getPackageName() {
        return getCurrentRevision().packageName;
    }

    @Override
    public String toString() {
        // Depends on the current revision, so it throws while revisions is empty.
        return "Module@" + hashCode() + "{name: " + getModuleName() + ", version:" + getVersion()
                + ", package:" + getCurrentRevision().packageName + "}";
    }
}
