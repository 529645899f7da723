package com.uc.application.infoflow.model.network.framework;

/**
 * info flow network constant definitions
 */
public final class InfoFlowNetConstDef {

    /**
     * channel request method type
     */
    public enum ChannelMethodType {
        /**
         * Channel load kinds. LOCAL has no counterpart in SpecialMethodType.
         */
        NEW,
        HISTORY,
        RENEW,
        LOCAL
    }

    public enum SpecialMethodType {
        HISTORY,
        NEW
    }
}
