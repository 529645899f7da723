/*
 * Bundles debug switches for the sync layer: console and file logging, use of a test server and a
 * test account, and a test server address. A nested builder collects the values, and build()
 * copies them into an instance that has only getters. Unset switches default to false and the
 * address defaults to null.
 */
package com.uc.syncapi.init;

public class SyncDebugParams {

    private boolean enableLog;
    private boolean enableFileLog;
    private boolean enableTestServer;
    private boolean enableTestAccount;
    /**
     * Set only through the builder, and independent of enableTestServer, so either one can be set
     * without the other.
     */
    private String testServer;

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnableFileLog() {
        return enableFileLog;
    }

    public boolean isEnableTestServer() {
        return enableTestServer;
    }

    public boolean isEnableTestAccount() {
        return enableTestAccount;
    }

    public String getTestServer() {
        return testServer;
    }

    /**
     * Each setter returns this for chaining; repeated calls to the same setter keep the last
     * value.
     */
    public static class Builder {
        private boolean enableLog;
        private boolean enableFileLog;
        private boolean enableTestServer;
        private boolean enableTestAccount;
        private String testServer;


        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder enableFileLog(boolean enableFileLog) {
            this.enableFileLog = enableFileLog;
            return this;
        }

        public Builder enableTestServer(boolean enableTestServer) {
            this.enableTestServer = enableTestServer;
            return this;
        }

        public Builder enableTestAccount(boolean enableTestAccount) {
            this.enableTestAccount = enableTestAccount;
            return this;
        }

        public Builder setTestServer(String testServer) {
            this.testServer = testServer;
            return this;
        }

        /**
         * Copies the builder state as it is at call time, so the builder can be reused to make
         * further instances.
         */
        public SyncDebugParams build() {
            SyncDebugParams syncDebugParams = new SyncDebugParams();
            syncDebugParams.enableLog = enableLog;
            syncDebugParams.enableFileLog = enableFileLog;
            syncDebugParams.enableTestServer = enableTestServer;
            syncDebugParams.enableTestAccount = enableTestAccount;
            syncDebugParams.testServer = testServer;
            return syncDebugParams;
        }
    }
}
