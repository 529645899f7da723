package com.uc.base.aerie;

import java.util.EventListener;

/** Told of module state changes. */
public interface ModuleListener extends EventListener {
    void moduleChanged(ModuleEvent event);
}
