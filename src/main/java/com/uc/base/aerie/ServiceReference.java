package com.uc.base.aerie;

/** A registered service as other modules find it: its name, owner and properties. */
public interface ServiceReference {
    String getName();

    Module getModule();

    String getProperty(String name);

    String[] getPropertyKeys();
}
