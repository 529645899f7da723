/*
 * Message item holding a video id, an episode count, a last update index and two byte strings,
 * nextPageUrl and lastUpdateTime, as fields 1 to 5. All fields are private and are assigned only
 * in parseFrom. serializeTo writes them back under the same numbers.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

/**
 * 追剧更新响应项
 */
public final class UpdateFavResponseItem extends Message {

	private int videoId; // 视频id
	private int episodeCount; // 最新剧集数量
	private int lastUpdateIndex; // 上次更新索引
	private ByteString nextPageUrl; // 下一页地址
	private ByteString lastUpdateTime; // 追剧内容上次更新时间
	/**
	 * Fields 2, 4 and 5 are declared with 1 as the second argument, and fields 1 and 3 with 2.
	 */
	@Override
	protected final Struct createStruct() {
		Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "UpdateFavResponseItem" : "", 50); // 追剧更新内容
		struct.addField(1, Quake.USE_DESCRIPTOR ? "videoId" : "", 2, 1); // 视频id
		struct.addField(2, Quake.USE_DESCRIPTOR ? "episodeCount" : "", 1, 1); // 最新剧集数量
		struct.addField(3, Quake.USE_DESCRIPTOR ? "lastUpdateIndex" : "", 2, 1); // 上次更新索引
		struct.addField(4, Quake.USE_DESCRIPTOR ? "nextPageUrl" : "", 1, 12); // 下一页地址
		struct.addField(5, Quake.USE_DESCRIPTOR ? "lastUpdateTime" : "", 1, 12); // 追剧内容上次更新时间
		return struct;
	}

	/**
	 * The three ints are always written, and the two byte strings only when non-null. An item that
	 * was never parsed therefore produces only fields 1 to 3, each with value 0.
	 */
	@Override
	protected final boolean serializeTo(Struct struct) {
		struct.setInt(1, videoId);
		struct.setInt(2, episodeCount);
		struct.setInt(3, lastUpdateIndex);
		if (this.nextPageUrl != null) {
			struct.setByteString(4, nextPageUrl);
		}
		if (this.lastUpdateTime != null) {
			struct.setByteString(5, lastUpdateTime);
		}
		return true;
	}

	/**
	 * Assigns all five fields in field-number order.
	 */
	@Override
	protected final boolean parseFrom(Struct struct) {
		videoId = struct.getInt(1);
		episodeCount = struct.getInt(2);
		lastUpdateIndex = struct.getInt(3);
		nextPageUrl = struct.getByteString(4);
		lastUpdateTime = struct.getByteString(5);
		return true;
	}

	@Override
	protected final Quake createQuake(int quakeId) {
		return new UpdateFavResponseItem();
	}
}
