/*
 * Keeps the retry list of ad show URLs as a message: createStruct declares one repeated field of
 * AdUrlItem, serializeTo writes each listed item into it in list order, and parseFrom rebuilds the
 * list from it.
 */
package com.uc.infoflow.qiqu.base.stat.ad;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The ad show URLs waiting for a retry, as AdUrlStore keeps them in DataService ("infoflow",
 * "ad_stat_url").
 */
public final class AdUrlRecords extends Message {
    /**
     * Raw list, but serializeTo casts every element to AdUrlItem, so only AdUrlItem objects may be
     * added.
     */
    public ArrayList urlItems = new ArrayList();

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "AdUrlRecords" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "url_items" : "", 3, new AdUrlItem());
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        Iterator it = this.urlItems.iterator();
        while (it.hasNext()) {
            struct.setRepeatedValue(1, (AdUrlItem) it.next());
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        // Cleared first so parsing into a reused instance replaces its items instead of appending
        // to them.
        this.urlItems.clear();
        int size = struct.size(1);
        for (int i = 0; i < size; i++) {
            this.urlItems.add((AdUrlItem) struct.getQuake(1, i, new AdUrlItem()));
        }
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        return new AdUrlRecords();
    }
}
