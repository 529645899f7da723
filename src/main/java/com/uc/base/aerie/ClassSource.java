/*
 * Loads classes and native libraries for one module generation. Class lookups try four sources in
 * turn: configured host classes, then the dex files attached to this loader, then the provider
 * named by the generation's wiring, and last the generation's own archive, attached on demand
 * before its module is started. attachModuleArchive opens an archive's dex file and records it,
 * optionally patches it and its lib directory into a PathClassLoader parent, merges resources for
 * host-context callers, and fires a framework event. Fragment archives go to the front of the
 * search lists. findClass and loadFromDexFiles share per-thread state: a pending
 * ClassNotFoundException slot and a list of suppressed errors that become the final exception's
 * message and cause.
 */
package com.uc.base.aerie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.uc.base.aerie.dexpatch.ClassLoaderPatcher;
import com.uc.base.aerie.log.Logger;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class loader of a module generation: loads from its attached dex files first, then from wired providers.
 */
public final class ClassSource extends ClassLoader {

    /**
     * Used for attach timing traces only when debugLoadApk is set, and for logging patch and
     * resource-merge failures.
     */
    private static final Logger logger = LoggerFactory.newLogger("ModuleClassLoader");

    private final Framework2 framework;
    private final ModuleInfo generation;
    /**
     * Searched front to back by loadFromDexFiles; fragment dex files are inserted at index 0, so
     * they shadow classes of archives attached earlier. Copy-on-write lets a scan run while
     * another thread attaches an archive.
     */
    private final List dexFiles = new CopyOnWriteArrayList();
    /**
     * Starts with the java.library.path entries and the generation's lib directory; later lib
     * directories are appended, or prepended for fragments. findLibrary returns the first
     * directory that holds the file.
     */
    private final List libraryPaths = new CopyOnWriteArrayList();
    /**
     * Archives attached without error; a hit makes attachModuleArchive return true without opening
     * the archive again.
     */
    private final Set attachedArchives = new CopyOnWriteArraySet();

    /**
     * Passed to DexFile.loadClass as the defining loader, so classes from attached dex files
     * report this loader.
     */
    private final ClassLoader parentLoader;
    /**
     * Null when the constructor got framework.classLoader itself (the system generation);
     * otherwise framework.classLoader, which findClass tries first for configured host classes.
     */
    private final ClassLoader hostLoader;
    /**
     * Per-thread slot: loadFromDexFiles clears it around each scan, and a failing findClass on the
     * same thread stores its exception here, so a failure nested inside a scan is reported by that
     * scan.
     */
    private ThreadLocal pendingNotFound = new ThreadLocal();
    private ThreadLocal suppressedErrors = new ThreadLocal();
    /**
     * Once true, findClass no longer attaches the archive and starts the module, so class loads
     * made by start() cannot re-enter that path.
     */
    private AtomicBoolean resolvingModules = new AtomicBoolean(false);

    ClassSource(Framework2 framework, ModuleInfo generation, ClassLoader hostLoader) {
        // The standard parent: ClassLoader.loadClass asks framework.parentClassLoader before
        // calling findClass.
        super(framework.parentClassLoader);
        this.framework = framework;
        this.generation = generation;
        // The given host loader if any; otherwise, with patchClassLoader set on API 14 or later, a
        // HostDexClassLoader that forwards back to this loader; otherwise this loader itself.
        this.parentLoader = hostLoader != null ? hostLoader :
                (framework.debugFlags.patchClassLoader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? new HostDexClassLoader(this, framework.parentClassLoader) : this;
        this.hostLoader = hostLoader == framework.classLoader ? null : framework.classLoader;

        // For a value "a:b" this adds "a" and then "b", ahead of any module lib directory.
        String property = System.getProperty("java.library.path");
        if (!TextUtils.isEmpty(property)) {
            Collections.addAll(libraryPaths, property.split(":"));
        }
        // The system generation has no archive and so adds no lib directory.
        if (generation.archive != null) {
            // add library dir
            File libDir = generation.archive.getSubDir("lib");
            libraryPaths.add(libDir.getAbsolutePath());
        }
    }

    /**
     * The unchecked cast to T lets checked throwables such as ClassNotFoundException leave methods
     * that declare none, without wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Skips parent delegation: returns a class this loader already defined, else goes straight to
     * findClass, which throws ClassNotFoundException on a miss.
     */
    public Class loadClassSafely(String name) {
        Class ret = findLoadedClass(name);
        if (ret != null) {
            return ret;
        }
        return findClass(name);
    }

    @Override protected Class findClass(String className) {
        try {
            // One list per thread, reused and cleared on each call, that collects every failure
            // seen while looking up this name.
            List errors = (ArrayList) suppressedErrors.get();
            if (errors == null) {
                errors = new ArrayList();
                suppressedErrors.set(errors);
            } else {
                errors.clear();
            }

            Class ret = null;

            // For "a.b.C" pkgName is "a.b"; a name with no dot keeps pkgName empty, so only the
            // exact-name rule can match.
            String pkgName = "";
            int i = className.lastIndexOf('.');
            if (i >= 0)
                pkgName = className.substring(0, i);

            boolean hostPrior = false;
            if (hostLoader != null) {
                Set hostClasses = framework.config.hostClasses;
                // A class matches by its exact name or by a "pkg.*" entry for its own package:
                // "a.b.*" covers "a.b.C" but not "a.b.c.D", whose package is "a.b.c".
                hostPrior = (!TextUtils.isEmpty(className) && hostClasses.contains(className))
                        || (!TextUtils.isEmpty(pkgName) && hostClasses.contains(pkgName + ".*"));
            }

            // classes and packages configured as host classes come from the host loader
            if (hostPrior) {
                try {
                    ret = hostLoader.loadClass(className);
                } catch (ClassNotFoundException e) {
                    // A host miss is not final; lookup continues in the module's own dex files.
                    errors.add(e);
                }
            }

            // check local classes, without calling parent classloader
            if (ret == null) {
                ret = loadFromDexFiles(className, errors);
            }

            // check the providers wired to this module
            if (ret == null) {
                ret = loadFromWiredModules(className, pkgName, errors);
            }

            if (ret == null) {
                // starting the module loads classes through this method; do not enter this path again
                if (!resolvingModules.get()) {
                    ModuleArchive archive = generation.archive;
                    // Reached only when every other source failed: attach the generation's own
                    // archive (true also if already attached), start its module, and retry the dex
                    // files once.
                    if (archive != null && attachModuleArchive(generation, archive, false, errors)) {
                        try {
                            resolvingModules.set(true);
                            generation.module.start();
                            ret = loadFromDexFiles(className, errors);
                            if (ret != null) {
                                return ret;
                            }
                        } catch (ModuleException e) {
                            errors.add(e);
                        }
                    }
                }

                // Stored before throwing so an enclosing loadFromDexFiles scan on this thread adds
                // it to its own error list.
                ClassNotFoundException notFound = buildNotFoundException(className, errors);
                pendingNotFound.set(notFound);
                throw notFound;
            }
            // we have resolved the class
            return ret;
        } catch (Throwable t) {
            // Every throwable, including the ClassNotFoundException above, is rethrown unwrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * The message names the class and this loader; with errors, the first becomes the cause and
     * each is appended with its stack trace as "[i/n]", e.g. "[1/2] …" then "[2/2] …".
     */
    private ClassNotFoundException buildNotFoundException(String className, List errors) {

        String message = className + " at: " + this;
        Exception cause = null;
        if (!errors.isEmpty()) {
            cause = (Exception) errors.get(0);
            StringBuilder sb = new StringBuilder(message);
            sb.append("\n Suppressed:\n");
            for (int i = 0; i < errors.size(); i++) {
                sb.append("    [").append(i + 1).append("/").append(errors.size()).append("] ");
                sb.append(errors.get(i));
                sb.append(Log.getStackTraceString((Throwable) errors.get(i)));
            }
            message = sb.toString();
        }
        return new ClassNotFoundException(message, cause);
    }

    /**
     * Asks the wiring for the provider of the class or package. A fragment provider's archive is
     * attached into this loader at the front and the dex files are searched again; any other
     * provider is asked through its own class loader. Returns null when nothing is found.
     */
    private Class loadFromWiredModules(String className, String pkgName, List errors) {
        Class clazz;

        ModuleRevision component = generation.wiring.findProvider(className, pkgName);
        if (component != null) {
            ModuleInfo gen = component.info;
            // A provider with no generation info yields null without recording an error.
            if (gen == null) {
                return null;
            }

            if (gen.isFragment()) {
                // a fragment: attach its archive to this loader and load from our dex files
                if (gen.archive != null) {
                    attachModuleArchive(gen, gen.archive, true, errors);
                    clazz = loadFromDexFiles(className, errors);
                    if (clazz != null) {
                        return clazz;
                    }
                }
            } else {
                try {
                    ClassLoader loader = gen.classLoader;
                    if (loader != null) {
                        clazz = loader.loadClass(className);
                        if (clazz != null) {
                            return clazz;
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // Recorded so the final ClassNotFoundException lists the provider's failure
                    // too.
                    errors.add(e);
                }
            }
        }

        return null;
    }

    /**
     * Returns true if the archive is attached now or was earlier, false if any step failed; errors
     * may be null. caller decides resource merging by its context policy and appears in the attach
     * event.
     */
    boolean attachModuleArchive(ModuleInfo caller, ModuleArchive archive, boolean fragments, List errors) {
        // synchronized on the archive so that it is attached only once
        ModuleException exception = null;
        // The attached check and the attach run under the archive's monitor, so concurrent calls
        // for the same archive open it only once for this loader.
        synchronized (archive) {
            if (attachedArchives.contains(archive)) {
                return true;
            }
            OperationTrace trace;
            // Without debugLoadApk the trace gets no logger and so logs nothing.
            if (framework.debugFlags.debugLoadApk) {
                trace = new OperationTrace(logger, "attachArchive");
            } else {
                trace = new OperationTrace(null, "attachArchive");
            }
            try {
                DexFile dexFile = archive.openDexFile();
                if (dexFile != null) {
                    // Fragments go first, others last: with [A], attaching fragment F gives [F,
                    // A], and then module M gives [F, A, M].
                    int idx = fragments ? 0 : dexFiles.size();
                    dexFiles.add(idx, dexFile);
                }

                // Patching happens only when the parent loader is a PathClassLoader and
                // patchClassLoader is set.
                if (parentLoader instanceof PathClassLoader) {
                    try {
                        if (framework.debugFlags.patchClassLoader) {
                            ArrayList dexList = new ArrayList();
                            dexList.add(dexFile);
                            File optDir = archive.revision.resolve("odex");
                            ClassLoaderPatcher.addDexFiles2((PathClassLoader) parentLoader, dexList, optDir, fragments);
                        }
                    } catch (Exception e) {
                        // 容错处理
                        FrameworkConfig config = framework.config;
                        // A patch failure is only logged: exception stays null and the attach can
                        // still succeed.
                        logger.e("Add dexFile to PathClassLoader failed!", e);
                    }
                }
            } catch (Exception e) {
                exception = ExceptionFactory.toModuleException("attachArchive failed!" + archive, e);
                if (errors != null) {
                    errors.add(exception);
                }
            }
            trace.logPeriod("attach moduleArchive success!" + archive);
            // merge host resources
            if (exception == null) {
                try {
                    // Resources are merged into the application's resources only for a caller with
                    // the "host" context policy, and only with patchClassLoader set.
                    if (!caller.isIndependentContext()) {
                        Context context = framework.application;
                        if (framework.debugFlags.patchClassLoader) {
                            AndroidHack.addAssetPath(context.getResources(), archive.revision.getDexPath());
                        }
                        trace.logPeriod("attach archive Resources success!" + archive);
                    }
                } catch (Exception e) {
                    logger.e("Merge host resources failed!", e);
                    FrameworkConfig config = framework.config;
                    // A merge failure fails the attach, and the lib directory step below is then
                    // skipped.
                    exception = ExceptionFactory.toModuleException("merge resource failed!" + archive, e);
                    if (errors != null) {
                        errors.add(exception);
                    }
                }
            }

            if (exception == null) {
                // Runs only if dex and resource steps succeeded; an archive without a lib
                // directory adds no path.
                File libDir = archive.getSubDir("lib");
                if (libDir != null) {
                    if (parentLoader instanceof PathClassLoader) {
                        try {
                            if (framework.debugFlags.patchClassLoader) {
                                ArrayList dirs = new ArrayList();
                                dirs.add(libDir);
                                ClassLoaderPatcher.addNativePaths((PathClassLoader) parentLoader, dirs);
                            }
                        } catch (Exception e) {
                            logger.e("Add library path to PathClassLoader failed!", e);
                            FrameworkConfig config = framework.config;
                            exception = ExceptionFactory.toModuleException("addLibraryPath failed!" + archive, e);
                            if (errors != null) {
                                errors.add(exception);
                            }
                        }
                    }
                    // also searched by findLibrary
                    libraryPaths.add(fragments ? 0 : libraryPaths.size(), libDir.getAbsolutePath());
                    trace.logPeriod("attach moduleLibrary success!" + archive);
                }
            }
            // Fired on success and on failure, carrying the exception (null on success) and the
            // final trace; a proxied caller is reported as a new ModuleImpl built for its
            // generation.
            FrameworkEvent attachEvent = new FrameworkEvent(21, generation.module,
                    caller.proxied ? new ModuleImpl(framework, caller) : caller.module, exception, trace.logFinal());
            // "builtin" is true when the archive has a uri; "installedFromUri" copies the
            // archive's reinstalling flag.
            attachEvent.put("builtin", archive.uri != null);
            attachEvent.put("installedFromUri", archive.reinstalling);
            framework.moduleManager.fireFrameworkEvent(attachEvent);
            // Only a successful attach is recorded, so a failed archive is tried again on the next
            // call.
            if (exception == null) {
                attachedArchives.add(archive);
                return true;
            }
            return false;
        }
    }

    /**
     * Returns the first non-null result from the dex files in list order, using parentLoader as
     * defining loader. The pending slot is cleared before and after, so only a nested failure from
     * this scan is added to errors, and only when nothing was found.
     */
    private Class loadFromDexFiles(String className, List errors) {
        Class ret = null;
        pendingNotFound.set(null);
        for (Iterator i = dexFiles.iterator(); i.hasNext(); ) {
            DexFile dexFile = (DexFile) i.next();
            ret = dexFile.loadClass(className, parentLoader);
            if (ret != null) {
                break;
            }
        }

        ClassNotFoundException notFound = (ClassNotFoundException) pendingNotFound.get();
        if (ret == null && errors != null && notFound != null) {
            errors.add(notFound);
        }
        pendingNotFound.set(null);
        return ret;
    }


    /**
     * Maps the name with System.mapLibraryName, e.g. "foo" to "libfoo.so" on Android, and returns
     * the absolute path of the first existing regular file of that name in libraryPaths, or null.
     */
    @Override protected String findLibrary(String name) {
        String mappedName = System.mapLibraryName(name);
        for (Iterator i = libraryPaths.iterator(); i.hasNext(); ) {
            String dirPath = (String) i.next();
            File file = new File(dirPath, mappedName);
            if (file.exists() && file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public String toString() {
        return "ModuleClassLoader@" + hashCode() + "[gen: " + generation + "]";
    }

    /**
     * BaseDexClassLoader with empty dex and library paths whose class, library and toString calls
     * all forward to the owning ClassSource; classes defined through DexFile.loadClass with it as
     * loader still resolve through ClassSource.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) static final class HostDexClassLoader extends BaseDexClassLoader {

        private ClassSource moduleClassLoader;

        public HostDexClassLoader(ClassSource moduleClassLoader, ClassLoader hostLoader) {
            // Parent is the loader ClassSource passes in, framework.parentClassLoader.
            super("", null, "", hostLoader);
            this.moduleClassLoader = moduleClassLoader;
        }

        @Override public final String findLibrary(String name) {
            return moduleClassLoader.findLibrary(name);
        }

        @Override protected final Class findClass(String name) {
            return moduleClassLoader.findClass(name);
        }

        @Override protected final Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
            return moduleClassLoader.loadClass(name, resolve);
        }

        @Override public final Class loadClass(String name) throws ClassNotFoundException {
            return moduleClassLoader.loadClass(name);
        }

        @Override public final String toString() {
            return moduleClassLoader.toString();
        }
    }

}
