/*
 * Groups the enums that tag video playback: where a play request came from, which engine backs the
 * video view, and the entry type that VideoEntrance carries. VideoEntrance wraps one VideoFromType
 * so it can travel as a Serializable value and be compared by that type alone.
 */
package com.uc.infoflow.qiqu.business.media.constant;

import java.io.Serializable;

public final class VideoConstant {
    public static enum PlayFrom
    {
        unknow,
        fileManager,
        selectEpisodes,
        swtichQuality,
        httpVideo,
        flash,
        page,
        ucvideo,
        injectJs,
        iqiyi,
        history,
        thirdparty,
        cached,
        local,
        related,
        related_preloaded,
        localRelated,
        downloadBanner,
        downloadManager,
        downloadNotification,
        infoFlowWebPage;
    }
	public static enum VideoViewType {
		UNKNOWN, SYSTEM, VITAMIO, SYSTEM_UC, APOLLO, SYSTEM_MULTI_THREAD;
    }

    public enum VideoFromType {
        TYPE_DEFUALT(-1), TYPE_CARD(0), TYPE_CONTENT(1), TYPE_SHELL(2), TYPE_CORE(3), TYPE_IMMERSION(4);
        
        private int code;

        private VideoFromType(int i) {
            this.code = i;
        }
    }

    public static class VideoEntrance implements Serializable {
        public VideoFromType fromType;

        private VideoEntrance() {
            this.fromType = VideoFromType.TYPE_DEFUALT;
        }

        /**
         * Returns an entrance holding the TYPE_DEFUALT type that the private constructor sets.
         */
        public static VideoEntrance create() {
            return new VideoEntrance();
        }

        /**
         * A null argument falls back to TYPE_DEFUALT, so an entrance built here never holds a null
         * type.
         */
        public static VideoEntrance of(VideoFromType videoFromType) {
            VideoEntrance videoEntrance = new VideoEntrance();
            if (videoFromType != null) {
                videoEntrance.fromType = videoFromType;
            } else {
                videoEntrance.fromType = VideoFromType.TYPE_DEFUALT;
            }
            return videoEntrance;
        }

        /**
         * Enum constants are singletons, so the identity check compares the types exactly. Any
         * object that is not a VideoEntrance is unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof VideoEntrance) {
                VideoEntrance videoEntrance = (VideoEntrance) obj;
                if (this.fromType != videoEntrance.fromType) {
                    return false;
                }
                return true;
            }
            return false;
        }

        /**
         * Uses the ordinal, so entrances with the same type hash alike, as equals requires. A null
         * type can only come from assigning the public field directly, and it hashes to 0.
         */
        @Override
        public int hashCode() {
            return this.fromType == null ? 0 : this.fromType.ordinal();
        }

        @Override
        public String toString() {
            return "videoFromType:" + this.fromType;
        }
    }
}
