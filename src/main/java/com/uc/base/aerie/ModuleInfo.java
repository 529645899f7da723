/*
 * Holds one generation of a module. The first constructor validates and reads manifest headers
 * from a module archive; the second builds the host's system generation from the framework config.
 * resolve() merges matching fragment generations into this wiring, asks the repository to resolve
 * it, attaches the fragments and creates the class loader, and detaches the fragments again on a
 * ModuleException. attachEagerModules() needs the ClassSource that resolve() creates; it attaches
 * eager fragments and then the module's own archive. unwire() unresolves the wiring and detaches
 * every attached fragment generation.
 */
package com.uc.base.aerie;

import android.text.TextUtils;
import android.util.Log;

import com.uc.base.aerie.dexpatch.ClassLoaderPatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * A generation of a module: the headers parsed from its manifest, its wiring and its class loader.
 */
final class ModuleInfo {

    final Framework2 framework;
    final ModuleImpl module;
    final ModuleArchive archive;

    // parsed from manifest
    final String name;
    final Version version;
    final String buildSequence;
    final ModuleRequirement fragmentHost;
    final String activatorName;
    /**
     * When true, attach events report a new ModuleImpl built from this generation instead of
     * module.
     */
    boolean proxied;
    final String application;
    final String activationPolicy;
    /**
     * "host" or "independent"; only "host" generations have their archive resources merged into
     * the application's.
     */
    final String contextPolicy;

    // generated runtime
    final ModuleRevision wiring;
    /**
     * Fragment generations attached to this host; every change and snapshot holds this list's
     * monitor.
     */
    final List attachedGenerations;
    final String packageName;
    /** The CPU architecture the module is built for (Module-Architecture); null for any. */
    String architecture;
    /** Set when a newer revision replaced this one or its module was uninstalled. */
    boolean removed;
    /**
     * framework.classLoader for the system generation, otherwise the ClassSource made in
     * resolve(); null before resolve().
     */
    volatile ClassLoader classLoader;

    /**
     * Set from ApplicationInfo for the system generation; for archives getSourceDir fills it on
     * first use.
     */
    private String sourceDir;
    private volatile ClassSource moduleClassLoader;

    ModuleInfo(Framework2 framework, ModuleImpl module, ModuleArchive archive) {
        try {
            this.framework = framework;
            this.module = module;
            this.archive = archive;

            Properties headers = archive.properties;
            String version = ManifestParser.getHeader(headers, "Manifest-Version");
            // Only "2.0" and "2.1" are accepted; a missing header fails too.
            if (!"2.0".equals(version) && !"2.1".equals(version))
                throw new ModuleException("Only Manifest-Version: 2.0/2.1 are supported!", 13);
            this.name = ManifestParser.getHeader(headers, "Module-Name");
            if (TextUtils.isEmpty(this.name)) {
                throw new ModuleException("Module does not specify a valid Module-Name header!", 13);
            }
            try {
                // A missing or malformed version fails here, with the parse error's message in the
                // ModuleException.
                this.version = new Version(ManifestParser.getHeader(headers, "Module-Version"));
            } catch (Exception e) {
                throw new ModuleException("Module does not specify a valid Module-Version header. Got exception: " + e.getMessage(), 13);
            }

            String policy = ManifestParser.getHeader(headers, "Module-ActivationPolicy");
            // An empty header defaults to "lazy"; any value other than "lazy" or "eager" is
            // rejected.
            this.activationPolicy = TextUtils.isEmpty(policy) ? "lazy" : policy;
            if (!"lazy".equals(this.activationPolicy) &&
                    !"eager".equals(this.activationPolicy)) {
                throw new ModuleException("Module does not specify a valid Module-ActivationPolicy header.");
            }

            String context = ManifestParser.getHeader(headers, "Module-ContextPolicy");
            // An empty header defaults to "independent"; any value other than "host" or
            // "independent" is rejected.
            this.contextPolicy = TextUtils.isEmpty(context) ? "independent" : context;
            if (!"host".equals(this.contextPolicy) &&
                    !"independent".equals(this.contextPolicy)) {
                throw new ModuleException("Module does not specify a valid Module-ContextPolicy header.");
            }

            this.attachedGenerations = new ArrayList();
            this.wiring = new ModuleRevision(framework, this, headers);

            // A non-empty Fragment-Host makes this generation a fragment; isFragment() tests
            // exactly this.
            String host = headers.getProperty("Fragment-Host");
            if (!TextUtils.isEmpty(host)) {
                this.fragmentHost = new ModuleRequirement(this, headers);
            } else {
                this.fragmentHost = null;
            }
            this.sourceDir = null;

            this.buildSequence = ManifestParser.getHeader(headers, "Module-BuildSequence");
            this.architecture = ManifestParser.getHeader(headers, "Module-Architecture");
            this.activatorName = ManifestParser.getHeader(headers, "Module-Activator");
            // Fragments never get a package name or application; an empty Module-Application also
            // becomes null.
            this.packageName = (fragmentHost == null ? ManifestParser.getHeader(headers, "Module-PackageName") : null);
            String app = (fragmentHost == null ? ManifestParser.getHeader(headers, "Module-Application") : null);
            this.application = TextUtils.isEmpty(app) ? null : app;
        } catch (Throwable t) {
            // Rethrows the ModuleException or any other throwable unwrapped.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /*
    Generation of the system (host) module
     */
    ModuleInfo(Framework2 framework, ModuleImpl module) {
        try {
            this.framework = framework;
            this.module = module;
            this.archive = null;

            // Headers come from the framework config, and the package name from the framework, not
            // from an archive.
            Properties headers = framework.config.properties;
            this.packageName = framework.packageName;
            this.name = ManifestParser.getHeader(headers, "Module-Name");
            if (TextUtils.isEmpty(this.name)) {
                throw new ModuleException("Module does not specify a valid Module-Name header!", 13);
            }
            try {
                this.version = new Version(ManifestParser.getHeader(headers, "Module-Version"));
            } catch (Exception e) {
                throw new ModuleException("Module does not specify a valid Module-Version header. Got exception: " + e.getMessage(), 13);
            }

            this.buildSequence = ManifestParser.getHeader(headers, "Module-BuildSequence");
            this.sourceDir = framework.application.getApplicationInfo().sourceDir;
            this.wiring = new ModuleRevision(framework, this, headers);
            this.attachedGenerations = new ArrayList();
            // Fixed policies: the system module is lazy and always uses the host context.
            this.activationPolicy = "lazy";
            this.contextPolicy = "host";
            // the system module has no activator or application
            this.activatorName = null;
            this.application = null;
            this.fragmentHost = null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Null for the system generation, which has no archive.
     */
    String getArchiveHeader(String key) {
        return archive != null ? archive.getProperty(key) : null;
    }

    boolean isIndependentContext() {
        return TextUtils.equals(this.contextPolicy, "independent");
    }

    boolean isFragment() {
        return fragmentHost != null;
    }

    /**
     * Computed at most once per non-null result; without an archive, and with no value set, it
     * stays null.
     */
    String getSourceDir() {
        if (sourceDir == null && archive != null) {
            sourceDir = archive.revision.getArchiveFile().getAbsolutePath();
        }
        return sourceDir;
    }

    /**
     * Each generation found by findMatchingModules must be a fragment, since its fragmentHost is
     * dereferenced. The steps run in order: merge, resolve, attach, then loader. A resolve error
     * string that is neither null nor empty aborts the rest.
     */
    void resolve() {
        try {
            Collection deps = framework.serviceRegistry.findMatchingModules(this);
            try {
                // 1. collect all fragments
                for (Iterator i = deps.iterator(); i.hasNext(); ) {
                    ModuleInfo dependent = (ModuleInfo) i.next();
                    synchronized (this.wiring.fragments) {
                        // Adds the fragment's wiring to ours, registers its provided capabilities
                        // in the repository under this wiring, merges them into our provided set,
                        // and records this host on the fragment's requirement and in
                        // attachedGenerations.
                        this.wiring.fragments.add(dependent.wiring);
                    }
                    this.wiring.framework.repository.addRevision(this.wiring, dependent.wiring.provided, new HashSet().iterator());
                    this.wiring.provided.addAll(dependent.wiring.provided);
                    synchronized (dependent.fragmentHost.fragments) {
                        dependent.fragmentHost.fragments.add(this);
                    }
                    synchronized (attachedGenerations) {
                        attachedGenerations.add(dependent);
                    }
                }

                this.wiring.resolveError = this.wiring.framework.repository.resolveRevision(this.wiring.info.wiring);
                if (!TextUtils.isEmpty(this.wiring.resolveError)) {
                    throw new ModuleException("resolve failed!" + (this.wiring.resolveError == null ? "" : this.wiring.resolveError), 14);
                }

                // 2. attach it to provider
                for (Iterator i = deps.iterator(); i.hasNext(); ) {
                    ModuleInfo dependent = (ModuleInfo) i.next();
                    // Fragments are attached only after resolve succeeded; false here, true in
                    // attachEagerModules.
                    dependent.module.attachFragment(this.module, false);
                }

                // 3. create module classloader
                if (module instanceof SystemModule) {
                    // The system generation keeps the framework's loader; a ClassSource wrapping
                    // it is installed as that loader's parent, and failures there are ignored so
                    // resolve still succeeds.
                    this.classLoader = framework.classLoader;
                    // failures here are ignored
                    try {
                        moduleClassLoader = new ClassSource(framework, this, this.classLoader);
                        ClassLoaderPatcher.setParentLoader(this.classLoader, moduleClassLoader);
                    } catch (Exception e) {
                        // 容错处理
                        FrameworkConfig config = framework.config;
                    }
                } else {
                    // Other generations get a ClassSource whose parent loader ClassSource chooses
                    // itself.
                    this.classLoader = moduleClassLoader = new ClassSource(framework, this, null);
                }
            } catch (ModuleException e) {
                // Only a ModuleException undoes step 1, for each fragment found.
                for (Iterator i = deps.iterator(); i.hasNext(); ) {
                    ModuleInfo dependent = (ModuleInfo) i.next();
                    detachGeneration(dependent);
                }
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /*
    Attaches the eager fragments, then this module's own archive.
     */
    void attachEagerModules() {
        // Throws if resolve() has not created the ClassSource. Stops at the first eager fragment
        // that fails, and skips the module's own archive in that case.
        try {
            if (moduleClassLoader == null) {
                throw new ModuleException("ClassLoader is null!", 2);
            }
            List errors = new ArrayList();
            // 1. attach eager fragments
            boolean attached = true;
            for (Iterator iterator = attachedGenerations.iterator(); iterator.hasNext(); ) {
                ModuleInfo dep = (ModuleInfo) iterator.next();
                // lazy fragments are attached on demand
                if (!TextUtils.equals(dep.activationPolicy, "eager")) {
                    continue;
                }

                attached = moduleClassLoader.attachModuleArchive(dep, dep.archive, true, errors);
                if (!attached) {
                    break;
                }

                // Reached only after the fragment's archive attached.
                dep.module.attachFragment(module, true);
            }

            // 2. attach module's archive
            if ((attached && !(module instanceof SystemModule) ?
                    !moduleClassLoader.attachModuleArchive(this, archive, false, errors) : !attached) && !errors.isEmpty()) {
                // Reached when the own archive failed to attach (not for the system module, which
                // has none), or a fragment failed, and some error was recorded. For example, a
                // failed fragment with one error gives a message ending in "[1/1]" and that error
                // as cause.
                Exception cause = (Exception) errors.get(0);
                StringBuilder sb = new StringBuilder("Attach module archive failed!");
                sb.append("\n Suppressed:\n");
                for (int i = 0; i < errors.size(); i++) {
                    sb.append("    [").append(i + 1).append("/").append(errors.size()).append("] ");
                    sb.append(errors.get(i));
                    sb.append(Log.getStackTraceString((Throwable) errors.get(i)));
                }
                throw new ModuleException(sb.toString(), cause);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Undoes step 1 of resolve() for one fragment: wiring, repository capabilities, provided set,
     * the fragment's host list and attachedGenerations.
     */
    private void detachGeneration(ModuleInfo dep) {
        synchronized (this.wiring.fragments) {
            this.wiring.fragments.remove(dep.wiring);
        }
        this.wiring.framework.repository.removeRevision(this.wiring, dep.wiring.provided, new HashSet().iterator(), true);
        this.wiring.provided.removeAll(dep.wiring.provided);
        synchronized (dep.fragmentHost.fragments) {
            dep.fragmentHost.fragments.remove(this);
        }
        synchronized (attachedGenerations) {
            attachedGenerations.remove(dep);
        }
    }

    boolean unwire() {
        // The returned value comes from the wiring alone; detaching fragments below does not
        // change it.
        boolean unwired = this.wiring.unresolve(true);
        ModuleInfo[] dependents;
        synchronized (attachedGenerations) {
            // A snapshot copy, because detachGeneration removes entries from attachedGenerations
            // while the loop runs.
            dependents = (ModuleInfo[]) attachedGenerations.toArray(new ModuleInfo[attachedGenerations.size()]);
        }
        for (int i = 0; i < dependents.length; i++) {
            ModuleInfo dependentGeneration = dependents[i];
            detachGeneration(dependentGeneration);
        }
        return unwired;
    }

    /**
     * Version and package name may be null for some generations and print as "null".
     */
    public String toString() {
        return "ModuleGeneration@" + hashCode() + "{name: " + name + ", version:" + version + ", package:" + packageName +  "}";
    }

}
