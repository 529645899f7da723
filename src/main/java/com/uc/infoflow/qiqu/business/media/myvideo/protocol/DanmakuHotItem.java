/*
 * Single-field message carrying a ByteString content as field number 1, written only when non-null
 * and read back by parseFrom.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class DanmakuHotItem extends Message {
    private ByteString content;

    @Override
    protected final Struct createStruct() {
        Struct struct;
        if (USE_DESCRIPTOR) {
            // The descriptor message name is DanmakuHotItems rather than the class name; it only
            // matters when USE_DESCRIPTOR is set.
            struct = new Struct("DanmakuHotItems", 50);
        } else {
            struct = new Struct("", 50);
        }
        struct.addField(1, USE_DESCRIPTOR ? "content" : "", 2, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        if (this.content != null) {
            struct.setByteString(1, this.content);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.content = struct.getByteString(1);
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        // Returns a fresh item regardless of the index passed.
        return new DanmakuHotItem();
    }
}
