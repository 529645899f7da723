/*
 * Builds a display model from a sports match bean. The two team sides become two LinkInfo objects,
 * and the status, type, rank, summary and tag fields are copied straight across.
 */
package com.uc.infoflow.qiqu.channel.widget.model;

import com.uc.application.infoflow.model.bean.card.SportsMatch;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ArticleInfo {
    public int status;
    public int rank;
    public String type;
    public String summary;
    public String tag;

    public long dateMillis;

    public LinkInfo primaryLink;

    public LinkInfo secondaryLink;

    public String sourceId;

    /**
     * The primary link takes the left side's logo, name and score, and the secondary link the
     * right side's. sourceId holds the match time, and rank holds the match's vsType.
     */
    public static ArticleInfo fromBean(SportsMatch match) {
        ArticleInfo articleInfo = new ArticleInfo();

        LinkInfo primaryLink = new LinkInfo();
        primaryLink.url = match.leftLogo;
        primaryLink.name = match.leftName;
        primaryLink.imageUrl = match.leftScore;
        articleInfo.primaryLink = primaryLink;

        LinkInfo secondaryLink = new LinkInfo();
        secondaryLink.url = match.rightLogo;
        secondaryLink.name = match.rightName;
        secondaryLink.imageUrl = match.rightScore;
        articleInfo.secondaryLink = secondaryLink;

        articleInfo.status = match.status;
        articleInfo.type = match.type;
        articleInfo.sourceId = match.time;
        articleInfo.rank = match.vsType;
        articleInfo.summary = match.highlight;
        articleInfo.tag = match.matchUrl;

        // The date is parsed as "yyyy-MM-dd" into the start of that day, in milliseconds, as the
        // formatter reads it. An empty or unparsable date leaves dateMillis at 0.
        if (!StringUtils.isEmpty(match.date)) {
            try {
                SimpleDateFormat simpleDateFormat = SystemUtil.getSimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormat.parse(match.date);
                articleInfo.dateMillis = date.getTime();
            } catch (ParseException e) {
                // ignored
            }
        }

        return articleInfo;
    }
}
