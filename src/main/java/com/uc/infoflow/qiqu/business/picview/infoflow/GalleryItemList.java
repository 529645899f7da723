/*
 * Holds a gallery's picture list, its current position and its recommendation data, and answers
 * per-index lookups.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import java.util.List;

public final class GalleryItemList {
	List items;

	int currentIndex;

	ChannelResult recommendData;

	/**
	 * Only indices below currentIndex resolve; an index at or past it yields null, which
	 * isItemSelected reads as unselected.
	 */
	public final PictureInfo getItem(int index) {
		if (index < this.currentIndex) {
			return (PictureInfo) this.items.get(index);
		} else {
			return null;
		}
	}

	public final boolean isCurrent(int index) {
		return index == this.currentIndex;
	}

	public final boolean isItemSelected(int index) {
		PictureInfo pictureinfo = getItem(index);
		return pictureinfo != null ? pictureinfo.checked : false;
	}
}
