package com.uc.base.aerie;

import java.util.EventListener;

/** Told of services registered or unregistered. */
public interface ServiceListener extends EventListener {
    void serviceChanged(ServiceEvent event);
}
