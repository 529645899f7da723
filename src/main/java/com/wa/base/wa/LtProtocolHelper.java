/*
 * Writes the log type into a body map under the single key "lt": "pv", "ev" or "st" from the fixed
 * builders, or the caller's logType from buildAssigned. HashMap.put replaces any earlier value, so
 * the last call wins.
 */
package com.wa.base.wa;

import java.util.HashMap;

final class LtProtocolHelper implements IWaItem.IWaProtocolHelper {

    @Override
    public final void buildPv(final HashMap bodyData) {
        bodyData.put("lt", "pv");
    }

    @Override
    public final void buildEv(final HashMap bodyData) {
        bodyData.put("lt", "ev");
    }

    @Override
    public final void buildSt(final HashMap bodyData) {
        bodyData.put("lt", "st");
    }

    @Override
    public final void buildAssigned(final HashMap bodyData, final String logType) {
        bodyData.put("lt", logType);
    }
}
