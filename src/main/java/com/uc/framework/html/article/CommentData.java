/*
 * Holds display fields for one comment. They can be filled from a Comment bean, and comments are
 * compared by id.
 */
package com.uc.framework.html.article;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.card.Comment;

import java.util.List;

public final class CommentData {
    public String articleId;
    public String id;
    public String summary;
    public String author;
    public String content;
    public int likeCount;
    public int commentCount;
    public int itemType;
    public String source;
    public long time;
    public long lastTime;
    public int width;
    public int height;
    public List tags;
    public boolean read;
    public boolean favorite;
    public String link;

    public CommentData() {
    }

    /**
     * Copies only six fields. nickName goes into summary and avatar into author. A null comment
     * leaves every field at its default.
     */
    public CommentData(Comment comment) {
        if (comment != null) {
            this.id = comment.id;
            this.content = comment.content;
            this.summary = comment.nickName;
            this.author = comment.avatar;
            this.likeCount = comment.upCount;
            this.commentCount = comment.replyCount;
        }
    }

    /**
     * Equal only when this id is non-empty and matches the other's id. An object with a null or
     * empty id is not equal even to itself.
     */
    public final boolean equals(Object obj) {
        return obj instanceof CommentData && !TextUtils.isEmpty(this.id) && this.id.equals(((CommentData) obj).id);
    }
}
