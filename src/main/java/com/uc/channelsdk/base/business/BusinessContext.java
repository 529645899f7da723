package com.uc.channelsdk.base.business;

import android.content.Context;

/**
 * 上下文
 */

public final class BusinessContext {

    public Context context;
    public String appKey;
    /** Leading path segment that UCLinkParser strips from a link's path; none when null. */
    public String pathPrefix;

    public static final class ContextInfo {

        /**
         * One eagerly created instance shared by every request; its public fields stay null until
         * assigned.
         */
        private final static BusinessContext instance = new BusinessContext();

        public static BusinessContext getInstance() {
            return instance;
        }

    }

}
