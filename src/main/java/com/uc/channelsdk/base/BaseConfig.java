package com.uc.channelsdk.base;

/**
 * Process-wide settings of the channel SDK: the activation server's address and whether the SDK
 * logs. Tests and local runs point baseUrl at the activation stand-in before the first request.
 */
public final class BaseConfig {

    /** Address of the new-install activation request (ActivateRequest type 0). */
    public static String baseUrl = "https://adtrack.example/v1/sdkActive";

    public static boolean debug = false;

    private BaseConfig() {
    }
}
