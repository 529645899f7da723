package com.uc.application.infoflow.model.bean;

/**
 * A read article handed to the read history (commandId378) in plain fields, which the history
 * turns into an Article.
 */
public class InfoFlowNewsBean {
    public String id;
    public String url;
    public String mTitle;
    public String summary;
    public String source;
    public String category;
    public String recommendId;
    public int displayStyle;
    public int itemType;
    public int commentCount;
    public long channelId;
    public long publishTime;
}
