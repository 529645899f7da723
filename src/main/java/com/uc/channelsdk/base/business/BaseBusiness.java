package com.uc.channelsdk.base.business;

import java.util.HashMap;

/**
 * One SDK business: its config and the common parameters (bid, ch, utdid ...) that the host sets
 * through Bridge.setParam and that every request of the business sends.
 */
public class BaseBusiness extends RequestParams {

    public final HashMap getCommonParams() {
        return getParams();
    }
}
