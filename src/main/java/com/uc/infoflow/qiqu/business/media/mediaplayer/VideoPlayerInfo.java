/*
 * Carries the state of one video playback: quality, sources, episode, title, page links and flags.
 * clone gives a copy whose source list, quality set and episode id are separate objects.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VideoPlayerInfo implements Cloneable {
	public VideoSource.Quality quality;
	public int selectedIndex;
	public String referer;
	List<String> sourceList;
	public String videoId;
	public EpisodeDescribeID episodeId;
	Set qualities;
	int playIndex;
	public int totalCount;
	public VideoRequestInfo.FlvRequestInfo.FlvRequestFrom flvFrom;
	HashMap extraMap;
	public boolean autoPlay;
	private boolean isPrepared;
	public String shareUrl;
	private boolean showControls;
	private boolean enableDanmaku;
	List danmakuList;
	public boolean isLive;
	public String mTitle;
	public String pageUrl;
	/**
	 * The article the playing video belongs to.
	 */
	public String mediaUrl;
	/**
	 * Whether the play address came from a reparse after the first one failed.
	 */
	public boolean reparsed;

	public static enum VideoType {
		html5_video, http_video, local_video;

		private VideoType() {
		}
	}

	/**
	 * qualities and danmakuList are left null here, so code reading them must allow for null until
	 * they are assigned.
	 */
	public VideoPlayerInfo() {
		this.quality = VideoSource.Quality.normal;
		this.playIndex = -1;
		this.sourceList = new ArrayList();
		this.extraMap = new HashMap();
		this.autoPlay = false;
		this.isPrepared = false;
		this.showControls = true;
		this.enableDanmaku = true;
		this.isLive = false;
	}

	/**
	 * super.clone copies every field by reference, and then episodeId, sourceList and qualities
	 * are rebuilt so the copy owns them. A null sourceList or qualities becomes an empty
	 * collection in the copy. extraMap and danmakuList stay shared with the original.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		VideoPlayerInfo playerinfo = (VideoPlayerInfo) super.clone();
		if (this.episodeId != null) {
			playerinfo.episodeId = episodeId.copy();
		}
		playerinfo.sourceList = new ArrayList();
		if (this.sourceList != null) {
			for (Object nextURL : sourceList) {
				playerinfo.addSource((String) nextURL);
			}
		}
		playerinfo.qualities = new HashSet();
		if (this.qualities != null) {
			for (Object qualityString : qualities) {
				playerinfo.qualities.add((VideoSource.Quality) qualityString);
			}
		}
		return playerinfo;
	}

	/**
	 * Appends without checks, so null and duplicate URLs are both kept.
	 */
	public final void addSource(String url) {
		sourceList.add(url);
	}
}
