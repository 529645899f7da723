/*
 * The framework's own module. The first init or start builds the framework's managers, creates a
 * module object for each stored archive, and optionally installs the Android hooks; start then
 * resolves the current revision, attaches eager modules and marks the module started. State moves
 * from 2 or 4, to 8 after initialisation, to 32 once started; both entry points are synchronized
 * and reject any other state. Stopping, uninstalling and updating this module are refused.
 */
package com.uc.base.aerie;

import com.uc.base.aerie.log.Logger;

import java.io.InputStream;
import java.util.List;

/**
 * The framework's own module.
 */

final class SystemModule extends ModuleImpl implements Framework {
    static final Logger logger2 = LoggerFactory.newLogger("SystemModule");

    SystemModule(Framework2 framework) {
        super(framework);
    }

    public final synchronized void init() {
        switch (state) {
            case 2:
            case 4:
                doInit();
                break;
            // Already initialised or started, so calling init again has no effect.
            case 8:
            case 32:
            // skipping
            break;
            default:
                throw new IllegalStateException("INTERNAL ERROR, Illegal state, " + state);
        }
    }

    /**
     * State 8 is set first, so an exception later in this method still leaves the module counted
     * as initialised, and a following start skips straight to resolving. The managers must exist
     * before the loop below, which reads the installer just created; an archive that fails to load
     * is logged and skipped without stopping initialisation.
     */
    private synchronized void doInit() {
        state = 8;
        moduleContext = new ModuleContextImpl(framework, this);
        ModuleInfo revision = new ModuleInfo(framework, this);
        synchronized (revisions) {
            revisions.add(0, revision);
        }

        framework.repository = new Resolver(framework);
        framework.moduleManager = new EventDispatcher(framework);
        framework.componentManager = new ModuleStorage(framework);
        framework.classLoaderManager = new ServiceRegistry(framework);
        framework.serviceRegistry = new ModuleInstaller(framework);

        // load every stored module
        ModuleInstaller installer = framework.serviceRegistry;
        if (installer.config.debugFlags.debugModules) {
            ModuleInstaller.logger.i("Begin to loadAllModules modules ...");
        }
        List archives = installer.config.componentManager.getModules();
        for (int i = 0; i < archives.size(); i++) {
            ModuleArchive archive = (ModuleArchive) archives.get(i);
            try {
                ModuleImpl module = new ModuleImpl(installer.config, archive);
                synchronized (installer.modules) {
                    installer.modules.add(module);
                }
            } catch (Exception e) {
                ModuleInstaller.logger.e("Load module from " + archive + " failed!", e);
            }
        }
        if (installer.config.debugFlags.debugModules) {
            ModuleInstaller.logger.i("Finish loadAllModules modules.");
        }

        if (framework.debugFlags.enableAndroidHack) {
            AndroidHack.init(framework,
                    framework.framework.getModuleContext(),
                    framework.application);
        }

        if (framework.debugFlags.debugFramework) {
            Framework2.LOG.i("Init Framework complete!");
        }
    }

    /**
     * State 32 means already started; states 2 and 4 are initialised here first.
     */
    public final synchronized void start() {
        switch (state) {
            case 2:
            case 4:
            case 8:
                break;
            case 32:
                // skipping
                return;
            default:
                throw new IllegalStateException("INTERNAL ERROR, Illegal state, " + state);
        }

        ModuleException failure = null;
        // Whatever happens, a framework event of type 1 is fired in finally, carrying the trace
        // and either the wrapped failure or null; the failure is rethrown only afterwards. If
        // resolving fails the state stays 8, and start may be retried without repeating doInit.
        OperationTrace trace = new OperationTrace(logger2, "system:start");
        try {
            if (2 == state || 4 == state) {
                doInit();
                trace.logPeriod("doInit success!");
            }
            getCurrentRevision().resolve();
            getCurrentRevision().attachEagerModules();
            state = 32;
        } catch (Throwable th) {
            failure = ExceptionFactory.toModuleException("Start SystemModule failed!", th);
            logger2.e("start SystemModule failed!", th);
        } finally {
            framework.moduleManager.fireFrameworkEvent(
                    new FrameworkEvent(1, this, null, failure, trace.logFinal()));
        }

        if (failure != null) {
            throw failure;
        }
    }

    public final synchronized void stop() {
        // Always throws ModuleException with code 1; uninstall and both update variants below do
        // the same.
        throw new ModuleException("Unsupported operation!", 1);
    }

    public final void uninstall() {
        throw new ModuleException("Unsupported operation!", 1);
    }

    public final void update(InputStream in) throws ModuleException {
        throw new ModuleException("Unsupported operation!", 1);
    }

    public final void update(String url) throws ModuleException {
        throw new ModuleException("Unsupported operation!", 1);
    }

    // metadata
    public final String getModuleName() {
        return getCurrentRevision().name;
    }

    public final String getHeader(String name) {
        return getCurrentRevision().getArchiveHeader(name);
    }
}
