/*
 * Gathers what one video playback needs: display strings, page and play urls, a list of candidate
 * urls with request headers, and the flags and state objects the constructor creates. Urls go in
 * through addUrl, setUrl or setPlayUrl, and getCurrentUrl reads the entry that the list's index
 * points at.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.model;

import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 构建一个视频播放所需要的数据集
 */
public class VideoSource {
    public VideoPlayerState playerState;
    public PlaybackFlags videoInfo;

    public String mImageUrl;
    public String mTitle;

    public enum Quality {
        normal,
        high,
        superHigh
    }

    public enum VideoType {
        html5_video, http_video, local_video
    }

    public static final class UrlList {
        public List<String> urls = new ArrayList<String>();
        public Map<String, String> headers = new HashMap<String, String>();

        /**
         * This is package-private and never set in this class, so it stays 0 and getCurrentUrl
         * returns the first url.
         */
        int index;
        public String defaultTitle;

    }

    public String playUrl;
    /**
     * The page the video belongs to; preloads and VPS results are kept under it.
     */
    public String pageUrl;
    /**
     * How long, in seconds, the resolved play url stays valid.
     */
    public int expireSeconds;
    public Set tags;
    public UrlList urlList;
    public String description;
    public int totalCount;
    public int episodeCount;
    public List tagList;
    public List relatedList;
    public VideoConstant.VideoEntrance entrance;

    public VideoSource() {
        videoInfo = new PlaybackFlags();
        playerState = new VideoPlayerState();
    }

    /**
     * Appends to the existing list, creating one if needed. It drops the list's headers each time,
     * so headers given to setUrl are lost once another url is added.
     */
    public final void addUrl(String url) {
        if (urlList == null) urlList = new UrlList();
        urlList.urls.add(url);
        urlList.headers = null;
    }

    /**
     * Replaces the whole list with a fresh one holding one url, index 0 and the given headers,
     * which may be null.
     */
    public final void setUrl(String url, Map heads) {
        urlList = new UrlList();
        urlList.urls.add(url);
        urlList.headers = heads;
    }

    /**
     * Plays this url: it becomes the only entry of the url list.
     */
    public final void setPlayUrl(String url) {
        playUrl = url;
        setUrl(url, null);
    }

    public final String getCurrentUrl() {
        String string = null;
        if (urlList != null && urlList.urls != null && !urlList.urls.isEmpty()
                && urlList.index >= 0 && urlList.index < urlList.urls.size()) {
            string = (String) urlList.urls.get(urlList.index);
        }
        return string;
    }

    public final String getDefaultTitle() {
        return urlList != null ? urlList.defaultTitle : null;
    }
}
