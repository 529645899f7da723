/*
 * Message item holding four private byte strings as fields 1 to 4: a page URL, a source name, an
 * icon URL and a source type. Values are assigned only in parseFrom, and getPageUrl exposes the
 * page URL as a String.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

/**
 * 分集列表源响应
 */
public final class VideoSourceResponseItem extends Message {

	private ByteString pageUrl; // 页面url
	private ByteString srcName; // 源名称
	private ByteString iconUrl; // 源icon图标地址
	private ByteString srcType; // 源类型描述

	/**
	 * Returns null while pageUrl is null, and otherwise pageUrl.toString().
	 */
	public final String getPageUrl() {
		return pageUrl == null ? null : pageUrl.toString();
	}

	@Override
	protected final Struct createStruct() {
		Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "VideoSourceResponseItem" : "", 50); // 分集源文章内容
		struct.addField(1, Quake.USE_DESCRIPTOR ? "pageUrl" : "", 2, 12); // 页面url
		struct.addField(2, Quake.USE_DESCRIPTOR ? "srcName" : "", 2, 12); // 源名称
		struct.addField(3, Quake.USE_DESCRIPTOR ? "iconUrl" : "", 2, 12); // 源icon图标地址
		// Field 4 is declared with 1 as the second argument. Its descriptor name is srcType_str,
		// which differs from the Java field name srcType.
		struct.addField(4, Quake.USE_DESCRIPTOR ? "srcType_str" : "", 1, 12); // 源类型描述
		return struct;
	}

	/**
	 * Every field is written only when non-null, so an item that was never parsed writes no fields
	 * at all.
	 */
	@Override
	protected final boolean serializeTo(Struct struct) {

		if (this.pageUrl != null) {
			struct.setByteString(1, pageUrl);
		}

		if (this.srcName != null) {
			struct.setByteString(2, srcName);
		}

		if (this.iconUrl != null) {
			struct.setByteString(3, iconUrl);
		}

		if (this.srcType != null) {
			struct.setByteString(4, srcType);
		}

		return true;
	}

	@Override
	protected final boolean parseFrom(Struct struct) {

		pageUrl = struct.getByteString(1);
		srcName = struct.getByteString(2);
		iconUrl = struct.getByteString(3);
		srcType = struct.getByteString(4);

		return true;
	}

	@Override
	protected final Quake createQuake(int quakeId) {
		return new VideoSourceResponseItem();
	}
}
