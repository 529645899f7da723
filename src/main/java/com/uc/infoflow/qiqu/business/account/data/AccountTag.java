/*
 * Holds one text value of an AccountEntry as a Message with a single field 1; AccountEntry keeps
 * these in its tags list as repeated field 12.
 */
package com.uc.infoflow.qiqu.business.account.data;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

/**
 * One extra parameter of a stored account, kept as text.
 */
public final class AccountTag extends Message {
    public String content;

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "AccountTag" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "content" : "", 1, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // A null content is not written, so the tag is stored with its field absent.
        if (this.content != null) {
            struct.setString(1, this.content);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.content = struct.getString(1);
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        return new AccountTag();
    }
}
