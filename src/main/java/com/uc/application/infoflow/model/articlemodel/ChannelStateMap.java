/*
 * Keeps channel article lists in two maps, one keyed by numeric channel id and one by string;
 * iterator() walks only the entries of the id-keyed map.
 */
package com.uc.application.infoflow.model.articlemodel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChannelStateMap {
    Map<Long, ChannelArticleList> pendingMap = new HashMap<>();
    public Map<String, ChannelArticleList> sharedMap = new HashMap<>();

    ChannelStateMap() {
    }

    public final Iterator iterator() {
        return this.pendingMap.entrySet().iterator();
    }
}
