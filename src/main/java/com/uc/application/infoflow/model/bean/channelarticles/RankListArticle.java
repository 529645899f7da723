/*
 * Rank-list card carrying header subtitles, a background image, two header click URLs and a list
 * of Rank rows. Data arrives two ways: convertFrom and convertQuicklyFrom copy it out of a
 * NewsItem's body and ext bags, while fromJson builds it straight from a raw JSON object.
 * serializeTo writes the same fields back into a NewsItem, with body fields in the body bag and
 * click URLs in the ext bag.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.json.JsonBag;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;
import com.uc.application.infoflow.model.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜文章
 *
 */
public final class RankListArticle extends ArticleBase {
    public String clickUrlLeft;        // 头部左点击url
    public String clickUrlRight;    // 头部右点击url
    public ArticleLink bgImage;        // 背景顶图
    public List subTitles;            // 头部副标题数据
    public List ranks;                // 排行数据

    /**
     * Backs the article with a fresh SpecialItemData; fromJson uses the private constructor to
     * pass one whose common fields are already filled.
     */
    public RankListArticle() {
        this(new SpecialItemData());
    }

    private RankListArticle(SpecialItemData itemData) {
        super(itemData);
    }

    @Override
    public final void convertFrom(NewsItem item) {
        super.convertFrom(item);

        bindFields(item);
        JsonBag extObject = item.getExtObject();
        clickUrlLeft = extObject.getString("click_url_left");
        clickUrlRight = extObject.getString("click_url_right");
    }

    @Override
    public final void convertQuicklyFrom(NewsItem item) {
        super.convertQuicklyFrom(item);
        bindFields(item);
    }

    /**
     * Builds new lists on each call, so repeated conversion replaces rows instead of appending to
     * old ones.
     */
    private void bindFields(NewsItem item) {
        subTitles = new ArrayList();
        JsonUtil.parseStringList(item.getBodyObject().getJsonArray("sub_title"), subTitles);
        bgImage = (ArticleLink) item.getBodyObject().getSerializable("bg_img", ArticleLink.class);
        ranks = new ArrayList();
        JsonUtil.parseList(item.getBodyObject().getJsonArray("ranks"), ranks, Rank.class);
    }

    @Override
    public final void serializeTo(NewsItem item) {
        super.serializeTo(item);

        // Set after super.serializeTo so this card's fixed style wins over any value the base call
        // wrote.
        item.cardStyle = 12;
        item.getBodyObject().put("sub_title", JsonUtil.toJsonArray(subTitles));
        item.getBodyObject().putSerializable("bg_img", bgImage);
        item.getBodyObject().put("ranks", JsonUtil.serializeList(ranks));

        JsonBag extObject = item.getExtObject();
        extObject.put("click_url_left", clickUrlLeft);
        extObject.put("click_url_right", clickUrlRight);
    }

    /**
     * One ranking row stored under the keys no, name and desc; a null object leaves all fields
     * null, while missing keys parse as empty strings.
     */
    public static class Rank implements IJSONSerializable, InfoFlowJsonConstDef {
        public String number;
        public String name;
        public String desc;

        @Override
        public JSONObject serializeTo() throws JSONException {
            JSONObject taskObj = new JSONObject();
            taskObj.put("no", number);
            taskObj.put("name", name);
            taskObj.put("desc", desc);
            return taskObj;
        }

        @Override
        public void parseFrom(JSONObject json) {
            if (json != null) {
                number = json.optString("no");
                name = json.optString("name");
                desc = json.optString("desc");
            }
        }
    }

    /**
     * Returns null for null input. Common fields go through SpecialItemData.parseCommonFields
     * before the article wraps them, and the subtitle list is empty rather than null when
     * sub_title is absent.
     */
    public static RankListArticle fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SpecialItemData itemData = new SpecialItemData();
        SpecialItemData.parseCommonFields(jsonObject, itemData);

        RankListArticle articleBase = new RankListArticle(itemData);
        JSONArray jsonArray = jsonObject.optJSONArray("sub_title");
        List subTitles = new ArrayList();
        if (jsonArray != null && jsonArray.length() > 0) {
            String item = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString returns an empty string, not null, for a null entry, so such entries
                // are kept as empty subtitles.
                item = jsonArray.optString(i);
                if (item != null) {
                    subTitles.add(item);
                }
            }
        }
        articleBase.subTitles = subTitles;
        articleBase.clickUrlLeft = jsonObject.optString("click_url_left");
        articleBase.clickUrlRight = jsonObject.optString("click_url_right");
        articleBase.bgImage = ArticleLink.parseOne(jsonObject.optJSONObject("bg_img"));

        jsonArray = jsonObject.optJSONArray("ranks");
        articleBase.ranks = new ArrayList();
        JsonUtil.parseList(jsonArray, articleBase.ranks, RankListArticle.Rank.class);

        return articleBase;
    }
}
