/*
 * Gives each thread its own AtomicInteger counter starting at zero, and keeps a reference to the
 * Resolver it was created for.
 */
package com.uc.base.aerie;

import java.util.concurrent.atomic.AtomicInteger;

final class CounterThreadLocal extends ThreadLocal {
    final Resolver owner;

    CounterThreadLocal(Resolver resolver) {
        owner = resolver;
    }

    protected final Object initialValue() {
        return new AtomicInteger(0);
    }
}
