package com.wa.base.wa.cache;

import java.util.HashMap;

/**
 * The record plan every category gets when its item names none: no extra head or body keys.
 */
public final class Capability implements WaOperStrategyInterface {
    private static final Capability DEFAULT = new Capability();

    public static Capability getDefault() {
        return DEFAULT;
    }

    @Override
    public void initHeadOperationsStrategy(HashMap headOperations) {
    }

    @Override
    public void initBodyOperationsStrategy(HashMap bodyOperations) {
    }
}
