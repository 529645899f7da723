/*
 * Declares what a module can do through the framework. It can read properties, install, list and
 * find modules, register and look up services, and add or remove listeners for service, module and
 * framework events.
 */
package com.uc.base.aerie;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;

/**
 * What a module sees of the framework: installing and finding modules, services, and the
 * listeners for module, service and framework events.
 */
public interface ModuleContext {
    String getProperty(String key);

    Module installModule(InputStream inputStream);

    Module installModule(String location);

    /**
     * Returns an array for one name, so more than one module can come back for that name.
     */
    Module[] getModule(String name);

    Module[] getModules();

    void addServiceListener(ServiceListener listener, String filter);

    void addServiceListener(ServiceListener listener);

    void removeServiceListener(ServiceListener listener);

    void addModuleListener(ModuleListener listener);

    void removeModuleListener(ModuleListener listener);

    void addFrameworkListener(FrameworkListener listener);

    void removeFrameworkListener(FrameworkListener listener);

    ServiceRegistration registerService(String className, Object service, Map properties);

    /**
     * Registers either a ready service object or a ServiceFactory under a class name, with a
     * properties map.
     */
    ServiceRegistration registerService(String className, ServiceFactory serviceFactory, Map properties);

    ServiceReference getServiceReference(String className);

    /**
     * Takes a class name and a filter string and can return several references.
     */
    ServiceReference[] getServiceReferences(String className, String filter);

    ServiceReference[] getRegisteredServices();

    Object getService(ServiceReference reference);

    boolean ungetService(ServiceReference reference);

    Context getHostContext();

    String getDataDir();

    Module getModule();
}
