package com.uc.business.us;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;

/**
 * A US server: type 0 is the home server, 1 one the server handed out; its address and title,
 * its update period in seconds (times), when it was last updated (time, seconds) and its sites.
 */
public final class UsItem extends Bean {
    public int type;
    public String url;
    public String title;
    public int times;
    public int time;
    public ArrayList sites = new ArrayList();

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "UsItem" : "", 2);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        struct.setInt(1, type);
        if (url != null) {
            struct.setString(2, url);
        }
        if (title != null) {
            struct.setString(3, title);
        }
        struct.setInt(4, times);
        struct.setInt(5, time);
        for (Object site : sites) {
            struct.setRepeatedValue(6, "", (UsSite) site);
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            return false;
        }
        type = struct.getInt(1, 0);
        url = struct.getString(2);
        title = struct.getString(3);
        times = struct.getInt(4, 0);
        time = struct.getInt(5, 0);
        sites.clear();
        int size = struct.size(6);
        for (int i = 0; i < size; i++) {
            sites.add(struct.getQuake(6, i, new UsSite()));
        }
        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        return type == 3 ? new UsSite() : new UsItem();
    }
}
