/*
 * Holds the settings a caller hands to the sync layer: a context, app version, platform id, shared
 * preferences, a platform delegate for transport and encoding, and debug flags. Values are
 * collected on the nested Builder and copied into a new instance by build(). After that the
 * configuration exposes only getters, so its own methods cannot change it.
 */
package com.uc.syncapi.init;

import android.content.Context;
import android.content.SharedPreferences;

public class SyncConfiguration {

    private Context context;
    private String appVersion;
    private String platformId;
    private SharedPreferences sharedPreferences;
    private SyncPlatformDelegate syncPlatformDelegate;
    private SyncDebugParams syncDebugParams;

    /**
     * Returns whatever context was passed to setApplicationContext; neither this class nor its
     * builder converts it to the application context.
     */
    public Context getApplicationContext() {
        return context;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPlatformId() {
        return platformId;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public SyncDebugParams getSyncDebugParams() {
        return syncDebugParams;
    }

    public SyncPlatformDelegate getSyncPlatformDelegate() {
        return syncPlatformDelegate;
    }

    /**
     * Each setter stores its argument and returns this, so calls chain in any order; a setter that
     * is never called leaves its value null.
     */
    public static class Builder {

        private Context context;
        private String appVersion;
        private String platformId;
        private SharedPreferences sharedPreferences;
        private SyncPlatformDelegate syncPlatformDelegate;
        private SyncDebugParams syncDebugParams;

        public Builder setApplicationContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setPlatformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder setSharedPreferences(SharedPreferences sharedPreferences) {
            this.sharedPreferences = sharedPreferences;
            return this;
        }

        public Builder setSyncDebugParams(SyncDebugParams syncDebugParams) {
            this.syncDebugParams = syncDebugParams;
            return this;
        }

        public Builder setSyncPlatformDelegate(SyncPlatformDelegate syncPlatformDelegate) {
            this.syncPlatformDelegate = syncPlatformDelegate;
            return this;
        }

        /**
         * Copies the current builder values into a fresh instance without checking any of them, so
         * missing settings show up later as nulls. Calling build again after more setters yields a
         * separate instance and leaves earlier ones unchanged.
         */
        public SyncConfiguration build() {
            SyncConfiguration syncConfiguration = new SyncConfiguration();
            syncConfiguration.context = context;
            syncConfiguration.appVersion = appVersion;
            syncConfiguration.platformId = platformId;
            syncConfiguration.sharedPreferences = sharedPreferences;
            syncConfiguration.syncPlatformDelegate = syncPlatformDelegate;
            syncConfiguration.syncDebugParams = syncDebugParams;
            return syncConfiguration;
        }
    }
}
