package com.uc.base.aerie;

/**
 * The framework as a module (the system module): init builds its helpers and loads the stored
 * modules, start brings it up.
 */
public interface Framework extends Module {
    void init() throws ModuleException;
}
