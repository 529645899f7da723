/*
 * Response message whose only content is a repeated field 1 of UpdateFavResponseItem entries, held
 * in a raw ArrayList. serializeTo writes each list element as one repeated value, and parseFrom
 * rebuilds the list from the struct.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;

/**
 * 追剧更新响应
 */
public final class UpdateFavResponse extends Message {

	/**
	 * Must hold only UpdateFavResponseItem objects, since serializeTo casts each element to that
	 * type.
	 */
	public ArrayList updateItemList = new ArrayList(); // 追剧更新内容
	@Override
	protected final Struct createStruct() {
		Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "UpdateFavResponse" : "", 50);
		struct.addField(1, Quake.USE_DESCRIPTOR ? "updateItemList" : "", 3, new UpdateFavResponseItem()); // 追剧更新内容
		return struct;
	}

	@Override
	protected final boolean serializeTo(Struct struct) {
		if (this.updateItemList != null) {
			for (Object obj : this.updateItemList) {
				struct.setRepeatedValue(1, (UpdateFavResponseItem) obj);
			}
		}
		return true;
	}

	@Override
	protected final boolean parseFrom(Struct struct) {
		// Cleared before refilling, so reparsing replaces the list rather than appending to it;
		// when struct.size(1) is 0, the list ends up empty.
		this.updateItemList.clear();
		int size = struct.size(1);
		for (int i = 0; i < size; ++i) {
			UpdateFavResponseItem obj = (UpdateFavResponseItem) struct.getQuake(1, i, new UpdateFavResponseItem());
			this.updateItemList.add(obj);
		}
		return true;
	}

	@Override
	protected final Quake createQuake(int quakeId) {
		return new UpdateFavResponse();
	}
}
