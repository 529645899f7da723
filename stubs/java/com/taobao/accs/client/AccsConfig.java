// Stand-in for the Taobao ACCS push SDK (com.taobao.accs.client): the connection settings.
package com.taobao.accs.client;

/**
 * Auth code, hosts, ips and process of the ACCS connection. The stand-in opens no connection;
 * the values are kept as given.
 */
public final class AccsConfig {
    public static volatile String authCode;
    public static volatile String[] channelHosts;
    public static volatile String[] centerHosts;
    public static volatile String[][] channelIps;
    public static volatile String[][] centerIps;
    public static volatile int[] tnetPubkeys;
    public static volatile String mainProcessName;
    public static volatile boolean channelReuse = true;

    private AccsConfig() {
    }

    public static void setAuthCode(String code) {
        authCode = code;
    }

    public static void setChannelHosts(String online, String pre, String test) {
        channelHosts = new String[] {online, pre, test};
    }

    public static void setAccsCenterHosts(String online, String pre, String test) {
        centerHosts = new String[] {online, pre, test};
    }

    public static void setChannelIps(String[] online, String[] pre, String[] test) {
        channelIps = new String[][] {online, pre, test};
    }

    public static void setAccsCenterIps(String[] online, String[] pre, String[] test) {
        centerIps = new String[][] {online, pre, test};
    }

    public static void setTnetPubkey(int channelKey, int centerKey) {
        tnetPubkeys = new int[] {channelKey, centerKey};
    }

    public static void setMainProcessName(String name) {
        mainProcessName = name;
    }

    public static void setChannelReuse(boolean reuse) {
        channelReuse = reuse;
    }
}
