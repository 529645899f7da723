/*
 * In-memory registry of named services offered by modules. registerService wraps a service in a
 * ServiceRegistrationImpl, adds it to a shared set and fires a service event; lookups copy that
 * set and match by name and an optional LDAP-style filter over each registration's properties.
 * Each registration tracks a use count per consuming module and, for ServiceFactory services, the
 * object the factory made for that module, guarded by a state value that rejects reentrant calls.
 * Unregistering releases those objects, removes the registration from the set and fires a second
 * event.
 */
package com.uc.base.aerie;

import android.text.TextUtils;

import com.uc.base.aerie.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the services registered by modules.
 */

final class ServiceRegistry {
    private static final Logger logger = LoggerFactory.newLogger("Services");
    final Framework2 framework;
    /**
     * Registrations owned by all modules; every read or write synchronizes on this set, and
     * equality inside it is by name plus serviceId.
     */
    final Set registrations = new HashSet();

    ServiceRegistry(Framework2 framework) {
        this.framework = framework;
    }

    /**
     * An empty or null name registers nothing and returns null, and a null property map becomes an
     * empty one. The event is fired after the set's lock is released.
     */
    final ServiceRegistrationImpl registerService(ModuleImpl owner,
            String name, Object service, Map properties) {
        ServiceRegistrationImpl result = null;
        if (!TextUtils.isEmpty(name)) {
            if (properties == null) {
                properties = new HashMap();
            }
            result = new ServiceRegistrationImpl(this, owner, name, service, properties);
            synchronized (registrations) {
                registrations.add(result);
            }
            framework.moduleManager.fireServiceEvent(
                    new ServiceEvent(result.getReference()));
        }
        return result;
    }

    /**
     * Drops the owner's registrations from the set directly: unlike unregister, this calls no
     * ungetService, changes no registration state and fires no event.
     */
    final void removeServicesOf(ModuleImpl owner) {
        synchronized (registrations) {
            for (Iterator it = registrations.iterator(); it.hasNext();) {
                ServiceRegistrationImpl sr = (ServiceRegistrationImpl) it.next();
                if (sr.owner == owner) it.remove();
            }
        }
    }

    /**
     * With a null filter no LdapFilter is built, so the catch only satisfies the checked
     * exception. Among several registrations with the given name, the one with the smallest
     * serviceId (the earliest registered) wins; null when none match.
     */
    final ServiceReference getServiceReference(String name) {
        try {
            Set matched = findServices(name, null);
            if (matched.size() > 0) {
                List sorted = new ArrayList(matched);
                // compareTo compares this id with the other id, so the order is by ascending
                // serviceId.
                Collections.sort(sorted);
                ServiceRegistrationImpl sr = (ServiceRegistrationImpl) sorted.get(0);
                return sr.getReference();
            }
        } catch (InvalidSyntaxException e) {
            logger.e("this exception will never happen, how you get here?", e);
        }
        return null;
    }

    final ServiceReference[] getServiceReferencesOf(ModuleImpl owner) {
        List list = new ArrayList();
        synchronized (registrations) {
            Set snapshot = registrations;
            for (Iterator it = snapshot.iterator(); it.hasNext();) {
                ServiceRegistrationImpl sr = (ServiceRegistrationImpl) it.next();
                // Registrations without an owner are never returned, even when owner is null; the
                // result is an empty array when nothing matches.
                if (sr.owner == null || sr.owner != owner) continue;

                list.add(sr.getReference());
            }
        }
        return (ServiceReference[]) list.toArray(
                new ServiceReference[list.size()]);
    }

    final Set findServices(
            String name, String filter) {
        // Copying the set to an array under the lock lets filter matching, which takes each
        // registration's own lock in toProperties, run without holding the registry lock.
        ServiceRegistrationImpl[] registrations;
        synchronized (this.registrations) {
            registrations =
                    (ServiceRegistrationImpl[]) this.registrations.toArray(
                            new ServiceRegistrationImpl[this.registrations.size()]);
        }

        LdapFilter ldapFilter = null;
        if (!TextUtils.isEmpty(filter))
            ldapFilter = new LdapFilter(filter);

        Set matched = new HashSet();
        for (ServiceRegistrationImpl sr : registrations) {
            // TextUtils.equals treats two nulls as equal, so a null name matches only null-named
            // registrations, which registerService never creates.
            if (TextUtils.equals(sr.name, name)) {
                if (ldapFilter == null || ldapFilter.matches(sr.toProperties(), true))
                    matched.add(sr);
            }
        }
        return matched;
    }
    
    /**
     * A null reference gives null; any reference that is not a ServiceReferenceImpl fails the cast
     * with ClassCastException.
     */
    static Object getService(ModuleImpl owner, ServiceReference e) {
        ServiceReferenceImpl serviceReference = (ServiceReferenceImpl) e;
        return e != null ? serviceReference.registration.getService(owner) : null;
    }

    static boolean ungetService(ModuleImpl owner, ServiceReference e) {
        ServiceReferenceImpl serviceReference = (ServiceReferenceImpl) e;
        // Passes onlyWhenUnused as true, so a factory object is released only once the module's
        // use count reaches zero.
        return e != null ? serviceReference.registration.ungetService(owner, true) : false;
    }

    // REGISTRATION
    public static final class ServiceRegistrationImpl implements ServiceRegistration, Comparable {

        private ServiceRegistry registry;
        ServiceReferenceImpl reference;

        ModuleImpl owner;
        String name;

        private Object service;
        private Map properties = new HashMap();
        /**
         * Keyed by consuming module: useCounts holds how many unreleased getService calls it made,
         * and factoryObjects holds the object a ServiceFactory created for it.
         */
        private Map useCounts = new HashMap();
        private Map factoryObjects = new HashMap();
        /**
         * 0 idle, 1 inside getService, 2 inside a factory ungetService, 3 unregistering, 4
         * unregistered; after construction, changed only while holding the properties lock.
         */
        private volatile int state;
        private int hashCache;

        ServiceRegistrationImpl(ServiceRegistry owner,
                ModuleImpl module,
                String name,
                Object service,
                Map properties) {
            this.registry = owner;
            this.owner = module;
            this.name = name;
            this.service = service;
            this.reference = new ServiceReferenceImpl(this);
            this.state = 0;
            // Caller properties are copied first, so the four keys set next override any caller
            // value of the same name. module must be non-null, since its name and version are read
            // here.
            this.properties.putAll(properties);
            this.properties.put("serviceName", name);
            this.properties.put("moduleName", module.getModuleName());
            this.properties.put("moduleVersion", module.getVersion().toString());
            // The registration time in milliseconds serves as the id, raised past the previous id
            // so that no two registrations share one.
            this.properties.put("serviceId", String.valueOf(nextServiceId()));
        }

        private static long lastServiceId;

        /**
         * Shared by all registrations and synchronized on the class. Example: two registrations in
         * the same millisecond 1000 get ids 1000 and 1001, and a third at clock 1001 gets 1002.
         */
        private static synchronized long nextServiceId() {
            long id = System.currentTimeMillis();
            if (id <= lastServiceId) id = lastServiceId + 1;
            lastServiceId = id;
            return id;
        }

        public final ServiceReference getReference() {
            if (reference == null) {
                throw new IllegalStateException("Service is unregistered");
            }
            return reference;
        }

        /**
         * Runs only from state 0, so a second call, or one made during getService or ungetService,
         * does nothing. The registry lock is taken while holding this registration's lock.
         */
        public final void unregister() {
            synchronized (properties) {
                if (state == 0) {
                    state = 3;
                    // ungetService for all modules; iterate a copy since ungetService removes entries
                    for (Iterator it = new ArrayList(factoryObjects.keySet()).iterator(); it.hasNext(); ) {
                        ModuleImpl bundle = (ModuleImpl) it.next();
                        // Passing false releases each factory object regardless of its remaining
                        // use count; non-factory users have no entry in factoryObjects and are not
                        // visited.
                        ungetService(bundle, false);
                    }

                    // remove from registry
                    ServiceRegistry owner = registry;
                    synchronized (owner.registrations) {
                        owner.registrations.remove(this);
                    }

                    // fire event
                    owner.framework.moduleManager.fireServiceEvent(
                            new ServiceEvent(getReference()));
                    // Set only after the event is fired; from then on getService returns null and
                    // ungetService returns false.
                    state = 4;
                }
            }
        }

        /**
         * The synchronized block is reentrant, so a ServiceFactory that calls back into this
         * registration from createService sees state 1 and is rejected.
         */
        final public Object getService(ModuleImpl module) {
            synchronized (properties) {
                int state = this.state;
                switch (state) {
                    case 1: // getService
                        throw new IllegalStateException("Recursive call of getService");
                    case 2: // ungetService
                    case 3: // unregister
                        // ungetService stage
                        throw new IllegalStateException(
                                "Factory.getService not allowed when ungetService!");
                    case 4: // unregistered
                        return null;
                    default:
                        break;
                }
                this.state = 1;

                Integer count = (Integer) useCounts.get(module);
                Object result;
                if (service instanceof ServiceFactory) {
                    if (count == null) {
                        // A count of 0 marks the creation in progress; if createService throws,
                        // the finally removes it and restores state 0 before the exception
                        // propagates. A null result records no use, so the next call asks the
                        // factory again.
                        useCounts.put(module, 0);
                        boolean created = false;
                        try {
                            result = ((ServiceFactory) service).createService();
                            created = true;
                        } finally {
                            if (!created) {
                                useCounts.remove(module);
                                this.state = 0;
                            }
                        }
                        if (result == null) {
                            useCounts.remove(module);
                        } else {
                            factoryObjects.put(module, result);
                            useCounts.put(module, 1);
                        }
                    } else {
                        // Later calls by the same module reuse its cached object and only raise
                        // the count, for example from 1 to 2.
                        result = this.factoryObjects.get(module);
                        useCounts.put(module, count + 1);
                    }
                } else {
                    // A plain service is the same object for every module; only the count is kept,
                    // starting at 1.
                    useCounts.put(module, (count == null) ? 1 : (count + 1));
                    this.state = 0;
                    return service;
                }

                this.state = 0;
                return result;
            }
        }

        /**
         * Returns false if unregistered or if the module holds no count, and throws if called from
         * inside createService. State 3 falls through to the default case so that unregister can
         * release objects.
         */
        final public boolean ungetService(ModuleImpl module, boolean onlyWhenUnused) {
            synchronized (properties) {
                int state = this.state;
                switch (state) {
                    case 1: // getService stage
                        throw new IllegalStateException(
                                "Factory.getService not allowed when ungetService!");
                    case 2: // ungetService stage
                        throw new IllegalStateException("Recursive call of getService");
                    case 4:
                        // if unregistered
                        return false;
                    default:
                        break;
                }

                Integer count = (Integer) useCounts.get(module);
                if (count == null) {
                    return false;
                }

                if (service instanceof ServiceFactory) {
                    // Counts never go below zero. With onlyWhenUnused false, or once the count
                    // hits 0, both the count and the cached object are removed, so a module that
                    // got the object twice releases it on its second ungetService.
                    if (count.intValue() > 0) {
                        useCounts.put(module, count.intValue() - 1);
                    }

                    state = (this.state = 2);
                    count = (Integer) useCounts.get(module);
                    if (!onlyWhenUnused || count.intValue() == 0) {
                        Object result = this.factoryObjects.get(module);
                        useCounts.remove(module);
                        factoryObjects.remove(module);
                    }
                } else {
                    // For a plain service the entry stays even at count 0, so the module keeps
                    // getting true on later calls.
                    if (count.intValue() > 0) {
                        useCounts.put(module, count.intValue() - 1);
                    }
                    return true;
                }

                state = (this.state = 0);
                return true;
            }
        }

        final public String getProperty2(String s) {
            synchronized (properties) {
                return (String) properties.get(s);
            }
        }

        /**
         * Returns the keys as a new array; because the constructor always adds four keys, the
         * array is never empty.
         */
        final public String[] getPropertyNames() {
            Set set;
            synchronized (properties) {
                set = properties.keySet();
            }
            return (String[]) set.toArray(new String[set.size()]);
        }

        /**
         * The copy is taken under the lock, so filter matching reads a stable map that callers may
         * modify.
         */
        final Map toProperties() {
            Map properties = new HashMap();
            synchronized (this.properties) {
                properties.putAll(this.properties);
            }
            return properties;
        }

        public final java.lang.String toString() {
            StringBuilder buffer = new StringBuilder("ServiceRegistration@");
            buffer.append(hashCode());
            buffer.append('{').append("name: ").append(name);
            buffer.append(", moduleName: ").append(getProperty2("moduleName"));
            buffer.append(", moduleVersion: ").append(getProperty2("moduleVersion"));
            buffer.append(", processName: ").append(getProperty2("processName"));
            buffer.append(", serviceId: ").append(getProperty2("serviceId"));
            return buffer.append('}').toString();
        }

        /**
         * Two registrations are equal when both name and serviceId match; since serviceId is
         * unique per registration, distinct registrations never compare equal.
         */
        public final boolean equals(java.lang.Object obj) {
            if (obj instanceof ServiceRegistrationImpl) {
                ServiceRegistrationImpl register = (ServiceRegistrationImpl) obj;
                return TextUtils.equals(name, register.name) &&
                        TextUtils.equals(getProperty2("serviceId"), register.getProperty2("serviceId"));
            }
            return false;
        }

        public final int hashCode() {
            // 0 marks an unset cache. The value mixes the name and serviceId hashes from a seed of
            // 9, consistent with equals; if the result itself were 0, it would be recomputed on
            // each call.
            if (hashCache == 0) {
                hashCache = 9;
                String id = getProperty2("serviceId");
                hashCache = hashCache * 31 + (name != null ? name.hashCode() : 1);
                hashCache = hashCache * 31 + (id != null ? id.hashCode() : 2);
            }
            return hashCache;
        }

        /**
         * Returns -1 when this id is smaller, so sorting puts the oldest registration first; a
         * non-registration argument or an unparsable id also yields -1.
         */
        public final int compareTo(Object object) {
            if (object instanceof ServiceRegistrationImpl) {
                ServiceRegistrationImpl register = (ServiceRegistrationImpl) object;

                try {
                    long oldId = Long.parseLong(register.getProperty2("serviceId"));
                    long newId = Long.parseLong(getProperty2("serviceId"));
                    // The ids are compared directly, so their distance does not matter.
                    return newId < oldId ? -1 : (newId == oldId ? 0 : 1);
                } catch (NumberFormatException e) {
                    // ignore
                }
            }

            return -1; // float to top
        }
    }

    // REFERENCE
    public static final class ServiceReferenceImpl implements ServiceReference {
        /**
         * Each reference wraps exactly one registration and reads its name, owner and properties
         * from it live.
         */
        ServiceRegistrationImpl registration;
        ServiceReferenceImpl(ServiceRegistrationImpl registration) {
            this.registration = registration;
        }

        public final String getName() {
            return registration.name;
        }

        public final Module getModule() {
            return registration.owner;
        }

        public final String getProperty(String name) {
            return registration.getProperty2(name);
        }

        public final String[] getPropertyKeys() {
            return registration.getPropertyNames();
        }

        public final String toString() {
            StringBuilder buffer = new StringBuilder("ServiceReference@");
            buffer.append(hashCode());
            buffer.append('{').append("name: ").append(registration.name);
            buffer.append(", moduleName: ").append(registration.owner.getModuleName());
            buffer.append(", moduleVersion: ").append(registration.owner.getVersion());
            return buffer.append('}').toString();
        }
    }
}
