package com.uc.base.aerie;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Resolver's nesting depth per thread (resolving one module resolves its providers), used to
 * indent the resolver's debug log.
 */
final class ResolveDepthLocal extends ThreadLocal {
    final Resolver resolver;

    ResolveDepthLocal(Resolver resolver) {
        this.resolver = resolver;
    }

    @Override
    protected Object initialValue() {
        return new AtomicInteger(0);
    }
}
