/*
 * Builds the shared framework context from an Application and a FrameworkConfig. The constructor
 * reads debug switches from the config properties, then resolves the process name through three
 * fallbacks. It records the package name and the host class loaders, and finally creates the
 * SystemModule, which receives this context. The resolver, class-loader registry, event
 * dispatcher, storage and installer fields are not set by the constructor. findModule and
 * registerListener depend on some of them being assigned first.
 */
package com.uc.base.aerie;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.uc.base.aerie.log.Logger;

/**
 * 应用框架上下文.
 */
public final class Framework2 {
    Framework2(Application context, FrameworkConfig config) {
        // config must be assigned before DebugFlags is built, because its constructor reads
        // config.properties through getBooleanProperty.
        this.config = config;
        this.debugFlags = new DebugFlags(this);
        PrefixedLogger.setDelegate(config.logger);

        this.application = context;
        // 依次通过 /proc、ActivityManager、ApplicationInfo 获取进程名字
        String name = RandomNames.readCmdlineName();
        if (TextUtils.isEmpty(name)) {
            name = RandomNames.findProcessName(context);
            if (TextUtils.isEmpty(name)) {
                ApplicationInfo info = context.getApplicationInfo();
                // If every source fails and ApplicationInfo is null, processName stays null or
                // empty.
                if (info != null) {
                    // An empty ApplicationInfo.processName falls back to the package name.
                    if (TextUtils.isEmpty(info.processName))
                        name = context.getPackageName();
                    else
                        name = info.processName;
                }
            }
        }
        this.processName = name;
        if (debugFlags.debugFramework)
            LOG.i("Init host process name: " + processName);
        this.packageName = context.getPackageName();
        if (debugFlags.debugFramework)
            LOG.i("Init host package name: " + packageName);
        this.classLoader = getClass().getClassLoader();
        // The parent loader is whatever the host loader delegates to, captured once here.
        this.parentClassLoader = this.classLoader.getParent();

        // Created last so the system module sees a context whose config, flags, names and loaders
        // are already filled in.
        this.framework = new SystemModule(this);

        if (debugFlags.debugFramework)
            LOG.i("Create FrameworkContext successful!");
    }

    /**
     * Not assigned by the constructor; findModule dereferences it, so it must be set before any
     * lookup.
     */
    Resolver repository;

    ServiceRegistry classLoaderManager;

    final public DebugFlags debugFlags;

    /**
     * 根据给定的模块名字（它的Package name, 不是Symbolic name）查找一个模块的信息。如果该模块找不到或是宿主自身，返回null。
     * 
     * @param packageName 模块的名字.
     * @return 模块 {@link HostedModule} 的信息或null.
     */
    public final HostedModule findModule(String packageName) {
        // Asks the resolver for the module's info by package name.
        ModuleInfo agent = repository.searchProvider(packageName);
        // A result whose package name equals the host application's own is treated as not found,
        // so the host never comes back as a hosted module.
        if (agent != null
                && !TextUtils.equals(agent.packageName, application
                        .getPackageName()))
            return new LoadedModuleAdapter(this, agent);
        return null;
    }

    public final Application application;

    /**
     * 当前应用的进程名字.
     */
    public final String processName;

    /**
     * 当前应用的包名字.
     */
    public final String packageName;

    /**
     * Not assigned by the constructor; registerListener needs it to be set.
     */
    EventDispatcher moduleManager;

    ModuleStorage componentManager;

    ModuleInstaller serviceRegistry;

    /** Host代码的类加载器（宿主模块的类加载器）. */
    ClassLoader classLoader;

    /** Host类加载器的父类加载器. */
    ClassLoader parentClassLoader;

    /**
     * 系统模块的信息（ {@link HostedModule}对象）.
     */
    public final SystemModule framework;

    /**
     * 注册一个 {@link ModuleListener}.
     */
    final void registerListener(ModuleListener listener) {
        // Listeners are always registered under the system module's context rather than a
        // caller's.
        moduleManager.addModuleListener(framework.moduleContext, listener);
    }

    public final FrameworkConfig config;

    final static Logger LOG = LoggerFactory.newLogger("FrameworkContext");

    /**
     * Only the literal "true" in any letter case yields true. Any other present value, e.g. "yes",
     * yields false, and a missing key yields defaultValue.
     */
    final boolean getBooleanProperty(String key, boolean defaultValue) {
        String value;
        value = config.properties.getProperty(key);
        if (value != null)
            return Boolean.valueOf(value);
        return defaultValue;
    }

    /**
     * Reads each switch once at construction, so later property changes have no effect.
     * debugFramework, enableAndroidHack, debugAndroidHack and patchClassLoader default to true,
     * and the rest default to false.
     */
    public final static class DebugFlags {
        DebugFlags(Framework2 frameworkContext) {
            debugFramework = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.debug.framework", true);
            enableAndroidHack = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.debug.enableAndroidHack", true);
            debugResolver = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.debug.resolver", false);
            debugServices = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.debug.services", false);
            debugModules = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.debug.modules", false);
            debugStorage = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.debug.storage", false);
            debugLoadApk = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.debug.loadapk", false);
            debugAndroidHack = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.debug.androidHack", true);
            debugAndroidService = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.debug.androidService", false);
            patchClassLoader = frameworkContext.getBooleanProperty(
                    "com.uc.aerie.patchClassLoader", true);
        }

        public final boolean debugFramework;

        public final boolean enableAndroidHack;

        public final boolean debugResolver;

        public final boolean debugServices;
        
        public final boolean debugModules;

        public final boolean debugStorage;

        public final boolean debugLoadApk;

        public final boolean debugAndroidHack;

        public final boolean debugAndroidService;

        /** Whether module dex files and libraries are added to the host's PathClassLoader. */
        public final boolean patchClassLoader;
    }
}
