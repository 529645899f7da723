/*
 * Holds a list of UsItem entries and reads and writes them as repeated field 1 of a Struct.
 * parseFrom returns before clearing when the struct is null, so the old items stay. A successful
 * read replaces all of them.
 */
package com.uc.business.us;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;

/**
 * The stored US server list (DataService section "us", key "resdata") that UsManager keeps.
 */
public final class UsData extends Bean {
    public ArrayList items = new ArrayList();

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "UsData" : "", 1);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        for (Object item : items) {
            // items must hold only UsItem objects, since each element is cast here.
            struct.setRepeatedValue(1, "", (UsItem) item);
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            return false;
        }
        items.clear();
        int size = struct.size(1);
        for (int i = 0; i < size; i++) {
            items.add(struct.getQuake(1, i, new UsItem()));
        }
        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        switch (type) {
            case 2:
                return new UsItem();
            case 3:
                return new UsSite();
            default:
                return new UsData();
        }
    }
}
