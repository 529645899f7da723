package com.uc.business.us;

/**
 * The US base data (UsParamModel) under the name the novel and free-flow code read it by.
 */
public final class UsDataService {
    private static final UsDataService INSTANCE = new UsDataService();

    public static UsDataService getInstance() {
        return INSTANCE;
    }

    public final String getValue(String name) {
        return UsParamModel.getInstance().getValue(name);
    }
}
