/*
 * Models a card whose content is a ConstellationData, and casts content on each access, so content
 * must stay that type. convertFrom maps NewsItem body keys onto the data, and serializeTo writes
 * the same keys back with card style 10. fromJson builds a new card, or refreshes an existing one,
 * from a server JSON reply, and returns null unless the reply has message "ok" and a data object.
 * getConstellationIndex turns the stored name into a 1-based position in
 * ConstellationData.ZODIAC_NAMES.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.article.ItemBase;
import com.uc.application.infoflow.model.bean.article.ConstellationData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.JsonUtil;

import org.json.JSONObject;

public final class ConstellationArticle extends ArticleBase {

	/**
	 * The primary and secondary views are the same ConstellationData object.
	 */
	@Override
	public final ItemBase getPrimaryInfo() {
		return ((ConstellationData)content);
	}

	@Override
	public final SpecialItemData getSecondaryInfo() {
		return ((ConstellationData)content);
	}

	public ConstellationArticle() {
		this(new ConstellationData());
	}

	public ConstellationArticle(ConstellationData content) {
		super(content);
	}

	public final String getName() {
		return ((ConstellationData)content).name;
	}

	public final String getBirthDate() {
		return ((ConstellationData)content).birthDate;
	}

	public final String getMoreUrlDesc() {
		return ((ConstellationData)content).moreUrlDesc;
	}

	public final String getMoreUrl() {
		return ((ConstellationData)content).moreUrl;
	}

	public final ArticleLink getBgImage() {
		return ((ConstellationData)content).bgImage;
	}

	/**
	 * The only setter; the other fields are written directly on the content in convertFrom.
	 */
	public final void setName(String name) {
		((ConstellationData)content).name = name;
	}

	/**
	 * Runs the base conversion first. Note that index_content fills the data's content field and
	 * icon fills iconUrl, the same pairing serializeTo uses.
	 */
	@Override
	public final void convertFrom(NewsItem news) {
		super.convertFrom(news);
		setName(news.getBodyObject().getString("name"));
		String birthDate = news.getBodyObject().getString("birth_date");
		((ConstellationData)content).birthDate = birthDate;
		int indexStar = news.getBodyObject().getInt("index_star");
		((ConstellationData)content).indexStar = indexStar;
		int loveStar = news.getBodyObject().getInt("love_star");
		((ConstellationData)content).loveStar = loveStar;
		String content1 = news.getBodyObject().getString("index_content");
		((ConstellationData)content).content = content1;
		String homeUrl = news.getBodyObject().getString("home_url");
		((ConstellationData)content).homeUrl = homeUrl;
		String moreUrlDesc = news.getBodyObject().getString("more_url_desc");
		((ConstellationData)content).moreUrlDesc = moreUrlDesc;
		String moreUrl = news.getBodyObject().getString("more_url");
		((ConstellationData)content).moreUrl = moreUrl;
		String iconImage = news.getBodyObject().getString("icon");
		((ConstellationData)content).iconUrl = iconImage;
		// bg_img is a nested JSON object parsed into an ArticleLink.
		ArticleLink bgImage = (ArticleLink) JsonUtil.parseObject(news.getBodyObject().getJsonObject("bg_img"), ArticleLink.class);
		((ConstellationData)content).bgImage = bgImage;
	}

	/**
	 * Every key read in convertFrom is written back here, so a serialize followed by a convert
	 * gives back the same field values.
	 */
	@Override
	public final void serializeTo(NewsItem news) {
		super.serializeTo(news);
		news.cardStyle = 10;
		news.getBodyObject().put("name", ((ConstellationData)content).name);
		news.getBodyObject().put("birth_date", ((ConstellationData)content).birthDate);
		news.getBodyObject().put("index_star", ((ConstellationData)content).indexStar);
		news.getBodyObject().put("love_star", ((ConstellationData)content).loveStar);
		news.getBodyObject().put("index_content", ((ConstellationData)content).content);
		news.getBodyObject().put("home_url", ((ConstellationData)content).homeUrl);
		news.getBodyObject().put("more_url_desc", ((ConstellationData)content).moreUrlDesc);
		news.getBodyObject().put("more_url", ((ConstellationData)content).moreUrl);
		news.getBodyObject().put("icon", ((ConstellationData)content).iconUrl);
		news.getBodyObject().put("bg_img", JsonUtil.serializeObject(((ConstellationData)content).bgImage));
	}

	/**
	 * Returns null when json is null, when message is not exactly "ok", or when data is missing.
	 * With oldModel given, its data is refilled through fillZodiac, the result replaces its
	 * content, and that same instance is returned; without it, a new card is built.
	 */
	public static ConstellationArticle fromJson(JSONObject json, ConstellationArticle oldModel) {
		ConstellationArticle model = null;
		// A do-while(false) used as a block that each failed check can break out of, leaving model
		// null.
		do {
			if (json == null) {
				break;
			}
			String origin = json.optString("message");
			if (!"ok".equals(origin)) {
				break;
			}
			JSONObject data = json.optJSONObject("data");
			if (data == null) {
				break;
			}
			// Reusing oldModel means other holders of that instance see the refreshed data.
			if (oldModel != null) {
				ConstellationData info = (ConstellationData)oldModel.content;
				ConstellationData data_new = ConstellationData.fillZodiac(data, false, info);
				oldModel.content = data_new;
				model = oldModel;
			} else {
				ConstellationData content = ConstellationData.parseZodiac(data, false);
				model = new ConstellationArticle(content);
			}

		} while (false);
		return model;
	}

	/**
	 * Compares the name against the first 12 entries and returns i + 1; a name equal to entry 0
	 * gives 1, entry 11 gives 12. A null or unmatched name gives -1.
	 */
	public final int getConstellationIndex() {
		int preIndex = -1;
		for (int i = 0; i < 12; ++i) {
			if (ConstellationData.ZODIAC_NAMES[i].equals(((ConstellationData)content).name)) {
				preIndex = i + 1;
				break;
			}
		}
		return preIndex;
	}

	/**
	 * Prints every stored field, with bgImage shown through its own toString.
	 */
	@Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Constellation [");
        sb.append("name=");
        sb.append(((ConstellationData)content).name);
        sb.append(", ");
        sb.append("date=");
        sb.append(((ConstellationData)content).birthDate);
        sb.append(", ");
        sb.append("indexStar=");
        sb.append(((ConstellationData)content).indexStar);
        sb.append(", ");
        sb.append("loveStar=");
        sb.append(((ConstellationData)content).loveStar);
        sb.append(", ");
        sb.append("content=");
        sb.append(((ConstellationData)content).content);
        sb.append(", ");
        sb.append("homeUrl=");
        sb.append(((ConstellationData)content).homeUrl);
        sb.append(", ");
        sb.append("moreDesc=");
        sb.append(((ConstellationData)content).moreUrlDesc);
        sb.append(", ");
        sb.append("moreUrl=");
        sb.append(((ConstellationData)content).moreUrl);
        sb.append(", ");
        sb.append("iconImageUrl=");
        sb.append(((ConstellationData)content).iconUrl);
        sb.append(", ");
        sb.append("bgImageUrl=");
        sb.append(((ConstellationData)content).bgImage);
        sb.append("]");
        return sb.toString();
    }

	public final ConstellationData getData() {
		return ((ConstellationData)content);
	}

}
