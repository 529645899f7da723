/*
 * Request message that submits one entry as fields 1 to 10. It holds package and device info,
 * content and page URL bytes, four integer attributes (type, color, fontsize and showtime) and two
 * more byte strings, specialAttr and dn. createStruct fixes the numbering, serializeTo writes the
 * public fields under those numbers, and parseFrom reads them back in the same numbering.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.uc.business.model.UbiAppInfo;
import com.uc.business.model.UbiDeviceInfo;

/**
 * 弹幕提交Request
 */
public final class DanmakuSubmitRequest extends Message {

    public UbiAppInfo packInfo; //包信息

    public UbiDeviceInfo mobileInfo; //手机信息

    public ByteString content;//弹幕内容

	public ByteString pageUrl;//页面地址

	public int type;//类型

	public int color;//颜色

	public int fontsize;//字体大小

	public int showtime;//弹幕时间

	public ByteString specialAttr;//特殊弹幕属性

	public ByteString dn;

	/**
	 * Field 9 is the only field here declared with 1 in place of 2 as the second argument of
	 * addField.
	 */
	@Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "DanmakuSubmitRequest" : "",50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "pack_info" : "", 2, new UbiAppInfo() );
        struct.addField(2, Quake.USE_DESCRIPTOR ? "mobile_info" : "", 2, new UbiDeviceInfo() );
        struct.addField(3, Quake.USE_DESCRIPTOR ? "content" : "", 2, 12);
        struct.addField(4, Quake.USE_DESCRIPTOR ? "page_url" : "", 2, 12);
        struct.addField(5, Quake.USE_DESCRIPTOR ? "type" : "", 2, 1);
        struct.addField(6, Quake.USE_DESCRIPTOR ? "color" : "", 2, 1);
        struct.addField(7, Quake.USE_DESCRIPTOR ? "fontsize" : "", 2, 1);
        struct.addField(8, Quake.USE_DESCRIPTOR ? "showtime" : "", 2, 1);
        struct.addField(9, Quake.USE_DESCRIPTOR ? "special_attr" : "", 1, 12);
        struct.addField(10, Quake.USE_DESCRIPTOR ? "dn" : "", 2, 12);
        return struct;
    }

    /**
     * The nested info objects and all four byte-string fields are written only when non-null. The
     * four ints are always written, so unassigned ones go out as 0. For example, with only content
     * set, the struct gets field 3 plus fields 5 to 8, each with value 0.
     */
    @Override
    protected final boolean serializeTo(Struct struct) {
        if (null != packInfo) {
            struct.setQuake(1,Quake.USE_DESCRIPTOR ? "pack_info" : "", packInfo );
        }
        if (null != mobileInfo) {
            struct.setQuake(2,Quake.USE_DESCRIPTOR ? "mobile_info" : "", mobileInfo );
        }
        if (null != content) {
            struct.setByteString(3, content);
        }
        if (null != pageUrl) {
	        struct.setByteString(4, pageUrl);
        }
        struct.setInt(5, type);
        struct.setInt(6, color);
        struct.setInt(7, fontsize);
        struct.setInt(8, showtime);
        if (null != specialAttr) {
	        struct.setByteString(9, specialAttr);
        }
        if (null != dn) {
	        struct.setByteString(10, dn);
        }
        return true;
    }

    /**
     * Assigns all ten fields from the struct, so no earlier state of this object survives a parse.
     */
    @Override
    protected final boolean parseFrom(Struct struct) {
        packInfo = (UbiAppInfo) struct.getQuake(1,new UbiAppInfo());
        mobileInfo = (UbiDeviceInfo) struct.getQuake(2,new UbiDeviceInfo());
        content = struct.getByteString(3);
        pageUrl = struct.getByteString(4);
        type = struct.getInt(5);
        color = struct.getInt(6);
        fontsize = struct.getInt(7);
        showtime = struct.getInt(8);
        specialAttr = struct.getByteString(9);
	    dn = struct.getByteString(10);
        return true;
    }

    /**
     * Ignores quakeId and always returns a new empty DanmakuSubmitRequest.
     */
    @Override
    protected final Quake createQuake(int quakeId) {
        return new DanmakuSubmitRequest();
    }
}
