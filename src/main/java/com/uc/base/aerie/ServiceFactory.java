package com.uc.base.aerie;

/** A service that is created once per module that uses it. */
public interface ServiceFactory {
    Object createService();
}
