/*
 * Holds one stateless InstanceProvider created on first use of InstanceHolder;
 * UserRoleResponseListener keeps a reference to it.
 */
package com.uc.application.infoflow.model.record;

public final class InstanceProvider {
    InstanceProvider(byte b) {
        this();
    }

    private InstanceProvider() {
    }

    public static final class InstanceHolder {
        private static final InstanceProvider INSTANCE = new InstanceProvider((byte) 0);

        public static InstanceProvider getInstance() {
            return INSTANCE;
        }
    }
}
