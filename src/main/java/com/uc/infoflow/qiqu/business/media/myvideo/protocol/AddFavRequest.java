/*
 * Request message carrying app info, device info, dn, a video id and stat, mapped onto numbered
 * struct fields. createStruct declares fields 1 to 5, serializeTo writes set values under those
 * numbers, and parseFrom reads them back by the same numbers. A change to the numbering must
 * therefore be made in all three methods.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.uc.business.model.UbiAppInfo;
import com.uc.business.model.UbiDeviceInfo;

public final class AddFavRequest extends Message {
    public ByteString dn;
    public UbiAppInfo packInfo;
    public UbiDeviceInfo mobileInfo;
    public int stat;
    public int videoId;

    @Override
    protected final Struct createStruct() {
        Struct struct;
        // When USE_DESCRIPTOR is false, the message and field names are left empty and only the
        // field numbers identify the data.
        if (USE_DESCRIPTOR) {
            struct = new Struct("AddFavRequest", 50);
        } else {
            struct = new Struct("", 50);
        }
        struct.addField(1, USE_DESCRIPTOR ? "packInfo" : "", 2, new UbiAppInfo());
        struct.addField(2, USE_DESCRIPTOR ? "mobileInfo" : "", 2, new UbiDeviceInfo());
        struct.addField(3, USE_DESCRIPTOR ? "dn" : "", 2, 12);
        struct.addField(4, USE_DESCRIPTOR ? "videoId" : "", 2, 1);
        struct.addField(5, USE_DESCRIPTOR ? "stat" : "", 2, 1);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // Null object fields are skipped, but the two ints are always written, so an unset videoId
        // goes out as 0.
        if (this.packInfo != null) {
            struct.setQuake(1, USE_DESCRIPTOR ? "packInfo" : "", this.packInfo);
        }
        if (this.mobileInfo != null) {
            struct.setQuake(2, USE_DESCRIPTOR ? "mobileInfo" : "", this.mobileInfo);
        }
        if (this.dn != null) {
            struct.setByteString(3, this.dn);
        }
        struct.setInt(4, this.videoId);
        struct.setInt(5, this.stat);
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        // Nested messages are parsed into fresh instances that are passed to getQuake as
        // templates.
        this.packInfo = (UbiAppInfo) struct.getQuake(1, new UbiAppInfo());
        this.mobileInfo = (UbiDeviceInfo) struct.getQuake(2, new UbiDeviceInfo());
        this.dn = struct.getByteString(3);
        this.videoId = struct.getInt(4);
        this.stat = struct.getInt(5);
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        // The index argument is not used; every call yields a new empty request.
        return new AddFavRequest();
    }
}
