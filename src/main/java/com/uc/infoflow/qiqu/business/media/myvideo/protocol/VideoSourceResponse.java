/*
 * Response message with a status, a title byte string, an integer itemNo and a repeated field 4 of
 * VideoSourceResponseItem entries. createStruct declares the layout, and serializeTo writes the
 * scalars followed by each list element. parseFrom reads the scalars and then rebuilds the list.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;

/**
 * 视频源响应
 */
public final class VideoSourceResponse extends Message {

	public int status; // 请求状态
	private ByteString videoTitle; // 视频名称
	private int itemNo;

	/**
	 * Raw list that must contain only VideoSourceResponseItem objects, since serializeTo casts
	 * each one to that type.
	 */
	public ArrayList videoSourceItem = new ArrayList(); // 分集源文章内容
	@Override
	protected final Struct createStruct() {
		Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "VideoSourceResponse" : "", 50);
		struct.addField(1, Quake.USE_DESCRIPTOR ? "status" : "", 2, 1); // 请求状态
		struct.addField(2, Quake.USE_DESCRIPTOR ? "videoTitle" : "", 1, 12); // 视频名称
		struct.addField(3, Quake.USE_DESCRIPTOR ? "itemNo" : "", 1, 1);
		struct.addField(4, Quake.USE_DESCRIPTOR ? "videoSourceItem" : "", 3, new VideoSourceResponseItem()); // 分集源文章内容
		return struct;
	}

	/**
	 * status and itemNo are always written, and videoTitle only when non-null.
	 */
	@Override
	protected final boolean serializeTo(Struct struct) {

		struct.setInt(1, status);
		if (this.videoTitle != null) {
			struct.setByteString(2, videoTitle);
		}
		struct.setInt(3, itemNo);

		if (videoSourceItem != null) {
			for (Object obj : videoSourceItem) {
				struct.setRepeatedValue(4, (VideoSourceResponseItem) obj);
			}
		}
		return true;
	}

	@Override
	protected final boolean parseFrom(Struct struct) {

		status = struct.getInt(1);
		videoTitle = struct.getByteString(2);
		itemNo = struct.getInt(3);

		// Clearing first keeps a second parse from appending to the items of the first.
		// struct.size(4) then gives how many entries to read; for example, 2 entries are read at
		// indexes 0 and 1.
		videoSourceItem.clear();
		int size = struct.size(4);
		for (int i = 0; i < size; i++) {
			VideoSourceResponseItem obj = (VideoSourceResponseItem) struct.getQuake(4, i, new VideoSourceResponseItem());
			videoSourceItem.add(obj);
		}

		return true;
	}

	@Override
	protected final Quake createQuake(int quakeId) {
		return new VideoSourceResponse();
	}
}
