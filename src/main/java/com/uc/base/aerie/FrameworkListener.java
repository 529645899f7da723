package com.uc.base.aerie;

import java.util.EventListener;

/** Told of framework events (module installed, started, failed ...). */
public interface FrameworkListener extends EventListener {
    void frameworkEvent(FrameworkEvent event);
}
