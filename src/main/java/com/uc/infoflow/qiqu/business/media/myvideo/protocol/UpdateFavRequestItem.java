/*
 * Message item carrying a video id and two integer indexes, lastUpdateIndex and lastPlayIndex, as
 * fields 1 to 3, written to and read from a Struct in that numbering.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

/**
 * 追剧更新请求项
 */
public final class UpdateFavRequestItem extends Message {

	public int videoId; // 视频id
	public int lastUpdateIndex; // 上次更新索引
	private int lastPlayIndex; // 上次播放索引
	@Override
	protected final Struct createStruct() {
		// lastPlayIndex at field 3 is declared with 1 as the second argument, and the other two
		// fields with 2.
		Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "UpdateFavRequestItem" : "", 50); // 更新追剧的参数
		struct.addField(1, Quake.USE_DESCRIPTOR ? "videoId" : "", 2, 1); // 视频id
		struct.addField(2, Quake.USE_DESCRIPTOR ? "lastUpdateIndex" : "", 2, 1); // 上次更新索引
		struct.addField(3, Quake.USE_DESCRIPTOR ? "lastPlayIndex" : "", 1, 1); // 上次播放索引
		return struct;
	}

	/**
	 * All three ints are always written, as 0 when unassigned.
	 */
	@Override
	protected final boolean serializeTo(Struct struct) {
		struct.setInt(1, videoId);
		struct.setInt(2, lastUpdateIndex);
		struct.setInt(3, lastPlayIndex);
		return true;
	}

	@Override
	protected final boolean parseFrom(Struct struct) {
		videoId = struct.getInt(1);
		lastUpdateIndex = struct.getInt(2);
		lastPlayIndex = struct.getInt(3);
		return true;
	}

	@Override
	protected final Quake createQuake(int quakeId) {
		return new UpdateFavRequestItem();
	}
}
