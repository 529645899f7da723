/*
 * Adapts an IWaItem to WaCacheItemInterface: getData passes straight through, while
 * onFillProtocolBodyData adds the shared WaEntry.protocolHelper and the logType of the
 * CategoryConfig found for configKey.
 */
package com.wa.base.wa;

import com.wa.base.wa.cache.WaCacheItemInterface;
import com.wa.base.wa.config.CategoryConfig;

import java.util.HashMap;

final class CacheItemWrapper implements WaCacheItemInterface {

    private final IWaItem item;

    private final String configKey;

    CacheItemWrapper(final IWaItem item, final String configKey) {
        this.item = item;
        this.configKey = configKey;
    }

    @Override
    public final String getData(final String key) {
        return item.getData(key);
    }

    @Override
    public final void onFillProtocolBodyData(final HashMap data) {
        // The config is looked up on every fill, not at construction, so the type used is whatever
        // getConfig returns at that moment.
        item.onFillProtocolBodyData(WaEntry.protocolHelper, data, CategoryConfig.getConfig(configKey).logType);
    }
}
