/*
 * Request message carrying app package info, device info, two integers (start and size) and a page
 * URL as protobuf fields 1 to 5. createStruct declares the field layout, serializeTo writes the
 * public fields into a Struct, and parseFrom reads them back. All three methods must use the same
 * number for each field.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.uc.business.model.UbiAppInfo;
import com.uc.business.model.UbiDeviceInfo;

/**
 * 弹幕内容请求
 */
public final class DanmakuContentRequest extends Message {

    public UbiAppInfo packInfo;//包信息

    public UbiDeviceInfo mobileInfo;//手机信息

    public int start;

	public int size;

	public ByteString pageUrl;//页面url

	@Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "DanmakuContentRequest" : "",50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "pack_info" : "", 2, new UbiAppInfo() );
        struct.addField(2, Quake.USE_DESCRIPTOR ? "mobile_info" : "", 2, new UbiDeviceInfo() );
        struct.addField(3, Quake.USE_DESCRIPTOR ? "start" : "", 2, 1);
        struct.addField(4, Quake.USE_DESCRIPTOR ? "size" : "", 2, 1);
        struct.addField(5, Quake.USE_DESCRIPTOR ? "page_url" : "", 2, 12);
        return struct;
    }

    /**
     * Null info objects and a null pageUrl are skipped, so those fields are absent from the
     * output. start and size are always written, and go out as 0 when never assigned.
     */
    @Override
    protected final boolean serializeTo(Struct struct) {
        if (null != packInfo) {
            struct.setQuake(1,Quake.USE_DESCRIPTOR ? "pack_info" : "", packInfo );
        }
        if (null != mobileInfo) {
            struct.setQuake(2,Quake.USE_DESCRIPTOR ? "mobile_info" : "", mobileInfo );
        }
        struct.setInt(3, start);
        struct.setInt(4, size);
        if (null != pageUrl) {
	        struct.setByteString(5, pageUrl);
        }
        return true;
    }

    /**
     * Overwrites every field from the struct, and reads each nested info object into a freshly
     * created instance.
     */
    @Override
    protected final boolean parseFrom(Struct struct) {
        packInfo = (UbiAppInfo) struct.getQuake(1,new UbiAppInfo());
        mobileInfo = (UbiDeviceInfo) struct.getQuake(2,new UbiDeviceInfo());
        start = struct.getInt(3);
        size = struct.getInt(4);
	    pageUrl = struct.getByteString(5);
        return true;
    }

    /**
     * Ignores quakeId and always returns a new empty DanmakuContentRequest.
     */
    @Override
    protected final Quake createQuake(int quakeId) {
        return new DanmakuContentRequest();
    }

}
