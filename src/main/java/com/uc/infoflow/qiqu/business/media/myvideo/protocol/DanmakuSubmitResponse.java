/*
 * Response message with two integers, status at field 1 and errCode at field 2, copied into and
 * out of a Struct by serializeTo and parseFrom.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

/**
 * 弹幕提交Response
 */
public final class DanmakuSubmitResponse extends Message {

    public int status; // 请求状态

	public int errCode; // 错误码
	
	/**
	 * errCode is declared with 1 as the second argument, where status uses 2.
	 */
	@Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "DanmakuSubmitResponse" : "",50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "status" : "", 2, 1);
        struct.addField(2, Quake.USE_DESCRIPTOR ? "err_code" : "", 1, 1);
        return struct;
    }

    /**
     * Both ints are always written, even when they are 0.
     */
    @Override
    protected final boolean serializeTo(Struct struct) {
	    struct.setInt(1, status);
        struct.setInt(2, errCode);
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
	    status = struct.getInt(1);
        errCode = struct.getInt(2);
        return true;
    }

    @Override
    protected final Quake createQuake(int quakeId) {
        return new DanmakuSubmitResponse();
    }
}
