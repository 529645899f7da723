/*
 * Wraps an IWaItem as a WaCacheItemInterface, forwarding getData unchanged and filling protocol
 * bodies with WaEntry.protocolHelper plus the logType configured under configKey.
 */
package com.wa.base.wa;

import com.wa.base.wa.cache.WaCacheItemInterface;
import com.wa.base.wa.config.CategoryConfig;

import java.util.HashMap;

final class CacheItemWrapperAlt implements WaCacheItemInterface {

    private final IWaItem item;

    private final String configKey;

    CacheItemWrapperAlt(final IWaItem item, final String configKey) {
        this.item = item;
        this.configKey = configKey;
    }

    @Override
    public final String getData(final String key) {
        return item.getData(key);
    }

    @Override
    public final void onFillProtocolBodyData(final HashMap data) {
        // Only configKey is stored; the category's logType is fetched anew each time a body is
        // filled.
        item.onFillProtocolBodyData(WaEntry.protocolHelper, data, CategoryConfig.getConfig(configKey).logType);
    }
}
