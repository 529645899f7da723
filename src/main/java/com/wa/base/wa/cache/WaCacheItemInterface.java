package com.wa.base.wa.cache;

import java.util.HashMap;

/**
 * One stats item as the cache sees it: the values of its keys and the body fields it fills.
 */
public interface WaCacheItemInterface {
    String getData(String key);

    void onFillProtocolBodyData(HashMap data);
}
