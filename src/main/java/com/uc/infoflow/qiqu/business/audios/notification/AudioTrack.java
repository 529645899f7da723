/*
 * Parcelable value object for one audio track, holding metadata together with its play URL, id,
 * duration, progress and position, and copied across processes by writeToParcel and the Parcel
 * constructor. getSmartPlayUri prefers a downloaded local file found through
 * AudioDownloadedFileObserver over the network URL. Identity rests on the id, except that when an
 * id is INVALID_ID the play URL is compared instead.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.download.AudioDownloadedFileObserver;

import java.io.File;

public class AudioTrack implements Parcelable {
    /**
     * Parcelable finds this static CREATOR by name whenever tracks are rebuilt from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new AudioTrackCreator();
    /**
     * Marks a track without a real id; getCacheUri, Equals and equals all treat this value as no
     * id.
     */
    public static final String INVALID_ID = "0";
    private String albumCover;
    private String albumId;
    private String albumTitle;
    private String articleId;
    private String brandIcon;
    private String brandName;
    private String category;
    private String channelId;
    private String coverUrl;
    private String created_at;
    private String cutPoints;
    private long duration;
    private String id;
    private int isSelectedInPlayList;
    private String originCoverUrl;
    private String pageUrl;

    private String parser;
    private long pos;
    private String title;
    private String umsId;
    private String playUrl;
    private int progress;
    private int subscribe;

    
    public AudioTrack() {
        // A new track starts with INVALID_ID, so until setId is called, equals compares it by play
        // URL.
        this.id = INVALID_ID;
        return;
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side without the other makes every later field read from the wrong
     * position.
     */
    protected AudioTrack(Parcel in) {
        getClass().getClassLoader();
        
        id = in.readString();
        title = in.readString();
        playUrl = in.readString();
        coverUrl = in.readString();
        originCoverUrl = in.readString();
        duration = in.readLong();
        progress = in.readInt();
        created_at = in.readString();
        pageUrl = in.readString();
        umsId = in.readString();
        articleId = in.readString();
        category = in.readString();
        parser = in.readString();
        albumId = in.readString();
        albumCover = in.readString();
        albumTitle = in.readString();
        subscribe = in.readInt();
        cutPoints = in.readString();
        isSelectedInPlayList = in.readInt();
        pos = in.readLong();
        channelId = in.readString();
        brandIcon = in.readString();
        brandName = in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(playUrl);
        dest.writeString(coverUrl);
        dest.writeString(originCoverUrl);
        dest.writeLong(duration);
        dest.writeInt(progress);
        dest.writeString(created_at);
        dest.writeString(pageUrl);
        dest.writeString(umsId);
        dest.writeString(articleId);
        dest.writeString(category);
        dest.writeString(parser);
        dest.writeString(albumId);
        dest.writeString(albumCover);
        dest.writeString(albumTitle);
        dest.writeInt(subscribe);
        dest.writeString(cutPoints);
        dest.writeInt(isSelectedInPlayList);
        dest.writeLong(pos);
        dest.writeString(channelId);
        dest.writeString(brandIcon);
        dest.writeString(brandName);
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * The subtitle is the album title, not a separate field.
     */
    public String getSubTitle() {
        return getAlbumTitle();
    }
    
    public String getCoverUrl() {
        return coverUrl;
    }
    
    public void setDuration(long duration) {
        this.duration = duration;
    }
    
    public long getDuration() {
        return duration;
    }
    
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    
    public String getPlayUrl() {
        return playUrl;
    }
    
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
    
    /**
     * A null Uri throws NullPointerException here rather than clearing the URL.
     */
    public void setPlayUrl(Uri audioUri) {
        setPlayUrl(audioUri.toString());
    }
    
    public String getAlbumId() {
        return albumId;
    }
    
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
    
    public String getAlbumCover() {
        return albumCover;
    }
    
    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }
    
    public int getProgress() {
        return progress;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
    }
    
    public String getOriginCoverUrl() {
        return originCoverUrl;
    }
    
    public void setOriginCoverUrl(String originCoverUrl) {
        this.originCoverUrl = originCoverUrl;
    }
    
    public String getCreated_at() {
        return created_at;
    }
    
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    
    public String getPageUrl() {
        return pageUrl;
    }
    
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
    
    public String getUmsId() {
        return umsId;
    }
    
    public void setUmsId(String umsId) {
        this.umsId = umsId;
    }
    
    public String getArticleId() {
        return articleId;
    }
    
    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
    
    public String getAlbumTitle() {
        return albumTitle;
    }
    
    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }
    
    public int getSubscribe() {
        return subscribe;
    }
    
    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public String getCategory() {
        return category;
    }
    
    public String getParser() {
        return parser;
    }
    
    public void setParser(String parser) {
        this.parser = parser;
    }
    
    public String getCutPoints() {
        return cutPoints;
    }
    
    public void setCutPoints(String cutPoints) {
        this.cutPoints = cutPoints;
    }
    
    public int getIsSelectedInPlayList() {
        return isSelectedInPlayList;
    }
    
    public void setIsSelectedInPlayList(int isSelectedInPlayList) {
        this.isSelectedInPlayList = isSelectedInPlayList;
    }
    
    public void setPos(long pos) {
        this.pos = pos;
    }
    
    public long getPos() {
        return pos;
    }
    
    public String getChannelId() {
        return channelId;
    }
    
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    
    public String getBrandIcon() {
        return this.brandIcon;
    }
    
    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }
    
    public String getBrandName() {
        return this.brandName;
    }
    
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    
    /**
     * Example: with canUserCache true and a downloaded file for this id, a file Uri is returned;
     * with no such file, or with canUserCache false, playUrl is parsed instead, and null is
     * returned when playUrl is null too.
     */
    public Uri getSmartPlayUri(boolean canUserCache) {
        Uri playUri = null;
        if (canUserCache) {
            playUri = getCacheUri(id);
            if (playUri != null) {
                return playUri;
            }
        }
        
        if (playUrl != null) {
            playUri = Uri.parse(playUrl);
        }
        
        return playUri;
    }
    
    /**
     * Returns null for INVALID_ID, for an id with no entry in downloadedFiles, or for an empty
     * path; a non-null result always points at a file that existed when checked.
     */
    public static Uri getCacheUri(String trackId) {
        Uri cacheUri = null;
        if (!StringUtils.equals(trackId, INVALID_ID)) {
            //通过trackID查找已下载文件的本地路径
            String localPath = (String) AudioDownloadedFileObserver.getInstance().downloadedFiles.get(trackId);
            //检查到文件存在，则替换成文件地址
            if (!TextUtils.isEmpty(localPath)) {
                File local = new File(localPath);
                // A recorded path whose file has since gone, or which names a directory, counts as
                // no cache, and the caller then falls back to the network URL.
                if (local.exists() && local.isFile()) {
                    cacheUri = Uri.fromFile(local);
                }
            }
        }
        
        return cacheUri;
    }
    
    /**
     * Copies only the play URL, including a null one, so a newTrack without a URL clears this
     * track's URL; a null newTrack changes nothing.
     */
    public void mergeUri(AudioTrack newTrack) {
        if (newTrack != null) {
            this.playUrl = newTrack.getPlayUrl();
        }
    }
    
    private boolean isNetUri(Uri uri) {
        boolean isNetUri = false;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                isNetUri = true;
            }
        }
        
        return isNetUri;
    }
    
    /**
     * Example: trackId "42" compares ids only; trackId "0", "" or null compares the full string of
     * curUri with playUrl, and a null curUri then gives false.
     */
    public boolean Equals(Uri curUri, String trackId) {
        boolean isEqual = false;
        
        //带ID的URI比较ID 
        if (StringUtils.isNotEmpty(trackId) && !StringUtils.equals(trackId, INVALID_ID)) {
            isEqual = StringUtils.equals(this.id, trackId);
        }
        //不带ID的URI比较URI
        else {
            if (curUri != null) {
                isEqual = curUri.toString().equals(this.playUrl);
            }
        }
        
        return isEqual;
    }
    
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        
        if (o instanceof AudioTrack) {
            AudioTrack dstTrack = (AudioTrack)o;
            // Ids decide only when both tracks have an id other than INVALID_ID. Otherwise the
            // other track's play URL is compared with this one's, so this id "0" with URL "a"
            // equals another track with id "5" and URL "a", and two tracks without ids and with
            // empty URLs are never equal.
            if (!StringUtils.equals(dstTrack.id, INVALID_ID) && !StringUtils.equals(this.id, INVALID_ID)) {
                isEqual = StringUtils.equals(dstTrack.id, this.id);
            } else {
                if (StringUtils.isNotEmpty(dstTrack.getPlayUrl())) {
                    isEqual = dstTrack.getPlayUrl().equals(this.playUrl);
                }
            }
        }
        
        return isEqual;
    }

}
