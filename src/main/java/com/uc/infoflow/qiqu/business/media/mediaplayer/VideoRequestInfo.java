/*
 * Defines the parameter objects for the player's remote requests. The abstract RequestInfo base
 * holds a status and a type, and each nested subclass adds the fields one kind of request needs,
 * most of them with a callback for the reply. FlvRequestInfo, the play-source request, is the only
 * one with identity and copy logic. Its equals and hashCode both use a key (uniqueId, or videoId
 * when uniqueId is empty) together with businessType, so two requests with the same key and
 * business match in hashed collections. copy and clone produce a shallow copy through
 * Object.clone.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class VideoRequestInfo {

    /**
     * Implements Cloneable so that the Object.clone call in copy succeeds instead of throwing.
     */
    public static class FlvRequestInfo extends VideoRequestInfo.RequestInfo implements Cloneable {
        public static int DEFAULT = 0;
        public static int NON_DEFAULT = 1;
        /**
         * Set in requestFlags when the request only preloads the source for a later play.
         */
        public static final int PRELOAD_FLAG = 1;
        public VideoRequestInfo.FlvRequestInfo.BussinessType businessType;
        public VideoPlayerInfo playerInfo;
        public String videoId;
        public String sourceId;
        public String sourceName;
        public String mTitle;
        public String cover;
        public int episodeIndex;
        public VideoSource.Quality quality;
        public String playUrl;
        public String format;
        public int totalSize;
        public List segments;
        public String uniqueId;
        public int requestState;
        public int requestIndex;
        public boolean autoPlay;
        public VPSResponseCallback vpsCallback;
        public VideoRequestInfo.FlvRequestInfo.FlvRequestFrom requestFrom;
        public String url;
        public int requestFlags;
        /**
         * The reparse rounds this request has finished.
         */
        public int priority;

        /**
         * Every new request starts as SELECT_EPISODES with requestState 0. The other fields keep
         * Java defaults, and the inherited requestStatus and requestType stay null until a caller
         * sets them.
         */
        public FlvRequestInfo() {
            this.businessType = BussinessType.SELECT_EPISODES;
            this.requestState = 0;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Returns true only when other is a FlvRequestInfo whose key is non-empty, equals this
         * object's key, and has the same businessType. Example: with the same businessType,
         * {uniqueId "u7", videoId "v1"} equals {uniqueId "u7", videoId "v2"}, because once
         * uniqueId is set videoId is ignored.
         */
        @Override
        public boolean equals(Object other) {
            boolean isEqual = false;
            if (other instanceof FlvRequestInfo) {
                VideoRequestInfo.FlvRequestInfo info = (VideoRequestInfo.FlvRequestInfo)other;
                if (info != null && info instanceof VideoRequestInfo.FlvRequestInfo) {
                    VideoRequestInfo.FlvRequestInfo otherInfo = (VideoRequestInfo.FlvRequestInfo)info;
                    String otherKey = getRequestKey(otherInfo);
                    String ownKey = getRequestKey(this);
                    if (!StringUtils.isEmpty(otherKey) && otherKey.equals(ownKey) && otherInfo.businessType == this.businessType) {
                        isEqual = true;
                    }
                }
            }
            return isEqual;
        }

        /**
         * Uses the same key and businessType as equals, so equal requests hash alike: (keyHash +
         * 31) * 31 + typeHash, with 0 for a null key or type. Example: key "a" (hash 97) gives 128
         * * 31 = 3968 plus the enum's hash. Enum hashes are identity-based, so the totals differ
         * between runs.
         */
        @Override
        public int hashCode() {
            int typeHash = 0;
            String key = getRequestKey(this);
            int keyHash;
            if (key == null) {
                keyHash = 0;
            } else {
                keyHash = key.hashCode();
            }
            int result = keyHash + 31;
            if (this.businessType != null) {
                typeHash = this.businessType.hashCode();
            }
            return result * 31 + typeHash;
        }

        /**
         * Picks uniqueId when StringUtils.isEmpty reports it non-empty, else videoId, which may
         * itself be null or empty. Returns null for a null info.
         */
        private static String getRequestKey(VideoRequestInfo.FlvRequestInfo info) {
            return info == null ? null : (!StringUtils.isEmpty(info.uniqueId) ? info.uniqueId : info.videoId);
        }

        /**
         * Object.clone copies each field as it stands, so references such as segments, playerInfo
         * and vpsCallback end up shared by the copy and the original. A CloneNotSupportedException
         * is swallowed and null returned, but Cloneable on this class keeps that from being
         * thrown.
         */
        public final VideoRequestInfo.FlvRequestInfo copy() {
            VideoRequestInfo.FlvRequestInfo obj = null;
            try {
                obj = (VideoRequestInfo.FlvRequestInfo)super.clone();
            } catch (CloneNotSupportedException e) {
                ;
            }

            return obj;
        }

        public enum FlvRequestFrom {
            ucvideo,
            flash,
            iqiyi,
            jsplay,
            player,
            history,
            download,
            downloadSave,
            infoFlowCard,
            infoFlowDrama;

            private FlvRequestFrom() {
            }
        }

        /**
         * Part of a FlvRequestInfo's identity: the same key under two different types gives two
         * unequal requests.
         */
        public enum BussinessType {
            SELECT_EPISODES,
            DOWNLOAD,
            GET_QUALITY_SET,
            SWITCH_QUALITY,
            AUDIO_PLAY;

            private BussinessType() {
            }
        }
    }

    /**
     * Common base of every request. The danmaku subclasses set requestType in their constructors;
     * the others leave it null for the caller to assign.
     */
    public abstract static class RequestInfo {
        public RequestInfo.RequestStatus requestStatus;
        public RequestInfo.RequestType requestType;

        public RequestInfo() {
        }

        public enum RequestType {
            EPISODES,
            FLV,
            ADD_FAV,
            UPDATE_FAV,
            SWITCH_SOURCE,
            DL_FLV,
            DANMAKU_HOT,
            DANMAKU_SUBMIT,
            DANMAKU_CONTENT;

            private RequestType() {
            }
        }

        public enum RequestStatus {
            READY,
            REQUESTING,
            COMPLETE,
            CANCLE;

            private RequestStatus() {
            }
        }
    }
    
    /**
     * The private list and set are created in the constructor, so they are never null. page and
     * count start at 0 until set.
     */
    public static final class DanmakuContentRequestInfo extends RequestInfo {
        public String videoId;
        public int page;
        public int count;
        private ArrayList contentList;
        public RemoteResponseCallback.DanmakuContentResponseCallback contentCallback;

        private HashSet contentSet;

        public DanmakuContentRequestInfo() {
            contentList = new ArrayList();
            contentSet = new HashSet();
            requestType = RequestType.DANMAKU_CONTENT;
        }
    }
    
    public static final class DanmakuHotRequestInfo extends RequestInfo {
        public int hotCount;
        public RemoteResponseCallback.DanmakuHotResponseCallback hotCallback;

        public DanmakuHotRequestInfo() {
            requestType = RequestType.DANMAKU_HOT;
        }
    }

    public static final class DanmakuSubmitRequestInfo extends RequestInfo {
        public String videoId;
        public String userId;
        public int mType;
        public String mContent;
        public int mColor;
        public int time;
        public int position;
        public RemoteResponseCallback.DanmakuSubmitResponseCallback submitCallback;

        public DanmakuSubmitRequestInfo() {
            requestType = RequestType.DANMAKU_SUBMIT;
        }

    }

    /**
     * Adds no fields beyond the base; it only scopes the DownloadStatus values.
     */
    public static final class DownloadRequestInfo extends RequestInfo {
        public enum DownloadStatus {
            WAIT,
            REQUESTING_FLV,
            READY,
            CREATING,
            FINISH,
            ERROR,
            DUPLICATE;

            private DownloadStatus() {
            }
        }
    }

    public static final class EpisodesRequestInfo extends RequestInfo {
        public String videoId;
        public int episodeTotal;
        public int pageSize;
        public RemoteResponseCallback.VideoEpisodesResponseCallback episodesCallback;
        public int mSize;
        public String mTitle;

        public EpisodesRequestInfo() {
        }
    }

    public static final class VideoAddFavRequestInfo extends RequestInfo {
        public int favType;
        public EpisodeDescribeID episodeId;
        public RemoteResponseCallback.VideoAddFavResponseCallback addFavCallback;

        public VideoAddFavRequestInfo() {
        }
    }

    public static final class VideoSwitchSourceRequestInfo extends RequestInfo {

        public String videoId;
        public String sourceId;
        public RemoteResponseCallback.VideoSwitchSourceResponseCallback switchSourceCallback;
        public RemoteResponseCallback.VideoDoSwtichSourceCallBack doSwitchSourceCallback;

        public VideoSwitchSourceRequestInfo() {
        }
    }

    public static final class VideoUpdateFavRequestInfo extends RequestInfo {

        public List favItems;
        public RemoteResponseCallback.VideoUpdateFavResponseCallback updateFavCallback;

        public VideoUpdateFavRequestInfo() {
        }
    }
}
