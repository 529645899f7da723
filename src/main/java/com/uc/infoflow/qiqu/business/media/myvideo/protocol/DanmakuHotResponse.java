/*
 * Message wrapping a list of DanmakuHotItem entries as repeated field 1. serializeTo adds each
 * list element in order, and parseFrom clears the list and reads struct.size(1) items back into
 * it.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;
import java.util.Iterator;

public final class DanmakuHotResponse extends Message {
    private ArrayList hotItems = new ArrayList();

    @Override
    protected final Struct createStruct() {
        Struct struct;
        if (USE_DESCRIPTOR) {
            struct = new Struct("DanmakuHotResponse", 50);
        } else {
            struct = new Struct("", 50);
        }
        // The new DanmakuHotItem acts as the template for entries of this field, whose descriptor
        // name is hot_items.
        struct.addField(1, USE_DESCRIPTOR ? "hot_items" : "", 3, new DanmakuHotItem());
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        if (this.hotItems != null) {
            Iterator it = this.hotItems.iterator();
            while (it.hasNext()) {
                // Elements are cast to DanmakuHotItem, so any other object in the list throws
                // ClassCastException.
                struct.setRepeatedValue(1, (DanmakuHotItem) it.next());
            }
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        // Without this clear, parsing twice would append the second set of items after the first.
        this.hotItems.clear();
        int size = struct.size(1);
        for (int i = 0; i < size; i++) {
            this.hotItems.add((DanmakuHotItem) struct.getQuake(1, i, new DanmakuHotItem()));
        }
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        return new DanmakuHotResponse();
    }
}
