/*
 * Wire bean with a single address, url as field 1; VpsSegment holds these in its repeated urls
 * field.
 */
package com.uc.infoflow.qiqu.business.vps.proto;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;


/**
 * One playable address of a VPS segment.
 */
public class VpsUrl extends Bean {
    protected static final int classType = generateClassType(1, 1448104705, VpsUrl.class);
    public ByteString url;

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "VpsUrl" : "", classType);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // An unset url leaves the struct empty.
        if (url != null) {
            struct.setByteString(1, url);
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            return true;
        }
        url = struct.getByteString(1);
        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        // Any other type yields null, so only this class's own type is built here.
        return type == classType ? new VpsUrl() : null;
    }
}
