package com.uc.business.us;

/**
 * The US base data (UsParamModel) under the name the info-flow config reads it by.
 */
public final class UsSettings {
    private static final UsSettings INSTANCE = new UsSettings();

    public static UsSettings getInstance() {
        return INSTANCE;
    }

    public final String getString(String name) {
        return UsParamModel.getInstance().getValue(name);
    }
}
