/*
 * Protobuf metadata saying which parts of a Favorite a sync update carries. Each flag is an int
 * that FavoriteSyncAdapter sets to 1 when sending and compares with 1 when merging, so any other
 * value means the part is skipped. Ids here are 1 add time, 2 content, 3 platform, 4 pid, and
 * serializeTo and parseFrom must keep them matching createStruct.
 */
package com.uc.infoflow.qiqu.business.favorite.cloudsync.proto;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class FavoriteParams extends Message {
    public int flagAddTime;
    public int flagContent;
    public int flagPlatform;
    public int flagPid;

    protected final Struct createStruct() {
        Struct struct = new Struct(com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "FavoriteParams" : "", 50);
        struct.addField(1, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "flag_add_time" : "", 1, 1);
        struct.addField(2, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "flag_content" : "", 1, 1);
        struct.addField(3, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "flag_platform" : "", 1, 1);
        struct.addField(4, com.uc.base.data.core.Quake.USE_DESCRIPTOR ? "flag_pid" : "", 1, 1);
        return struct;
    }

    protected final boolean serializeTo(Struct struct) {
        // All four flags are written even when 0, so a parsed message always reports each part
        // explicitly.
        struct.setInt(1, this.flagAddTime);
        struct.setInt(2, this.flagContent);
        struct.setInt(3, this.flagPlatform);
        struct.setInt(4, this.flagPid);
        return true;
    }

    protected final boolean parseFrom(Struct struct) {
        this.flagAddTime = struct.getInt(1);
        this.flagContent = struct.getInt(2);
        this.flagPlatform = struct.getInt(3);
        this.flagPid = struct.getInt(4);
        return true;
    }

    protected final com.uc.base.data.core.Quake createQuake(int i) {
        return new FavoriteParams();
    }
}
