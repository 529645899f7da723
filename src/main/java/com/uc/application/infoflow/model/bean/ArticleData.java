/*
 * Mutable holder for one article record's id, type, size, timing, text and extra JSON; status and
 * errorCode start at -1 and -2 rather than zero.
 */
package com.uc.application.infoflow.model.bean;

import org.json.JSONObject;

public final class ArticleData
{
    public String articleId;
    public int type;
    public long fileSize;
    public int status = -1;
    public long timestamp;
    public String title;
    public String url;
    public int errorCode = -2;
    public long duration;
    public String content;
    public JSONObject extJson;

    /** 单实例 */
    private static ArticleData sInstance = new ArticleData();

}
