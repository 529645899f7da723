package com.uc.infoflow.qiqu.business.ali;

/**
 * Starts the Ali business SDKs (sign-in, TUnion) once the device's UTDID is known. The SDKs are
 * outside code that this build does not have, so starting them does nothing here.
 */
public final class AliBusinessInitializer {
    private AliBusinessInitializer() {
    }

    public static void init() {
    }
}
