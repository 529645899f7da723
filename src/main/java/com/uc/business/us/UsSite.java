/*
 * Maps a site's name and last-used time to and from a Struct, with field 1 written only when the
 * name is set and field 2 always written.
 */
package com.uc.business.us;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

/**
 * A site that a US server item serves: its name and when it was last used (seconds).
 */
public final class UsSite extends Bean {
    public String name;
    public int time;

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "UsSite" : "", 3);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        if (name != null) {
            struct.setString(1, name);
        }
        struct.setInt(2, time);
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // A null struct fails the parse and leaves both fields as they were.
        if (struct == null) {
            return false;
        }
        name = struct.getString(1);
        time = struct.getInt(2, 0);
        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        // The type number is ignored, so any nested type yields a UsSite.
        return new UsSite();
    }
}
