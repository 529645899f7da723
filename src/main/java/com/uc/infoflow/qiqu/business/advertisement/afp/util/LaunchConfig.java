package com.uc.infoflow.qiqu.business.advertisement.afp.util;

/**
 * Names the ad space that the launch (splash) ads are requested for and stored under.
 */
public final class LaunchConfig {
    public static final String launchSpaceId = "launch";

    private LaunchConfig() {
    }
}
