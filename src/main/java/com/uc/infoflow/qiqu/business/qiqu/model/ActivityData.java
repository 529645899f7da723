package com.uc.infoflow.qiqu.business.qiqu.model;

import java.util.List;

/**
 * A qiqu activity (config "qiqu_xiaojian_bubble"): its id and the bubble tips, each with a title
 * and an image, that the bottom tip shows in turn.
 */
public final class ActivityData {
    public String activityId;
    public List images;

    /** One bubble tip. */
    public static final class ImageItem {
        public String title;
        public String imageUrl;
    }
}
