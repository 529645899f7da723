/*
 * Response message for an episode list, laid out as fields 1 to 16. It holds a status, a video id,
 * counts and indexes, a repeated EpisodesResponseItem list at field 5, title, icon and type, a
 * repeated RelatedVideo list at field 10, and several byte strings and booleans. serializeTo
 * writes each element of both lists as a repeated value, and parseFrom clears and refills the same
 * lists. Both lists are raw ArrayLists, so their element types are enforced only by the casts in
 * those two methods.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;

/**
 * 视频分集列表响应
 */
public final class EpisodesResponse extends Message {

	public int status; // 请求状态
	public int videoId; // 视频id
	private int episodeCount; // 最新剧集数量
	public int sourceId; // 剧集源id
	/**
	 * Holds EpisodesResponseItem objects; an element of any other type makes serializeTo throw
	 * ClassCastException.
	 */
	public ArrayList episodeItemList = new ArrayList(); // 分集列表
	public int playingIndex; // 当前播放的index

	private ByteString videoTitle; // 视频名称
	public ByteString iconUrl; // 视频封面
	public int videoType; // 视频类型
	/**
	 * Holds RelatedVideo objects, under the same cast rule as episodeItemList.
	 */
	public ArrayList relateVideoList = new ArrayList(); // 关联视频
	public ByteString sourceName; // 源
	public boolean canDownload; // 是否可以下载
	private ByteString relatedRoute; // 相关路由
	public boolean hideRelatedTags; // 是否隐藏相关标签
	public ByteString relatedEngineTag; // 相关标签
	public ByteString reqId; // 请求id

	/**
	 * Returns null while videoTitle is null, and otherwise the ByteString's toString() text.
	 */
	public final String getVideoTitle() {
		return videoTitle == null ? null : videoTitle.toString();
	}

	@Override
	protected final Struct createStruct() {
		Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "EpisodesResponse" : "", 50);
		struct.addField(1, Quake.USE_DESCRIPTOR ? "status" : "", 2, 1); // 请求状态
		struct.addField(2, Quake.USE_DESCRIPTOR ? "videoId" : "", 1, 1); // 视频id
		struct.addField(3, Quake.USE_DESCRIPTOR ? "episodeCount" : "", 1, 1); // 最新剧集数量
		struct.addField(4, Quake.USE_DESCRIPTOR ? "sourceId" : "", 1, 1); // 剧集源id
		struct.addField(5, Quake.USE_DESCRIPTOR ? "episodeItemList" : "", 3, new EpisodesResponseItem()); // 分集列表
		struct.addField(6, Quake.USE_DESCRIPTOR ? "playingIndex" : "", 1, 1); // 当前播放的index

		struct.addField(7, Quake.USE_DESCRIPTOR ? "videoTitle" : "", 1, 12); // 视频名称
		struct.addField(8, Quake.USE_DESCRIPTOR ? "iconUrl" : "", 1, 12); // 视频封面
		struct.addField(9, Quake.USE_DESCRIPTOR ? "videoType" : "", 1, 1); // 视频类型
		struct.addField(10, Quake.USE_DESCRIPTOR ? "relateVideoList" : "", 3, new RelatedVideo()); // 关联视频
		struct.addField(11, Quake.USE_DESCRIPTOR ? "sourceName" : "", 1, 12); // 源
		struct.addField(12, Quake.USE_DESCRIPTOR ? "canDownload" : "", 1, 11); // 是否可以下载
		struct.addField(13, Quake.USE_DESCRIPTOR ? "related_route" : "", 1, 12); // 相关路由
		struct.addField(14, Quake.USE_DESCRIPTOR ? "hide_related_tags" : "", 1, 11); // 是否隐藏相关标签
		struct.addField(15, Quake.USE_DESCRIPTOR ? "related_engine_tag" : "", 1, 12); // 相关标签
		struct.addField(16, Quake.USE_DESCRIPTOR ? "req_id" : "", 1, 12); // 请求id
		return struct;
	}

	/**
	 * Ints and booleans are always written, byte strings only when non-null, and a null list is
	 * skipped entirely.
	 */
	@Override
	protected final boolean serializeTo(Struct struct) {
		struct.setInt(1, this.status);
		struct.setInt(2, this.videoId);
		struct.setInt(3, this.episodeCount);
		struct.setInt(4, this.sourceId);
		if (this.episodeItemList != null) {
			// Each element becomes one repeated entry of field 5, in list order, so an empty list
			// writes nothing for that field.
			for (Object obj : this.episodeItemList) {
				struct.setRepeatedValue(5, (EpisodesResponseItem) obj);
			}
		}
		struct.setInt(6, this.playingIndex);
		if (this.videoTitle != null) {
			struct.setByteString(7, this.videoTitle);
		}
		if (this.iconUrl != null) {
			struct.setByteString(8, this.iconUrl);
		}
		struct.setInt(9, this.videoType);
		if (this.relateVideoList != null) {
			for (Object obj : this.relateVideoList) {
				struct.setRepeatedValue(10, (RelatedVideo) obj);
			}
		}
		if (this.sourceName != null) {
			struct.setByteString(11, this.sourceName);
		}
		// canDownload and hideRelatedTags go out as false when never set.
		struct.setBoolean(12, this.canDownload);
		if (this.relatedRoute != null) {
			struct.setByteString(13, this.relatedRoute);
		}
		struct.setBoolean(14, this.hideRelatedTags);
		if (this.relatedEngineTag != null) {
			struct.setByteString(15, this.relatedEngineTag);
		}
		if (this.reqId != null) {
			struct.setByteString(16, this.reqId);
		}
		return true;
	}

	@Override
	protected final boolean parseFrom(Struct struct) {
		this.status = struct.getInt(1);
		this.videoId = struct.getInt(2);
		this.episodeCount = struct.getInt(3);
		this.sourceId = struct.getInt(4);
		// Clearing first makes a second parse into the same object replace the list rather than
		// append to it. Without the clear, parsing three items twice would leave six.
		this.episodeItemList.clear();
		// struct.size(5) gives the number of repeated entries, and each one is read at index i
		// into a new EpisodesResponseItem template.
		int size = struct.size(5);
		for (int i = 0; i < size; ++i) {
			EpisodesResponseItem obj = (EpisodesResponseItem) struct.getQuake(5, i, new EpisodesResponseItem());
			this.episodeItemList.add(obj);
		}
		this.playingIndex = struct.getInt(6);
		this.videoTitle = struct.getByteString(7);
		this.iconUrl = struct.getByteString(8);
		this.videoType = struct.getInt(9);
		// Field 10 uses the same clear-then-refill pattern, kept separate from the episode list.
		this.relateVideoList.clear();
		int size2 = struct.size(10);
		for (int i = 0; i < size2; ++i) {
			RelatedVideo obj2 = (RelatedVideo) struct.getQuake(10, i, new RelatedVideo());
			this.relateVideoList.add(obj2);
		}
		this.sourceName = struct.getByteString(11);
		this.canDownload = struct.getBoolean(12);
		this.relatedRoute = struct.getByteString(13);
		this.hideRelatedTags = struct.getBoolean(14);
		this.relatedEngineTag = struct.getByteString(15);
		this.reqId = struct.getByteString(16);
		return true;
	}

	@Override
	protected final Quake createQuake(int quakeId) {
		return new EpisodesResponse();
	}
}
