// Stand-in for the Taobao ACCS push SDK (com.taobao.accs.client): the SDK's client settings.
package com.taobao.accs.client;

/**
 * Class name of the app's intent service that gets delivered messages ({@code dDf}).
 */
public final class a {
    public static volatile String dDf;

    private a() {
    }
}
