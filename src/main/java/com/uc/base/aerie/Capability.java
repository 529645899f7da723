package com.uc.base.aerie;

import java.util.Map;

/**
 * Raw Comparable, so compareTo takes any Object.
 */
public interface Capability extends Comparable {
    /**
     * Gets the capability name.
     *
     * @return The capability name.
     */
    public String getNamespace();

    /**
     * Gets the module payload that this capability maps to.
     *
     * @return The module Payload that this capability maps to.
     */
    public ModuleRevision getModule();

    /**
     * Gets the properties associated with this capability.
     *
     * @return The properties associated with this capability.
     */
    public Map getAttributes();
}
