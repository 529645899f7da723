/*
 * Keeps one in-memory DownloadDramaData and inserts or updates its items, keyed by video id. The
 * whole set is handed to DataService.save only when saveData is called.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.bean;

import com.uc.base.util.string.StringUtils;
import com.uc.browser.DataService;

import java.util.Iterator;

public final class VideoDramaDataService
{
	public enum DramaType 
	{
		unknown,
		movie,
		teleplay,
		cartoon,
		variety,
        shortVideo
	}
	public final void saveData()
	{
		DataService.save("my_video", "video_icon", dramaData);
	}
	public final void upsertDrama(int videoId, String uri, String title, int videoType)
	{
		if (StringUtils.isEmpty(uri))
		{
			return;
		}
		Iterator<DownloadDramaItem> i = dramaData.dramaList.iterator();
		DownloadDramaItem drama = null;
		// Resetting drama to null after each miss leaves it null after the loop unless an item
		// with the same id was found; only the first match is used.
		while (i.hasNext())
		{
			drama = i.next();
			if (drama != null && videoId == drama.videoId)
			{
				break;
			}
			drama = null;
		}
		if (drama == null)
		{
			drama = new DownloadDramaItem();
			drama.setUri(uri);
			drama.videoId = videoId;
			drama.setTitle(title);
			drama.videoType = videoType;
			dramaData.dramaList.add(drama);
		}
		else
		{
			if (!StringUtils.isEmpty(uri))
			{
				drama.setUri(uri);
			}
			if (!StringUtils.isEmpty(title))
			{
				drama.setTitle(title);
			}
			// Type codes are accepted only from 1 to 5, the ordinals after unknown. For example, 3
			// replaces the stored type, while 0 or 6 keep the old one. New items take videoType
			// unchecked.
			if (DramaType.unknown.ordinal() < videoType && videoType < DramaType.values().length)
			{
				drama.videoType = videoType;
			}
		}
	}
	public VideoDramaDataService()
	{
		dataService = null;
		dramaData = new DownloadDramaData();
	}
	private DataService dataService;
	private DownloadDramaData dramaData;
}
