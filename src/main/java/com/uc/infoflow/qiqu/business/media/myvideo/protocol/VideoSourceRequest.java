/*
 * Request message carrying the current page URL and title, app package info, device info and an
 * integer filterSelf as fields 1 to 5. Unlike the danmaku requests, the byte strings come first
 * and the info objects sit at fields 3 and 4. Their descriptor names are packInfo and mobileInfo
 * rather than pack_info and mobile_info.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.uc.business.model.UbiAppInfo;
import com.uc.business.model.UbiDeviceInfo;

/**
 * 视频源请求 VideoSourceRequest
 */
public final class VideoSourceRequest extends Message {

	public ByteString pageUrl; // 当前页面url
	public ByteString pageTitle; // 当前页面title

	public UbiAppInfo packInfo; // 包信息
	public UbiDeviceInfo mobileInfo; // 手机信息
	public int filterSelf; // 过滤自主视频

	@Override
	protected final Struct createStruct() {
		Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "VideoSourceRequest" : "", 50);
		struct.addField(1, Quake.USE_DESCRIPTOR ? "pageUrl" : "", 2, 12); // 当前页面url
		struct.addField(2, Quake.USE_DESCRIPTOR ? "pageTitle" : "", 2, 12); // 当前页面title
		struct.addField(3, Quake.USE_DESCRIPTOR ? "packInfo" : "", 2, new UbiAppInfo()); // 包信息
		struct.addField(4, Quake.USE_DESCRIPTOR ? "mobileInfo" : "", 2, new UbiDeviceInfo()); // 手机信息
		// filterSelf is the only field declared with 1 as the second argument.
		struct.addField(5, Quake.USE_DESCRIPTOR ? "filterSelf" : "", 1, 1); // 过滤自主视频
		return struct;
	}

	/**
	 * Each of the four reference fields is written only when non-null, while filterSelf is always
	 * written, as 0 if unset.
	 */
	@Override
	protected final boolean serializeTo(Struct struct) {

		if (this.pageUrl != null) {
			struct.setByteString(1, pageUrl);
		}

		if (this.pageTitle != null) {
			struct.setByteString(2, pageTitle);
		}

		if (this.packInfo != null) {
			struct.setQuake(3, Quake.USE_DESCRIPTOR ? "packInfo" : "", packInfo);
		}

		if (this.mobileInfo != null) {
			struct.setQuake(4, Quake.USE_DESCRIPTOR ? "mobileInfo" : "", mobileInfo);
		}

		struct.setInt(5, filterSelf);

		return true;
	}

	/**
	 * Reads the fields back under the same numbers, using new UbiAppInfo and UbiDeviceInfo
	 * instances as templates for fields 3 and 4.
	 */
	@Override
	protected final boolean parseFrom(Struct struct) {

		pageUrl = struct.getByteString(1);
		pageTitle = struct.getByteString(2);
		packInfo = (UbiAppInfo) struct.getQuake(3, new UbiAppInfo());
		mobileInfo = (UbiDeviceInfo) struct.getQuake(4, new UbiDeviceInfo());
		filterSelf = struct.getInt(5);

		return true;
	}

	@Override
	protected final Quake createQuake(int quakeId) {
		return new VideoSourceRequest();
	}
}
