/*
 * Stores one key/value option of an AccountEntry as a Message, with the key in field 1 and the
 * value in field 2; serializeTo skips a null member, parseFrom reads both back, and AccountEntry
 * keeps a list of these as its repeated field 11.
 */
package com.uc.infoflow.qiqu.business.account.data;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

/**
 * One key/value option of a stored account, such as "remember_password_opt".
 */
public final class AccountOption extends Message {
    public String key;
    public String value;

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "AccountOption" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "key" : "", 1, 12);
        struct.addField(2, Quake.USE_DESCRIPTOR ? "value" : "", 1, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        if (this.key != null) {
            struct.setString(1, this.key);
        }
        if (this.value != null) {
            struct.setString(2, this.value);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.key = struct.getString(1);
        this.value = struct.getString(2);
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        // Ignores the flag; every call gives a fresh, empty option.
        return new AccountOption();
    }
}
