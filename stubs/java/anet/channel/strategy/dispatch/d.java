// Stand-in for the Alibaba network library (anet.channel.strategy.dispatch): DispatchConstants.
package anet.channel.strategy.dispatch;

/**
 * Extra hosts of the network dispatch service ({@code eZx}).
 */
public final class d {
    public static volatile String[] eZx = new String[0];

    private d() {
    }
}
