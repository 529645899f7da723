package com.uc.channelsdk.base;

/**
 * Process-wide settings of the channel SDK: the activation server's address and whether the SDK
 * logs. Tests and local runs point baseUrl at the activation stand-in before the first request.
 */
public final class BaseConfig {

    /** Root of the activation server (cover, pull-active and post-info requests). */
    public static String adtrackRoot = "https://adtrack.example";

    /** Address of the new-install activation request (ActivateRequest type 0). */
    public static String baseUrl = adtrackRoot + "/v1/sdkActive";

    /** Address of the SDK's stats server. */
    public static String statUrl = "https://stat.example/v1/collect";

    public static boolean debug = false;

    private BaseConfig() {
    }
}
