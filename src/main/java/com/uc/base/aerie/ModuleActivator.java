package com.uc.base.aerie;

/**
 * A module's entry (its Module-Activator header): told when the module starts and stops.
 */
public interface ModuleActivator {
    void onStart(ModuleContext context) throws Exception;

    void onStop(ModuleContext context) throws Exception;
}
