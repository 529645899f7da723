package com.uc.base.aerie;

/** What registerService hands back to the owner of a service. */
public interface ServiceRegistration {
    ServiceReference getReference();

    void unregister();
}
