/*
 * Wire bean for the VPS answer: code is field 1, title field 2, segments field 3 (repeated
 * VpsSegment), sites field 4 (repeated VpsSite) and episodeCount field 5. serializeTo and
 * parseFrom use the same numbers. code and episodeCount are always written and read back as 0 when
 * missing.
 */
package com.uc.infoflow.qiqu.business.vps.proto;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the VPS (video parse) server: a code (0 for success), the title, the segments and, for a reparse, the sites to fetch.
 */
public class VpsResponse extends Bean {
    protected static final int classType = generateClassType(1, 1448104708, VpsResponse.class);
    public int code;
    public ByteString title;
    /**
     * Both lists start empty, and parseFrom swaps in new ones, so neither is null after
     * construction or parsing.
     */
    public ArrayList segments = new ArrayList();
    public ArrayList sites = new ArrayList();
    public int episodeCount;

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "VpsResponse" : "", classType);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        struct.setInt(1, code);
        if (title != null) {
            struct.setByteString(2, title);
        }
        for (Object item : segments) {
            struct.setRepeatedValue(3, "", (VpsSegment) item);
        }
        for (Object item : sites) {
            struct.setRepeatedValue(4, "", (VpsSite) item);
        }
        struct.setInt(5, episodeCount);
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            return true;
        }
        code = struct.getInt(1, 0);
        title = struct.getByteString(2);
        // Entries that come back null are dropped, so segments may hold fewer items than
        // struct.size(3); sites below works the same way.
        segments = new ArrayList();
        for (int i = 0, size = struct.size(3); i < size; i++) {
            Quake item = struct.getQuake(3, i, new VpsSegment());
            if (item != null) {
                segments.add(item);
            }
        }
        sites = new ArrayList();
        for (int i = 0, size = struct.size(4); i < size; i++) {
            Quake item = struct.getQuake(4, i, new VpsSite());
            if (item != null) {
                sites.add(item);
            }
        }
        episodeCount = struct.getInt(5, 0);
        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        return type == classType ? new VpsResponse() : null;
    }
}
