/*
 * Holds one author entry filled by the parser's author-list reader. articles holds ArticleBean
 * items and userAvatarUrls holds strings; each stays null when its JSON array is absent.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

import java.util.List;

public final class WemediaAuthor {
    public String avatarUrl;
    public List articles;
    public String created_at;
    public boolean followed;
    public String id;
    public boolean openAward;
    public long pos;
    public String rankStar;
    public long status;
    public String updatedAt;
    public List userAvatarUrls;
    public String wmField;
    public String wmId;
    public String wmIntroduction;
    public String wmName;
}
