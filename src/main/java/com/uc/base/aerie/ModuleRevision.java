/*
 * Holds one module's parsed manifest as a revision: the class and package names it declares, the
 * capabilities it provides and the requirements it has. The constructor turns manifest headers
 * into ProvidedCapability, ModuleCapability, CapabilityRequirement and ModuleRequirement objects,
 * and resolve and unresolve then add or remove the revision in the framework repository. Attaching
 * a requirement to a matching capability records the provider, adds this revision to the
 * provider's dependents and fills packageIndex, so findProvider can map a class or package name to
 * the module that supplies it. Detaching undoes those entries, and unresolve detaches every
 * requirement once the repository accepts the removal.
 */
package com.uc.base.aerie;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Delegate to keep Module State and revision.
 */
final class ModuleRevision implements Comparable {
    /**
     * Name and version of the module; ModuleRequirement matching, toString and every compareTo in
     * this file read it.
     */
    final ModuleInfo info;

    final Framework2 framework;

    /**
     * Maps an exported class name, or a package key ending in ".*", to the revision wired to
     * supply it; requirement attach fills it and findProvider reads it, always under its own lock.
     */
    final HashMap packageIndex;

    /**
     * Class and package names declared in the Module-* headers; passed to the repository on
     * resolve and copied into dependents' packageIndex by ModuleRequirement.attach.
     */
    final Set components;

    /**
     * Capabilities this module offers, including a ModuleCapability unless the manifest names a
     * Fragment-Host.
     */
    final Set provided;
    
    /**
     * Holds both CapabilityRequirement and ModuleRequirement entries; copies are taken under the
     * set's own lock.
     */
    final Set required;

    /**
     * Revisions wired to this one, with one entry per attach, so a module wired by two
     * requirements appears twice and stays until both are detached.
     */
    final ArrayList dependents;

    /**
     * Fragment revisions of this host; read here only through getFragments snapshots.
     */
    final ArrayList fragments;

    String location; // NULLABLE

    /**
     * Makes resolve and unresolve act once per state change; read and written only inside those
     * synchronized methods.
     */
    private boolean resolved;

    /** What the last resolve against the other modules reported; empty when it succeeded. */
    String resolveError;

    /**
     * Every header is parsed eagerly, so an invalid filter or a reserved namespace in a header
     * throws IllegalArgumentException out of this constructor and no revision is built.
     */
    ModuleRevision(Framework2 framework, ModuleInfo info, Properties manifest) {
        this.components = new HashSet();
        this.packageIndex = new HashMap();
        this.provided = new HashSet();
        this.required = new HashSet();
        this.dependents = new ArrayList();
        this.fragments = new ArrayList();
        this.info = info;
        this.framework = framework;
        this.resolved = false;
        // collect the component names declared in the manifest
        collectNames(manifest, "Module-Export");
        collectNames(manifest, "Module-Activity");
        collectNames(manifest, "Module-Service");
        collectNames(manifest, "Module-Provider");
        collectNames(manifest, "Module-Receiver");
        // The application class name
        String app = ManifestParser.getValue(manifest,
                "Module-Application");
        // isEmpty treats both null and "" as absent, so a missing Module-Application header adds
        // nothing.
        if (!TextUtils.isEmpty(app)) {
            components.add(app);
        }
        // Each clause becomes its own requirement object; the requirement constructors also remove
        // entries from the clause's maps.
        List headers = ManifestParser.parseHeader(manifest, "Require-Capability");
        Iterator it = headers.iterator();
        while (it.hasNext()) {
            required
                    .add(new CapabilityRequirement(this,
                            (ManifestParser.HeaderClause) it.next()));
        }
        headers = ManifestParser.parseHeader(manifest, "Provide-Capability");
        it = headers.iterator();
        while (it.hasNext()) {
            provided.add(new ProvidedCapability(this,
                    (ManifestParser.HeaderClause) it.next()));
        }
        headers = ManifestParser.parseHeader(manifest, "Require-Module");
        it = headers.iterator();
        while (it.hasNext()) {
            required.add(new ModuleRequirement(this,
                    (ManifestParser.HeaderClause) it.next()));
        }
        
        // Fragments get no ModuleCapability, so no ModuleRequirement can match a fragment
        // directly; their components reach dependents through the host's ModuleRequirement.attach
        // instead.
        if (TextUtils.isEmpty(manifest.getProperty("Fragment-Host"))) {
            provided.add(new ModuleCapability(this, "aerie.module"));
        }
    }

    /**
     * Only the first clause of the header is used, and its empty names are skipped; a header that
     * parses to no clauses adds nothing.
     */
    private void collectNames(Properties manifest, String type) {
        String value = manifest.getProperty(type);
        List headers = ManifestParser.parseHeader(type, value, false, true);
        List buffer = headers.isEmpty() ? new ArrayList()
                : ((ManifestParser.HeaderClause) headers.get(0)).names;
        Iterator it = buffer.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!TextUtils.isEmpty(str))
                components.add(str);
        }
    }

    /**
     * A second call does nothing. resolved is set only after addRevision returns, so an exception
     * there leaves the revision unresolved and a later call tries again.
     */
    synchronized void resolve() {
        if (!resolved) {
            framework.repository.addRevision(this, provided, iterateComponents());
            resolved = true;
        }
    }

    /**
     * Returns true when nothing was resolved. When the repository refuses the removal, the
     * revision stays resolved, keeps all its wires and false is returned.
     */
    synchronized boolean unresolve(boolean force) {
        boolean result = true;
        if (resolved) {
            result = framework.repository.removeRevision(this, provided, iterateComponents(), force);
            if (result) {
                resolved = false;
                // clear required's detach
                Requirement[] requirements;
                // Copies under the set's lock and detaches outside it, so detach, which locks
                // other revisions' dependents and this packageIndex, never runs while required is
                // held.
                synchronized (required) {
                    requirements = (Requirement[]) required
                            .toArray(new Requirement[required.size()]);
                }
                for (int i = 0, size = requirements.length; i < size; i++) {
                    requirements[i].detach();
                }
            }
        }
        return result;
    }

    // ============================================================== handling
    // components

    Iterator iterateComponents() {
        // Returns a live iterator over components, not a snapshot.
        return components.iterator();
    }

    /**
     * Returns a snapshot array, so callers iterate without holding the fragments lock.
     */
    final ModuleRevision[] getFragments() {
        synchronized (fragments) {
            return (ModuleRevision[]) fragments.toArray(new ModuleRevision[fragments.size()]);
        }
    }

    final void addDependent(ModuleRevision dependent) {
        synchronized (dependents) {
            dependents.add(dependent);
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, matching one addDependent per detached
     * wire.
     */
    final void removeDependent(ModuleRevision dependent) {
        synchronized (dependents) {
            dependents.remove(dependent);
        }
    }

    /**
     * True while any wire into this revision is still attached.
     */
    final boolean hasDependents() {
        synchronized (dependents) {
            return !dependents.isEmpty();
        }
    }

    // ============================================================ handling requirements
    final List getRequirements() {
        // Returns a copy made under the lock, so callers can iterate while unresolve or attach
        // work on the set.
        synchronized (required) {
            return new ArrayList(required);
        }
    }

    // ======================================================== handling packages
    final void registerPackages(Iterator packages, ModuleRevision wiredProvider) {
        // First writer wins: a name already mapped keeps its provider. Example: attaching A and
        // then B, both exporting x.Y, leaves x.Y mapped to A.
        synchronized (packageIndex) {
            while (packages.hasNext()) {
                String name = (String) packages.next();
                if (!packageIndex.containsKey(name)) {
                    packageIndex.put(name, wiredProvider);
                }
            }
        }
    }

    /**
     * Removes a name only while it still maps to this exact provider (identity check), so
     * detaching B in the example above leaves x.Y on A.
     */
    final void unregisterPackages(Iterator packages, ModuleRevision wiredProvider) {
        synchronized (packageIndex) {
            while (packages.hasNext()) {
                String name = (String) packages.next();
                if (packageIndex.get(name) == wiredProvider) {
                    packageIndex.remove(name);
                }
            }
        }
    }

    /**
     * Tries the exact class name first, then the package key. Example: className "a.b.C" with
     * packageName "a.b" looks up "a.b.C", then "a.b.*". A null or empty argument skips its step,
     * and null is returned when neither key is mapped.
     */
    final ModuleRevision findProvider(String className, String packageName) {
        synchronized (packageIndex) {
            ModuleRevision provider = null;
            if (!TextUtils.isEmpty(className)) {
                provider = (ModuleRevision) packageIndex.get(className);
                if (provider != null) {
                    return provider;
                }
            }
            if (!TextUtils.isEmpty(packageName)) {
                provider = (ModuleRevision) packageIndex.get(new StringBuilder(
                        packageName).append(".*").toString());
                if (provider != null) {
                    return provider;
                }
            }
            return null;
        }
    }

    /*
     * Compare order by the modules' versions.
     */
    public final int compareTo(Object other) {
        // The comparison is reversed (other against this), which gives descending order: sorting
        // revisions at 1.0 and 2.0 puts 2.0 first. A non-ModuleRevision argument throws
        // ClassCastException.
        return ((ModuleRevision) other).info.version.compareTo(info.version);
    }

    public final String toString() {
        return new StringBuilder().append("{name: ").append(info.name)
                .append(" version:").append(info.version).append("}")
                .toString();
    }

    /**
     * One Provide-Capability clause: its namespace, its optional version, the classes it exports
     * and the remaining attributes that filters are matched against.
     */
    static final class ProvidedCapability implements Capability {

        final String name;

        final ModuleRevision module;

        final Map attributes;

        final Map directives;
        
        final Set exportClasses;
        
        final Version version;

        ProvidedCapability(ModuleRevision module, ManifestParser.HeaderClause header) {
            this.module = module;
            this.name = header.getName();
            this.exportClasses = new HashSet();
            // check name-space
            String[] illegalCapNames = new String[] {
                    "aerie.module"
            };
            // The aerie.module namespace is reserved for the implicit ModuleCapability, so
            // declaring it here throws IllegalArgumentException and aborts the whole revision.
            for (int i = 0; i < illegalCapNames.length; i++) {
                String illegalName = illegalCapNames[0];
                if (illegalName.equals(name)) {
                    throw new IllegalArgumentException(
                            "Capability with name-space '"
                                    + illegalName
                                    + "' must not be provided in the Provide-Capability manifest header.");
                }
            }
            // check export-class
            List exportClassValues = null;
            // export-class is accepted either as a list whose first element is a String or as one
            // comma-separated String. split does not trim, so "a.B, c.D" keeps a leading space on
            // " c.D". Any other value leaves exportClasses empty.
            Object exportClassObj = header.attributes.get("export-class");
            if (exportClassObj instanceof List && !((List) exportClassObj).isEmpty()
                && ((List)exportClassObj).get(0) instanceof String) {
                    exportClassValues = (List) exportClassObj;
            } else if (exportClassObj instanceof String) {
                exportClassValues = new ArrayList();
                Collections.addAll(exportClassValues, ((String)exportClassObj).split(","));
            }
            if (exportClassValues != null && !exportClassValues.isEmpty()) {
                Iterator it = exportClassValues.iterator();
                while (it.hasNext()) {
                    exportClasses.add(it.next());
                }
            }
            // check version
            Object ver = header.attributes.remove("version");
            // version was just removed from header.attributes, so it never appears in the
            // attributes map that filters see and is checked through
            // CapabilityRequirement.versionRange instead. A non-String value leaves version null.
            if (ver instanceof String) {
                this.version = new Version((String)ver);
            } else {
                this.version = null;
            }
            // Read-only views over the clause's maps, not copies.
            this.attributes = Collections.unmodifiableMap(header.attributes);
            this.directives = Collections.unmodifiableMap(header.directives);
        }

        /*
         * Compare order by the modules' versions.
         */
        public final int compareTo(Object other) {
            // Orders capabilities by the owning module's version, descending, and not by this
            // capability's own version attribute.
            return ((Capability) other).getModule().info.version
                    .compareTo(module.info.version);
        }

        public final String getNamespace() {
            return this.name;
        }

        public final Map getAttributes() {
            return this.attributes;
        }

        public final ModuleRevision getModule() {
            return this.module;
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("Module-Name: ").append(module.info.name).append(";");
            sb.append("Module-Version: ").append(module.info.version)
                    .append("; ");
            sb.append("{").append(name).append(";");
            // A capability without a version prints as the open range [0:+].
            sb.append("version=").append(version == null ? "[0:+]" : version.toString()).append(";");
            sb.append("export-class=\"");
            if (exportClasses != null) {
                Iterator it = exportClasses.iterator();
                while(it.hasNext()) {
                    sb.append(it.next()).append(",");
                }
            }
            sb.append("\";");
            Set values = this.attributes.entrySet();
            Iterator it = values.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                sb.append((String)entry.getKey()).append("=").append(entry.getValue()).append(";");
            }
            values = this.directives.entrySet();
            it = values.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                sb.append((String)entry.getKey()).append(":=").append((String)entry.getValue()).append(";");
            }
            return sb.append("}}").toString();
        }
    }

    /**
     * One Require-Capability clause, matched by namespace, an LDAP filter and an optional version
     * range; attach records the single provider it is wired to.
     */
    static final class CapabilityRequirement implements Requirement {

        final String namespace;
        final ManifestParser.HeaderClause header;
        final ModuleRevision module;
        /**
         * Set by attach and cleared by detach; null while no provider is wired.
         */
        private ModuleRevision wiredProvider;
        private ProvidedCapability wiredCapability;
        
        final LdapFilter filter;
        final VersionRange versionRange;

        CapabilityRequirement(ModuleRevision module, ManifestParser.HeaderClause header) {
            this.module = module;
            this.namespace = header.getName();
            this.header = header;
            // Removing the filter directive means it no longer appears in the clause's directives
            // after construction.
            String filterExpr = (String) header.directives.remove("filter");
            VersionRange vr = null;
            LdapFilter lf = null;
            // A non-empty filter directive takes precedence and the attributes, version included,
            // are ignored. An empty filter string takes neither branch, so both filter and
            // versionRange stay null.
            if (filterExpr != null && filterExpr.length() > 0) {
                try {
                    lf = new LdapFilter(filterExpr);
                } catch (InvalidSyntaxException ise) {
                    throw (IllegalArgumentException) new IllegalArgumentException(
                            new StringBuilder(
                                    "Invalid filter '").append(
                                    filterExpr).append(
                                    "' in Require-Capability for name-space ")
                                    .append(namespace).append(
                                            ": ").append(ise).toString())
                            .initCause(ise);
                }                
            } else if (filterExpr == null && !header.attributes.isEmpty()) {
                // expand attributes
                Object ver = header.attributes.remove("version");
                // version is taken out of the attributes and kept as a range rather than a filter
                // clause.
                if (ver instanceof String) {
                    vr = new VersionRange((String)ver);
                }
                // Each remaining attribute becomes one (key=value) clause. Example:
                // {version="[1.0,2.0)", os="x"} gives a version range plus the filter (os=x).
                // Adding type="y" gives (&(os=x)(type=y)), with clauses in map iteration order.
                StringBuilder sb =  new StringBuilder();
                Set values = header.attributes.entrySet();
                Iterator it = values.iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    sb.append("(");
                    sb.append((String)entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue().toString());
                    sb.append(")");
                }
                // The size is read after version was removed, so a single remaining attribute
                // needs no (& ) wrapper.
                if (header.attributes.size() > 1) {
                    sb.insert(0, "(&");
                    sb.append(")");
                }
                try {
                    // When version was the only attribute the buffer is empty and no filter is
                    // built.
                    lf = sb.length() == 0 ? null : new LdapFilter(sb.toString());
                } catch (InvalidSyntaxException ise) {
                    throw (IllegalArgumentException) new IllegalArgumentException(
                            new StringBuilder(
                                    "Invalid filter '").append(
                                            sb).append(
                                    "' in Require-Capability for name-space ")
                                    .append(namespace).append(
                                            ": ").append(ise).toString())
                            .initCause(ise);
                }
            }
            this.versionRange = vr;
            this.filter = lf;
        }

        public final boolean matches(Capability capability) {
            boolean matched = TextUtils.equals(namespace, capability.getNamespace());
            if (matched) {
                // A null filter accepts any capability in the namespace.
                matched = this.filter == null
                        || this.filter.matches(capability.getAttributes(), true);
            }
            // special for handling "version" attributes
            if (matched && versionRange != null && capability instanceof ProvidedCapability) {
                // just trust the attribute in manifest
                Version version = ((ProvidedCapability) capability).version;
                // A capability that declares no version satisfies any range, and capability types
                // other than ProvidedCapability skip this check entirely.
                matched = version == null || versionRange.includes(version);
            }
            return matched;
        }

        public final String getNamespace() {
            return namespace;
        }

        public final Map getAttributes() {
            return header.directives;
        }

        // -------------------- wire operation ----------------------------

        public void attach(Capability wiredCapability) {
            // A null capability, or one without a module, records nothing. Otherwise this module
            // becomes a dependent of the provider, and a ProvidedCapability also maps each
            // export-class name in this module's packageIndex to the provider, keeping any earlier
            // mapping.
            ModuleRevision provider = wiredCapability == null ? null
                    : wiredCapability.getModule();
            if (provider != null) {
                this.wiredProvider = provider;
                provider.addDependent(module);
            }
            if (wiredCapability instanceof ProvidedCapability) {
                ProvidedCapability wireCap = (ProvidedCapability) wiredCapability;
                this.wiredCapability = wireCap;
                module.registerPackages(wireCap.exportClasses.iterator(), provider);
            }
        }
        
        public void detach() {
            // Unregisters only the names still mapped to the recorded provider, then drops one
            // entry from the provider's dependents.
            if (wiredCapability != null) {
                module.unregisterPackages(wiredCapability.exportClasses.iterator(), wiredProvider);
            }
            if (wiredProvider != null) {
                wiredProvider.removeDependent(module);
                this.wiredProvider = null;
            }
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append(namespace).append(";");
            if (filter != null) {
                sb.append("filter:=").append(filter.toString()).append(";");
            }
            if (versionRange != null) {
                sb.append("version=").append(versionRange.toString()).append(";");
            }
            return sb.append("}").toString();
        }
    }

    /**
     * One Require-Module clause: it matches a named module within an optional version range and,
     * once attached, exposes that module's components and its fragments' components to this
     * module.
     */
    static final class ModuleRequirement implements Requirement {

        final String name;
        final ManifestParser.HeaderClause header;
        final ModuleRevision module;
        private ModuleRevision wiredModule;
        final VersionRange versionRange;

        ModuleRequirement(ModuleRevision module, ManifestParser.HeaderClause header) {
            this.module = module;
            this.header = header;
            this.name = header.getName();
            // version is read but left in the attributes; an empty or missing value means any
            // version.
            String version = (String) header.attributes.get("version");
            this.versionRange = TextUtils.isEmpty(version) ? null : new VersionRange(version);
        }

        public final boolean matches(Capability capability) {
            boolean matched = false;
            // Only ModuleCapability instances match, so Provide-Capability entries and fragments
            // never satisfy a Require-Module.
            if (capability instanceof ModuleCapability) {
                ModuleCapability moduleCap = (ModuleCapability) capability;
                matched = TextUtils.equals(name, moduleCap.module.info.name)
                        && (this.versionRange == null || this.versionRange.includes(moduleCap.module.info.version));
            }
            return matched;
        }

        public final String getNamespace() {
            return "aerie.module";
        }

        public final Map getAttributes() {
            return header.directives;
        }

        // -------------------- wire operation ----------------------------
        public void attach(Capability wiredCapability) {
            // Host and fragment components are all mapped to the host revision, so findProvider
            // returns the host even for a name that a fragment declares.
            ModuleRevision provider = wiredCapability == null ? null
                    : wiredCapability.getModule();
            if (provider != null) {
                this.wiredModule = provider;
                module.registerPackages(provider.iterateComponents(), provider);
                // fragments
                ModuleRevision[] frags = provider.getFragments();
                for (int i = 0, size = frags.length; i < size; i++) {
                    module.registerPackages(frags[i].iterateComponents(),
                            provider);
                }
                provider.addDependent(module);
            }
        }
        
        public void detach() {
            // Mirrors attach using the host's fragment list as it stands at detach time, removing
            // only names still mapped to the host.
            if (wiredModule != null) {
                module.unregisterPackages(wiredModule.iterateComponents(),
                        wiredModule);
                // fragments
                ModuleRevision[] frags = wiredModule.getFragments();
                for (int i = 0, size = frags.length; i < size; i++) {
                    module.unregisterPackages(frags[i].iterateComponents(),
                            wiredModule);
                }
                wiredModule.removeDependent(module);
                this.wiredModule = null;
            }
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{Require-Module: ");
            sb.append(name).append("; ");
            sb.append("version: ").append(
                    versionRange == null ? "[0:+]" : versionRange).append("}");
            return sb.toString();
        }
    }

    /**
     * Implicit capability in the aerie.module namespace that each non-fragment revision provides.
     * It carries no attributes, so only ModuleRequirement's name and version check decides a
     * match.
     */
    static final class ModuleCapability implements Capability {

        final String name;
        final ModuleRevision module;

        ModuleCapability(ModuleRevision module, String name) {
            this.module = module;
            this.name = name;
        }

        public final String getNamespace() {
            return this.name;
        }

        public final Map getAttributes() {
            return Collections.EMPTY_MAP;
        }

        public final ModuleRevision getModule() {
            return module;
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{Module-Name: ").append(module.info.name).append("; ");
            sb.append("Module-Version: ").append(module.info.version).append("}");
            return sb.toString();
        }

        /*
         * Compare order by the modules' versions.
         */
        public final int compareTo(Object other) {
            // Orders by module version, descending, like the other compareTo methods here.
            return ((Capability) other).getModule().info.version
                    .compareTo(module.info.version);
        }
    }
}
