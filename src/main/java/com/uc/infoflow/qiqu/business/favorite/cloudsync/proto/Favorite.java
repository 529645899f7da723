/*
 * Protobuf message carrying one favorite to and from the sync server. createStruct declares six
 * numbered fields, serializeTo writes them by those numbers, and parseFrom reads them back; the
 * three methods must use the same ids, since the ids, not the Java field order, define the wire
 * layout, e.g. pid is field 6 though declared fourth. String-like values are raw byte arrays,
 * encoded and decoded by the adapter.
 */
package com.uc.infoflow.qiqu.business.favorite.cloudsync.proto;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class Favorite extends Message {
    public long addTime;
    public byte[] content;
    public byte[] favId;
    public byte[] pid;
    public byte[] platform;
    public int type;

    protected final Struct createStruct() {
        // Field and message names are supplied only when Quake.USE_DESCRIPTOR is set; otherwise
        // they are left blank and only the ids identify fields.
        Struct struct = new Struct(com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "Favorite" : "", 50);
        struct.addField(1, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "add_time" : "", 1, 6);
        struct.addField(2, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "fav_id" : "", 1, 13);
        struct.addField(3, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "content" : "", 1, 13);
        struct.addField(4, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "type" : "", 1, 1);
        struct.addField(5, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "platform" : "", 1, 13);
        struct.addField(6, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "pid" : "", 1, 13);
        return struct;
    }

    protected final boolean serializeTo(Struct struct) {
        struct.setLong(1, this.addTime);
        // addTime and type are always written, but byte fields are skipped when null, so an unset
        // field is left absent.
        if (this.favId != null) {
            struct.setBytes(2, this.favId);
        }
        if (this.content != null) {
            struct.setBytes(3, this.content);
        }
        struct.setInt(4, this.type);
        if (this.platform != null) {
            struct.setBytes(5, this.platform);
        }
        if (this.pid != null) {
            struct.setBytes(6, this.pid);
        }
        return true;
    }

    protected final boolean parseFrom(Struct struct) {
        this.addTime = struct.getLong(1);
        this.favId = struct.getBytes(2);
        this.content = struct.getBytes(3);
        this.type = struct.getInt(4);
        this.platform = struct.getBytes(5);
        this.pid = struct.getBytes(6);
        return true;
    }

    /**
     * Returns a fresh instance for the framework to fill during parsing.
     */
    protected final com.uc.base.data.core.Quake createQuake(int i) {
        return new Favorite();
    }
}
