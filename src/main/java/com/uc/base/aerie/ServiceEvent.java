/*
 * Wraps only the affected service reference; the event itself does not say whether the service was
 * registered or unregistered.
 */
package com.uc.base.aerie;

/** A service registered or unregistered. */
public class ServiceEvent {
    public final ServiceReference reference;

    public ServiceEvent(ServiceReference reference) {
        this.reference = reference;
    }

    @Override
    public String toString() {
        return "ServiceEvent{" + reference + "}";
    }
}
