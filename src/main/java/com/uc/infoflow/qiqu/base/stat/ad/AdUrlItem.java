package com.uc.infoflow.qiqu.base.stat.ad;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

/**
 * One ad show URL to be requested (an ad's impression link or one of its extra show URLs), kept
 * for retry until it was sent or is three days old.
 */
public final class AdUrlItem extends Message {
    public String url;
    /** The time the show was recorded; it also identifies the item in the retry store. */
    public long recordId;
    public int retryCount;
    /** 0 for the ad's own link, 1 for an extra show URL. */
    public int type;
    public String id;
    public int sourceType;
    public long createTime = System.currentTimeMillis();
    /** Send state of the current request; not stored. */
    public boolean sending;
    public boolean sent;

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "AdUrlItem" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "url" : "", 1, 12);
        struct.addField(2, Quake.USE_DESCRIPTOR ? "record_id" : "", 1, 6);
        struct.addField(3, Quake.USE_DESCRIPTOR ? "retry_count" : "", 1, 1);
        struct.addField(4, Quake.USE_DESCRIPTOR ? "type" : "", 1, 1);
        struct.addField(5, Quake.USE_DESCRIPTOR ? "id" : "", 1, 12);
        struct.addField(6, Quake.USE_DESCRIPTOR ? "source_type" : "", 1, 1);
        struct.addField(7, Quake.USE_DESCRIPTOR ? "create_time" : "", 1, 6);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        if (url != null) {
            struct.setString(1, url);
        }
        struct.setLong(2, recordId);
        struct.setInt(3, retryCount);
        struct.setInt(4, type);
        if (id != null) {
            struct.setString(5, id);
        }
        struct.setInt(6, sourceType);
        struct.setLong(7, createTime);
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        url = struct.getString(1);
        recordId = struct.getLong(2);
        retryCount = struct.getInt(3);
        type = struct.getInt(4);
        id = struct.getString(5);
        sourceType = struct.getInt(6);
        createTime = struct.getLong(7);
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        return new AdUrlItem();
    }

    @Override
    public final String toString() {
        return "AdUrlItem{" + url + ", retry=" + retryCount + "}";
    }
}
