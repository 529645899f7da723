/*
 * The pair of extra values stored with an account: createStruct declares fields 1 and 2 for
 * primary and secondary, serializeTo writes each one only when it is not null, and parseFrom reads
 * both back, so the numbering in all three methods must stay the same.
 */
package com.uc.infoflow.qiqu.business.account.data;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

/**
 * The two extra values the login server hands back with an account, stored with it.
 */
public final class AccountExtraInfo extends Message {
    public String primary;
    public String secondary;

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "AccountExtraInfo" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "primary" : "", 1, 12);
        struct.addField(2, Quake.USE_DESCRIPTOR ? "secondary" : "", 1, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // A null value is left out rather than written, so its field stays absent in the stored
        // data.
        if (this.primary != null) {
            struct.setString(1, this.primary);
        }
        if (this.secondary != null) {
            struct.setString(2, this.secondary);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.primary = struct.getString(1);
        this.secondary = struct.getString(2);
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        return new AccountExtraInfo();
    }
}
