/*
 * Message holding a total count and a list of DanmakuItem entries. createStruct declares field 1
 * for the total and field 2 for the items. serializeTo adds each item as a repeated value, and
 * parseFrom rebuilds the list from the struct.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;
import java.util.Iterator;

public final class DanmakuContentResponse extends Message {
    /**
     * Private and filled only by parseFrom, which replaces its contents on each parse.
     */
    private ArrayList items = new ArrayList();
    private int total;

    @Override
    protected final Struct createStruct() {
        Struct struct;
        if (USE_DESCRIPTOR) {
            struct = new Struct("DanmakuContentResponse", 50);
        } else {
            struct = new Struct("", 50);
        }
        struct.addField(1, USE_DESCRIPTOR ? "total" : "", 2, 1);
        struct.addField(2, USE_DESCRIPTOR ? "items" : "", 3, new DanmakuItem());
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        struct.setInt(1, this.total);
        if (this.items != null) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                struct.setRepeatedValue(2, (DanmakuItem) it.next());
            }
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.total = struct.getInt(1);
        // Clearing first makes parsing replace rather than append: a struct with 3 items leaves
        // exactly 3, however often parseFrom runs.
        this.items.clear();
        int size = struct.size(2);
        for (int i = 0; i < size; i++) {
            this.items.add((DanmakuItem) struct.getQuake(2, i, new DanmakuItem()));
        }
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        // The index argument is not used; a fresh response is returned.
        return new DanmakuContentResponse();
    }
}
