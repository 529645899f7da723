package com.wa.base.wa.cache;

import java.util.HashMap;

/**
 * Says which head and body keys an item fills for its category (key to 0, 2 or other: head,
 * body or tail of the record plan).
 */
public interface WaOperStrategyInterface {
    void initHeadOperationsStrategy(HashMap headOperations);

    void initBodyOperationsStrategy(HashMap bodyOperations);
}
