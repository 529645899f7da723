/*
 * Holds the list of stored accounts as a Message that the data framework writes and reads through
 * its Struct: createStruct declares field 1 with an AccountEntry prototype, serializeTo adds each
 * entry to that field, and parseFrom rebuilds the list from it.
 */
package com.uc.infoflow.qiqu.business.account.data;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * All accounts stored on the device (DataService section "account", key "data_account").
 */
public final class AccountBook extends Message {
    public ArrayList entries = new ArrayList();

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "AccountBook" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "entries" : "", 3, new AccountEntry());
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // Every element must be an AccountEntry, since each one is cast to that type here.
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            struct.setRepeatedValue(1, (AccountEntry) it.next());
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        // Cleared first so that parsing into a reused book replaces its entries instead of
        // appending to them.
        this.entries.clear();
        int size = struct.size(1);
        for (int i = 0; i < size; i++) {
            this.entries.add((AccountEntry) struct.getQuake(1, i, new AccountEntry()));
        }
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        return new AccountBook();
    }
}
