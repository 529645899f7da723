package com.uc.infoflow.qiqu.business.account.config;

/**
 * Settings of the account part that other parts read.
 */
public final class AccountConfig {
    /** Mark of the running account activity, reported when its badge is clicked. */
    public static String activityMark;
    /** Page of the running red-packet campaign; when set, the user center opens it instead of the configured one. */
    public static String campaignUrl;

    private AccountConfig() {
    }
}
