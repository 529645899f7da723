/*
 * Gives one module a handle on the framework. Installing and listing modules go to the service
 * registry; listeners go to the event dispatcher in framework.moduleManager; service registration
 * and lookup go to framework.classLoaderManager. Each call passes this context or its module as
 * the owner. Module and framework listeners are stored as entries pairing this context with the
 * listener, so removal passes a fresh entry for the same pair, and those collections are changed
 * while holding their monitor.
 */
package com.uc.base.aerie;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Context given to a module for interacting with the framework: modules, services and listeners.
 */
final class ModuleContextImpl implements ModuleContext {

    final ModuleImpl module;
    final Framework2 framework;

    ModuleContextImpl(Framework2 framework, ModuleImpl bundle) {
        this.framework = framework;
        this.module = bundle;
    }

    /**
     * Reads a header of this module, not a system property.
     */
    public String getProperty(String key) {
        return module.getHeader(key);
    }

    public Module installModule(InputStream inputStream) {
        return framework.serviceRegistry.installModule(this, inputStream);
    }

    public Module installModule(String location) {
        return framework.serviceRegistry.installModule(this, location);
    }

    /**
     * Removes non-matching entries from the list getModuleList returns, walking backwards so
     * removals never shift indexes still to be visited: [a, b, a] with name "a" leaves [a, a].
     * TextUtils.equals lets a null name match modules with a null name.
     */
    public Module[] getModule(String name) {
        List modules = framework.serviceRegistry.getModuleList();

        for (int i = modules.size() - 1; i >= 0; i--) {
            ModuleImpl bundle = (ModuleImpl) modules.get(i);
            if (!TextUtils.equals(name, bundle.getModuleName())) {
                modules.remove(i);
            }
        }

        return (Module[]) modules.toArray(new Module[modules.size()]);
    }

    /**
     * Every module in the registry's list, in that list's order.
     */
    public Module[] getModules() {
        List modules = framework.serviceRegistry.getModuleList();
        return (Module[]) modules.toArray(new Module[modules.size()]);
    }

    public void addServiceListener(ServiceListener listener, String filter) {
        // The filter goes to the dispatcher unparsed here, so a bad filter surfaces as
        // InvalidSyntaxException from there.
        framework.moduleManager.addServiceListener(this, listener, filter);
    }

    public void addServiceListener(ServiceListener listener) {
        try {
            framework.moduleManager.addServiceListener(this, listener, null);
        } catch (InvalidSyntaxException e) {
            // not thrown for a null filter
        }
    }

    public void removeServiceListener(ServiceListener listener) {
        // Removal is keyed by this context and the listener, so only a listener this context added
        // is affected.
        framework.moduleManager.serviceListeners.removeEntry(this, listener);
    }

    public void addModuleListener(ModuleListener listener) {
        framework.moduleManager.addModuleListener(this, listener);
    }

    public void removeModuleListener(ModuleListener listener) {
        EventDispatcher manager = framework.moduleManager;
        EventDispatcher.ListenerEntry entry = new EventDispatcher.ListenerEntry(this, listener);
        synchronized (manager.moduleListeners) {
            // Locked like the add path so removal does not interleave with other changes to the
            // same collection.
            manager.moduleListeners.remove(entry);
        }
    }

    public void addFrameworkListener(FrameworkListener listener) {
        EventDispatcher manager = framework.moduleManager;
        EventDispatcher.ListenerEntry entry = new EventDispatcher.ListenerEntry(this, listener);
        synchronized (manager.frameworkListeners) {
            manager.frameworkListeners.add(entry);
        }
    }

    public void removeFrameworkListener(FrameworkListener listener) {
        EventDispatcher manager = framework.moduleManager;
        EventDispatcher.ListenerEntry entry = new EventDispatcher.ListenerEntry(this, listener);
        synchronized (manager.frameworkListeners) {
            manager.frameworkListeners.remove(entry);
        }
    }

    /**
     * Registered with this context's module as owner, so getRegisteredServices later finds it.
     */
    public ServiceRegistration registerService(String className, Object service, Map properties) {
        return framework.classLoaderManager.registerService(module, className, service, properties);
    }

    public ServiceRegistration registerService(String className, ServiceFactory serviceFactory, Map properties) {
        return framework.classLoaderManager.registerService(module, className, serviceFactory, properties);
    }

    public ServiceReference getServiceReference(String className) {
        return framework.classLoaderManager.getServiceReference(className);
    }

    /**
     * Converts each matching registration into its reference; no match gives an empty array. A
     * non-empty result has runtime type ServiceReferenceImpl[].
     */
    public ServiceReference[] getServiceReferences(String className, String filter) {
        Set registrations = framework.classLoaderManager.findServices(className, filter);
        ServiceReference[] refs;

        if (registrations.size() > 0) {
            ArrayList list = new ArrayList();
            for (Iterator i = registrations.iterator(); i.hasNext(); ) {
                ServiceRegistry.ServiceRegistrationImpl registration = (ServiceRegistry.ServiceRegistrationImpl) i.next();
                list.add(registration.getReference());
            }
            refs = (ServiceReference[]) list.toArray(new ServiceRegistry.ServiceReferenceImpl[list.size()]);
        } else {
            refs = new ServiceReference[0];
        }
        return refs;
    }

    public ServiceReference[] getRegisteredServices() {
        return framework.classLoaderManager.getServiceReferencesOf(module);
    }

    public Object getService(ServiceReference reference) {
        // The module is passed as the consumer, so get and unget are counted against this module.
        return ServiceRegistry.getService(module, reference);
    }

    public boolean ungetService(ServiceReference reference) {
        return ServiceRegistry.ungetService(module, reference);
    }

    public Context getHostContext() {
        return framework.application;
    }

    public String getDataDir() {
        // The module's own storage directory, as an absolute path.
        return module.storage.getAbsolutePath();
    }

    public Module getModule() {
        return module;
    }


}
