package com.uc.infoflow.qiqu.business.qiqu.network;

/**
 * One of the user's posts as the post server lists it ("mpost"): its text, image, review state and
 * the page it is shown on once approved.
 */
public final class PostItem {
    public String title;
    public String content;
    /** The image url; its size is written into it as "..._WxHx.ext". */
    public String imgUrl;
    public String commentTotal;
    /** Review state (ck_status: pending, approved, rejected) and the reviewer's note (ck_msg). */
    public String checkStatus;
    public String checkMsg;
    /** The post's id on the article server; empty until the post is published there. */
    public String xssId;
    public String indexUrl;
    /** The post's place in the list (list_info.pos). */
    public String pos;
    public Counters counters;
    public Media media;

    /** The post's two vote counters (_incrs), as the server gives them. */
    public static final class Counters {
        public String firstCount;
        public String secondCount;
    }

    /** The post's media data (media_data). */
    public static final class Media {
        public String shareUrl;
    }
}
