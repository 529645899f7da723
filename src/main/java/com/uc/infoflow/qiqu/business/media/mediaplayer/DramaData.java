/*
 * Holds one series or playlist as a plain data object: cover, title, source, episode list, current
 * and total positions, a DramaType category and a SourceType. DramaItem describes one entry in
 * that list.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import java.util.List;

public final class DramaData {
	public String coverUrl;
	public List episodeList;
	public DramaType dramaType;
	public boolean isLocal;
	public int totalEpisodes;
	public SourceType sourceType;
	public String sourceUrl;
	public int curIndex;
	public String videoId;
	public int sortIndex;
	public boolean hasFollow;
	public String mTitle;

	public static enum DramaType {
		cannotFollow(3), seriesCanFollow(1), unknown(4), varietyCanFollow(2), related(100), local(101);

		private int code;

		/**
		 * Maps a numeric code back to its constant with an explicit switch, not by reading the
		 * stored code. Codes 1, 2, 3, 4 and 100 resolve. Any other value, 101 included, returns
		 * null, so callers must check the result.
		 */
		public static DramaType fromCode(int code) {
			DramaType ret = null;
			switch (code){
			case 1:
				ret = seriesCanFollow;
				break;
			case 2:
				ret = varietyCanFollow;
				break;
			case 3:
				ret = cannotFollow;
				break;
			case 4:
				ret = unknown;
				break;
			case 100:
				ret = related;
				break;
			default:
				break;
			}
			return ret;
		}

		private DramaType(int i2) {
			this.code = i2;
		}
	}

	public static enum SourceType {
		jsRelated, smRelated, episodes;
	}

	public static final class DramaItem {
		public String format;
		public String videoId;
		public int mDuration;
		public boolean isCompleted;
        public String imageUrl;
        public String link;
		public boolean isFollowed;
		public int fileSize;
		public String mTitle;
		public int position;
	}
}
