package com.uc.framework.html.model;

import java.util.List;

/**
 * One comment of an article as the comment parser reads it and the comment table stores it;
 * children holds the replies below it.
 */
public final class Comment {
    public String id;
    public String parentId;
    public String articleId;
    public String content;
    public String nickname;
    public String faceImg;
    public long time;
    public int upCount;
    public int hotType;
    public int replyCount;
    public long hotValue;
    public int authorType;
    public int checkType;
    public boolean isMine;
    public boolean flagged;
    public String ucidSign;
    public List children;
}
