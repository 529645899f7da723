// Stand-in for the Taobao AppLink SDK (com.taobao.applink): the SDK singleton.
package com.taobao.applink;

/**
 * Holds the link settings ({@code eOO}) and what to do when a jump fails ({@code eOP}).
 */
public final class TBAppLinkSDK {
    private static final TBAppLinkSDK INSTANCE = new TBAppLinkSDK();

    public volatile a_2 eOO;
    public volatile JumpFailedMode eOP = JumpFailedMode.DOWNLOAD_TAOBAO;

    private TBAppLinkSDK() {
    }

    /** The singleton. */
    public static TBAppLinkSDK abp() {
        return INSTANCE;
    }

    /** What to do when Taobao cannot be opened. */
    public enum JumpFailedMode {
        NONE, OPEN_H5, DOWNLOAD_TAOBAO
    }
}
