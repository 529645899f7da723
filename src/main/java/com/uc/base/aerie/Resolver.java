/*
 * Tracks which module revisions provide what, and wires a revision's requirements to capabilities
 * of other modules. addRevision and removeRevision maintain two registries under the instance
 * lock: capabilities grouped by namespace, and revisions grouped by name in sorted order.
 * searchProvider maps a component name to one provider's ModuleInfo. resolveRevision gathers
 * matching capabilities for every requirement and lets selectCapability pick one per requirement,
 * asking unresolved providers to resolve on the way; it attaches the choices only if no mandatory
 * requirement failed. resolvingProviders marks the revision whose requirements are being selected,
 * and depthCounter exists only to indent debug logs by nesting depth.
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
import java.util.concurrent.atomic.AtomicInteger;

final class Resolver {
    static final Logger logger = LoggerFactory.newLogger("Resolver");
    /**
     * Keyed by capability namespace, which is also how resolveRevision looks it up for each
     * requirement; a namespace's list stays in the map even after removals empty it.
     */
    final Map capabilitiesByName = new HashMap();
    /**
     * Keyed by the names passed to addRevision; each list is re-sorted on every add, and the key
     * is dropped once removeRevision empties its list.
     */
    final Map revisionsByName = new HashMap();
    /**
     * Holds the ModuleInfo of each revision currently inside resolveRevision's selection phase, so
     * selectCapability accepts its capabilities without resolving it again.
     */
    final HashSet resolvingProviders = new HashSet();
    /**
     * Per-thread nesting counter, touched only when debugResolver is set, that drives the
     * indentation of resolver log lines.
     */
    final ThreadLocal depthCounter = new ResolveDepthLocal(this);
    final Framework2 framework;

    Resolver(Framework2 framework) {
        this.framework = framework;
    }

    /**
     * Consumes the names iterator fully and does no duplicate checks, so adding the same revision
     * twice lists it and its capabilities twice.
     */
    final void addRevision(ModuleRevision revision, Set capabilities, Iterator names) {
        synchronized (this) {
            for (Capability capability : (Set<Capability>) capabilities) {
                List list = (List) this.capabilitiesByName.get(capability.getNamespace());
                if (list == null) {
                    list = new ArrayList();
                    this.capabilitiesByName.put(capability.getNamespace(), list);
                }
                list.add(capability);
            }
            while (names.hasNext()) {
                String name = (String) names.next();
                List revisions = (List) this.revisionsByName.get(name);
                if (revisions == null) {
                    revisions = new ArrayList();
                    this.revisionsByName.put(name, revisions);
                }
                revisions.add(revision);
                // Sorting by the revisions' natural order fixes the order searchProvider scans
                // candidates in; the elements must be mutually Comparable or the sort throws
                // ClassCastException.
                Collections.sort(revisions);
            }
        }
    }

    /**
     * Leaves every registry untouched and returns false while the revision has dependents, unless
     * forceRemoved is set; otherwise unregisters it and returns true. Entries that are absent are
     * skipped.
     */
    final boolean removeRevision(ModuleRevision revision, Set capabilities, Iterator names, boolean forceRemoved) {
        synchronized (this) {
            if (revision.hasDependents() && !forceRemoved) {
                return false;
            }
            for (Capability capability : (Set<Capability>) capabilities) {
                // The map is keyed by namespace, so the capability is removed from that namespace's list.
                List list = (List) this.capabilitiesByName.get(capability.getNamespace());
                if (list != null) {
                    // List.remove drops only the first equal element, so a capability registered
                    // twice keeps one copy.
                    list.remove(capability);
                }
            }
            while (names.hasNext()) {
                String name = (String) names.next();
                List list = (List) this.revisionsByName.get(name);
                if (list != null) {
                    // As with capabilities, only one occurrence is removed, so a revision added
                    // twice under a name remains listed once.
                    list.remove(revision);
                    if (list.isEmpty()) {
                        this.revisionsByName.remove(name);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Returns null when no revision is registered under the name, when every candidate is a
     * fragment, or when the only fallback fails to resolve.
     */
    final ModuleInfo searchProvider(String componentName) {
        ModuleInfo provider;
        // The prefix is filled in only in debug mode, but the warnings below use it either way, so
        // they print without it otherwise.
        StringBuilder builder = new StringBuilder();
        if (this.framework.debugFlags.debugResolver) {
            builder.append("[search provider] => ");
            logger.d(builder + componentName);
        }
        synchronized (this) {
            List list = (List) this.revisionsByName.get(componentName);
            if (list == null || list.isEmpty()) {
                provider = null;
            } else {
                // A single candidate wins outright; otherwise prefer a zombie, then a resolved,
                // then the first unresolved provider (resolving it on demand).
                if (list.size() == 1) {
                    // A sole revision is returned as is, skipping the fragment, removed and state
                    // checks the loop applies; with more than one, provider is null here, so the
                    // loop below scans the whole list.
                    provider = ((ModuleRevision) list.get(0)).info;
                } else {
                    provider = null;
                }
                int i = 0;
                ModuleInfo zombieProvider = null;
                ModuleInfo resolvedProvider = null;
                ModuleInfo unresolvedProvider = null;
                while (provider == null && i < list.size()) {
                    ModuleInfo candidate = ((ModuleRevision) list.get(i)).info;
                    if (candidate.isFragment()) {
                        logger.w(builder + "Ignore, found Android component [" + componentName + "] exported from fragment!" + candidate);
                    } else {
                        if (candidate.removed) {
                            if (this.framework.debugFlags.debugResolver) {
                                logger.d(builder + "found zombie provider: " + candidate);
                            }
                            // Each later removed candidate overwrites this, so the last one in
                            // list order wins: for [A removed, B active, C removed] the result is
                            // C.
                            zombieProvider = candidate;
                        }
                        // A removed candidate can also be recorded here; only the first active one
                        // in list order is kept.
                        if (resolvedProvider == null && candidate.module.isActive()) {
                            if (this.framework.debugFlags.debugResolver) {
                                logger.d(builder + "found resolved provider: " + candidate);
                            }
                            resolvedProvider = candidate;
                        }
                        // Only the first non-fragment candidate whose module reports state 2 is
                        // kept as the one to resolve if nothing better is found.
                        if (unresolvedProvider == null && candidate.module.getState() == 2) {
                            if (this.framework.debugFlags.debugResolver) {
                                logger.d(builder + "found max version unresolved provider: " + candidate);
                            }
                            unresolvedProvider = candidate;
                        }
                    }
                    i++;
                }
                if (provider == null && zombieProvider != null) {
                    if (this.framework.debugFlags.debugResolver) {
                        logger.d(builder + "finally, zombie provider take effect: " + zombieProvider);
                    }
                    provider = zombieProvider;
                }
                if (provider == null && resolvedProvider != null) {
                    if (this.framework.debugFlags.debugResolver) {
                        logger.d(builder + "finally, resolved provider take effect: " + resolvedProvider);
                    }
                    provider = resolvedProvider;
                }
                if (provider == null && unresolvedProvider != null) {
                    try {
                        // Resolving happens while the lock is held; a ModuleException is logged
                        // and leaves provider null instead of propagating.
                        unresolvedProvider.module.resolve();
                        if (this.framework.debugFlags.debugResolver) {
                            logger.d(builder + "finally, resolve provider and take effect: " + unresolvedProvider);
                        }
                        provider = unresolvedProvider;
                    } catch (ModuleException e) {
                        logger.w(builder + "search provider failed because of resolve exception!", e);
                    }
                }
            }
        }
        if (this.framework.debugFlags.debugResolver) {
            logger.v(builder + "ModuleInfo for component: " + componentName + " => " + provider);
        }
        return provider;
    }

    // Returns an empty string when the revision resolved, otherwise the failure message.
    final String resolveRevision(ModuleRevision revision) {
        synchronized (this) {
            // Each requirement of the revision is matched against every capability registered
            // under its namespace.
            List requirements = revision.getRequirements();
            StringBuilder header = new StringBuilder();
            StringBuilder indent = new StringBuilder();
            if (this.framework.debugFlags.debugResolver) {
                // The tree prefix grows with depth: at depth 3 the loop yields header "\t+---+"
                // and indent "\t\t|".
                int depth = ((AtomicInteger) this.depthCounter.get()).incrementAndGet();
                for (int i = 1; i < depth; i++) {
                    header.append(i == depth - 1 ? "+---" : "\t");
                    indent.append("\t");
                }
                header.append("+");
                indent.append("|");
                logger.v(header + "begin to resolve " + revision + ", with " + requirements.size() + " requirements!");
            }
            // Maps each requirement to its matching capabilities; being a HashMap, its iteration
            // order in the selection phase need not follow the requirement order.
            HashMap candidates = new HashMap();
            StringBuilder errors = new StringBuilder();
            for (Requirement requirement : (List<Requirement>) requirements) {
                List providers = (List) candidates.get(requirement);
                if (providers == null) {
                    providers = new ArrayList();
                    candidates.put(requirement, providers);
                }
                List list = (List) this.capabilitiesByName.get(requirement.getNamespace());
                for (int i = 0; list != null && i < list.size(); i++) {
                    Capability capability = (Capability) list.get(i);
                    if (requirement.matches(capability)) {
                        providers.add(capability);
                    }
                }
                if (this.framework.debugFlags.debugResolver) {
                    logger.d(indent + "found " + providers.size() + " providers for :" + requirement);
                    for (Capability capability : (List<Capability>) providers) {
                        logger.d(indent.toString() + capability);
                    }
                }
                // A requirement whose resolution attribute is "optional" never fails resolution,
                // even when it has no candidates at all.
                boolean isOptional = TextUtils.equals((String) requirement.getAttributes().get("resolution"), "optional");
                if (isOptional || !providers.isEmpty()) {
                    continue;
                }
                // Example message: "resolve failed: name[version]: No module found for
                // requirement: ...", followed by a newline.
                errors.append("resolve failed: ").append(revision.info.name).append("[").append(revision.info.version).append("]: No module found for requirement: ").append(requirement.toString()).append("\n");
                if (this.framework.debugFlags.debugResolver) {
                    logger.e(indent + errors.toString() + "! resolve terminated!");
                }
                // The first mandatory requirement without candidates ends the scan; the non-empty
                // error then skips the selection and attach phases entirely.
                break;
            }
            HashMap selected = new HashMap();
            // Selection runs only when every mandatory requirement had candidates and the revision
            // has at least one requirement; a revision with none resolves with an empty result.
            if (TextUtils.isEmpty(errors) && !candidates.isEmpty()) {
                // Marking the revision before selection means a candidate whose provider is this
                // same revision is returned without being resolved again; the mark is cleared once
                // selection ends.
                this.resolvingProviders.add(revision.info);
                StringBuilder reasons = new StringBuilder();
                for (Map.Entry entry : (Set<Map.Entry>) candidates.entrySet()) {
                    // Cleared per requirement so that only the failing requirement's reasons reach
                    // the error message.
                    reasons.setLength(0);
                    Capability capability = selectCapability(indent, (List) entry.getValue(), reasons);
                    Requirement requirement = (Requirement) entry.getKey();
                    boolean isOptional = TextUtils.equals((String) requirement.getAttributes().get("resolution"), "optional");
                    if (isOptional || capability != null) {
                        // An optional requirement with no usable provider is still stored, mapped
                        // to null, and is later attached to null.
                        selected.put(requirement, capability);
                        continue;
                    }
                    errors.append("resolve failed: ").append(revision.info.name).append("[").append(revision.info.version).append("]: ").append(reasons.toString());
                    if (this.framework.debugFlags.debugResolver) {
                        logger.e(indent + "mandatory require: " + requirement + " not satisfied! resolve terminated!");
                    }
                    break;
                }
                this.resolvingProviders.remove(revision.info);
            }
            if (this.framework.debugFlags.debugResolver && selected.isEmpty()) {
                logger.d(indent + "<connect> require: none!");
            }
            // Attaching only after all selections succeeded keeps wiring all-or-nothing: if the
            // second requirement fails, the first is not attached either.
            if (TextUtils.isEmpty(errors) && !selected.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) selected.entrySet()) {
                    if (this.framework.debugFlags.debugResolver) {
                        String capability = entry.getValue() != null ? ((Capability) entry.getValue()).toString() : "null";
                        logger.d(indent + "<connect> require: " + entry.getKey() + " with: " + capability);
                    }
                    ((Requirement) entry.getKey()).attach((Capability) entry.getValue());
                }
            }
            // The decrement is tied to the same flag as the increment above, so the depth is
            // balanced only while debugResolver keeps one value across the call.
            if (this.framework.debugFlags.debugResolver) {
                ((AtomicInteger) this.depthCounter.get()).decrementAndGet();
                if (TextUtils.isEmpty(errors)) {
                    logger.d(header + "resolve success!");
                } else {
                    logger.d(header + "resolve failed with message: " + errors.toString());
                }
            }
            return errors.toString();
        }
    }

    /**
     * Sorts the candidate list in place by the capabilities' natural order and returns the first
     * whose provider is not removed and is active, being resolved, or active after a resolve
     * attempt. Providers that are removed or have no module are skipped; null means nothing
     * qualified.
     */
    private Capability selectCapability(StringBuilder log, List capabilities, StringBuilder reasons) {
        Collections.sort(capabilities);
        Iterator it = capabilities.iterator();
        while (it.hasNext()) {
            Capability capability = (Capability) it.next();
            ModuleInfo provider = capability.getModule().info;
            if (this.framework.debugFlags.debugResolver && provider.removed) {
                logger.d(log + "skip zombie provider:" + provider);
            }
            if (!provider.removed) {
                ModuleImpl moduleWiring = provider.module;
                if (moduleWiring != null) {
                    if (moduleWiring.isActive()) {
                        return capability;
                    }
                    // A provider currently being resolved further up the stack counts as available.
                    if (this.resolvingProviders.contains(provider)) {
                        return capability;
                    }
                    try {
                        // This runs inside resolveRevision's synchronized block, so the Resolver
                        // lock stays held while the provider resolves; Java monitors are
                        // reentrant, so the same thread can re-enter this Resolver without
                        // blocking.
                        moduleWiring.resolve();
                    } catch (ModuleException e) {
                        logger.w("Resolve provider failed!" + provider, e);
                    }
                    // Activity is checked again rather than relying on the absence of an
                    // exception, because resolve may return without making the module active.
                    if (moduleWiring.isActive()) {
                        return capability;
                    }
                    // Failures accumulate across candidates for this one requirement, and
                    // resolveRevision reports them only if no later candidate qualifies.
                    reasons.append("Unable to resolve ").append(moduleWiring);
                }
            }
        }
        return null;
    }
}
