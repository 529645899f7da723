/*
 * Request message carrying app package info, device info and one integer, size, as fields 1 to 3.
 * serializeTo and parseFrom move those public fields to and from the Struct laid out by
 * createStruct, using the same field numbers.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.uc.business.model.UbiAppInfo;
import com.uc.business.model.UbiDeviceInfo;

/**
 * 弹幕热点Request
 */
public final class DanmakuHotRequest extends Message {

    public UbiAppInfo packInfo; //包信息

    public UbiDeviceInfo mobileInfo; //手机信息

    public int size; //请求的数量
	
	@Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "DanmakuHotRequest" : "",50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "pack_info" : "", 2, new UbiAppInfo() );
        struct.addField(2, Quake.USE_DESCRIPTOR ? "mobile_info" : "", 2, new UbiDeviceInfo() );
        // size is declared with 1 as the second argument of addField, while the two info fields
        // use 2; keep that difference when editing the layout.
        struct.addField(3, Quake.USE_DESCRIPTOR ? "size" : "", 1, 1);
        return struct;
    }

    /**
     * The info objects are written only when non-null, but size is always written, so an unset
     * size goes out as 0.
     */
    @Override
    protected final boolean serializeTo(Struct struct) {
        if (null != packInfo) {
            struct.setQuake(1,Quake.USE_DESCRIPTOR ? "pack_info" : "", packInfo );
        }
        if (null != mobileInfo) {
            struct.setQuake(2,Quake.USE_DESCRIPTOR ? "mobile_info" : "", mobileInfo );
        }

        struct.setInt(3, size);
        return true;
    }

    /**
     * New UbiAppInfo and UbiDeviceInfo instances are passed as the templates for reading fields 1
     * and 2.
     */
    @Override
    protected final boolean parseFrom(Struct struct) {
        packInfo = (UbiAppInfo) struct.getQuake(1,new UbiAppInfo());
        mobileInfo = (UbiDeviceInfo) struct.getQuake(2,new UbiDeviceInfo());
        size = struct.getInt(3);
        return true;
    }

    @Override
    protected final Quake createQuake(int quakeId) {
        return new DanmakuHotRequest();
    }
}
