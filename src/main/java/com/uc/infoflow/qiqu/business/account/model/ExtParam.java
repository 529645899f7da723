/*
 * Protobuf message with a single byte-string field, number 1. The field and message names are
 * added only when Quake.USE_DESCRIPTOR is set.
 */
package com.uc.infoflow.qiqu.business.account.model;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class ExtParam extends Message {
    ByteString payload;

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "ExtParam" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "val" : "", 2, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // A null payload leaves field 1 unset, and serialization still succeeds.
        if (this.payload != null) {
            struct.setByteString(1, this.payload);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.payload = struct.getByteString(1);
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        // Supplies a fresh instance of this message type.
        return new ExtParam();
    }
}
