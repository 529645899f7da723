/*
 * Wire bean for one video segment: urls is repeated field 1 of VpsUrl, headers is repeated field 2
 * of VpsKeyValue, and defaultTitle is field 3. Lists are written as one entry per element in
 * order, and on parse they are rebuilt from scratch in that same order.
 */
package com.uc.infoflow.qiqu.business.vps.proto;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.List;

/**
 * One segment of a parsed video: its addresses, the headers to play them with and a title.
 */
public class VpsSegment extends Bean {
    protected static final int classType = generateClassType(1, 1448104707, VpsSegment.class);
    /**
     * urls must hold only VpsUrl and headers only VpsKeyValue, because serializeTo casts each
     * element to that type.
     */
    public ArrayList urls = new ArrayList();
    public ArrayList headers = new ArrayList();
    public ByteString defaultTitle;

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "VpsSegment" : "", classType);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        for (Object item : urls) {
            struct.setRepeatedValue(1, "", (VpsUrl) item);
        }
        for (Object item : headers) {
            struct.setRepeatedValue(2, "", (VpsKeyValue) item);
        }
        // A segment without a title simply has no field 3.
        if (defaultTitle != null) {
            struct.setByteString(3, defaultTitle);
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            return true;
        }
        urls = new ArrayList();
        for (int i = 0, size = struct.size(1); i < size; i++) {
            Quake item = struct.getQuake(1, i, new VpsUrl());
            if (item != null) {
                urls.add(item);
            }
        }
        // A new list per parse; null entries are skipped, as for urls above.
        headers = new ArrayList();
        for (int i = 0, size = struct.size(2); i < size; i++) {
            Quake item = struct.getQuake(2, i, new VpsKeyValue());
            if (item != null) {
                headers.add(item);
            }
        }
        defaultTitle = struct.getByteString(3);
        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        return type == classType ? new VpsSegment() : null;
    }
}
