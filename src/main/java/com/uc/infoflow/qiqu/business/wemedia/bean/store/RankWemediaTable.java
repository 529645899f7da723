/*
 * Maps WemediaAuthor objects to rows of rank_wemedia_list. getValue and setValue dispatch on the
 * static ColumnDef instances by reference. Strings and longs copy across directly, and the two
 * booleans are stored as Integer 1 or 0. The articles list and the user avatar URL list are
 * flattened into JSON strings. On read, the articles string goes to
 * WemediaJsonParser.parseWemediaArticles and the avatar string to parseUserAvatarUrls, which reads
 * the same user_avatar_url key that toAvatarUrlsJson writes. getColumns caches one array of all
 * fifteen definitions.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.store;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.wemedia.bean.ArticleBean;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaAuthor;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RankWemediaTable extends TableConfig {
	/**
	 * One declaration defines all fifteen columns, and only id is built with true as its second
	 * ColumnDef argument.
	 */
	public static ColumnDef // 主键
			idColumn = new ColumnDef(String.class, true, "id"), // 主键
			avatarUrlColumn = new ColumnDef(String.class, false, "avatar_url"), 
			openAwardColumn = new ColumnDef(Integer.class, false, "open_award"), 
			wmNameColumn = new ColumnDef(String.class, false, "wm_name"), 
			wmIntroductionColumn = new ColumnDef(String.class, false, "wm_introduction"), 
			createdAtColumn = new ColumnDef(String.class, false, "created_at"), 
			rankStarColumn = new ColumnDef(String.class, false, "rank_star"), 
			isFollowedColumn = new ColumnDef(Integer.class, false, "is_followed"), 
			wmFieldColumn = new ColumnDef(String.class, false, "wm_field"),
			updatedAtColumn = new ColumnDef(String.class, false, "updated_at"), 
			articlesColumn = new ColumnDef(String.class, false, "articles"), 
			userAvatarUrlColumn = new ColumnDef(String.class, false, "user_avatar_url"),
	 
			wmIdColumn = new ColumnDef(String.class, false, "wm_id"), 
			posColumn = new ColumnDef(Long.class, false, "pos"), 
			statusColumn = new ColumnDef(Long.class, false, "status");
	
	private ColumnDef[] columns;

	@Override
	public final Object getValue(final Object entity, final ColumnDef column) {
		final WemediaAuthor wemedia = (WemediaAuthor) entity;
		Object ret = null;
		if (column == idColumn) {
			ret = wemedia.id;
		} else if (column == createdAtColumn) {
			ret = wemedia.created_at;
		} else if (column == updatedAtColumn) {
			ret = wemedia.updatedAt;
		} else if (column == posColumn) {
			ret = (wemedia.pos);
		} else if (column == wmIdColumn) {
			ret = wemedia.wmId;
		} else if (column == wmNameColumn) {
			ret = wemedia.wmName;
		} else if (column == wmFieldColumn) {
			ret = wemedia.wmField;
		} else if (column == openAwardColumn) {
			// A boolean is written as 1 or 0 here. setValue reads it back as true only for exactly
			// 1, so a stored 2 reads as false.
			ret = Integer.valueOf(wemedia.openAward ? 1 : 0);
		} else if (column == avatarUrlColumn) {
			ret = wemedia.avatarUrl;
		} else if (column == wmIntroductionColumn) {
			ret = wemedia.wmIntroduction;
		} else if (column == statusColumn) {
			ret = wemedia.status;
		} else if (column == isFollowedColumn) {
			ret = Integer.valueOf(wemedia.followed ? 1: 0);
		} else if (column == rankStarColumn) {
			ret = wemedia.rankStar;
		} else if (column == articlesColumn) {
			ret = toArticlesJson(wemedia.articles);
		} else if (column == userAvatarUrlColumn) {
			ret = toAvatarUrlsJson(wemedia.userAvatarUrls);
		}
		return ret;
	}

	@Override
	public final void setValue(final Object entity, final ColumnDef column, final Object value) {
		final WemediaAuthor wemedia = (WemediaAuthor) entity;
		// Null values are ignored, which leaves the defaults from newEntity. Each cast expects the
		// class declared in the matching ColumnDef.
		if (value != null) {
			if (column == idColumn) {
				wemedia.id= (String) value;
			} else if (column == createdAtColumn) {
				wemedia.created_at = (String) value;
			} else if (column == updatedAtColumn) {
				wemedia.updatedAt= (String) value;
			} else if (column == posColumn) {
				wemedia.pos = (Long) value;
			} else if (column == wmIdColumn) {
				wemedia.wmId = (String) value;
			} else if (column == wmNameColumn) {
				wemedia.wmName = (String) value;
			} else if (column == wmFieldColumn) {
				wemedia.wmField = (String) value;
			} else if (column == openAwardColumn) {
				wemedia.openAward = ((Integer) value).intValue() == 1;
			} else if (column == avatarUrlColumn) {
				wemedia.avatarUrl = (String) value;
			} else if (column == wmIntroductionColumn) {
				wemedia.wmIntroduction = (String) value;
			} else if (column == statusColumn) {
				wemedia.status = (Long) value;
			} else if (column == isFollowedColumn) {
				wemedia.followed = ((Integer) value).intValue() == 1;
			} else if (column == rankStarColumn) {
				wemedia.rankStar = (String) value;
			} else if (column == articlesColumn) {
				final String jsonStr = (String) value;
				// An empty articles string sets articles to null without calling the parser.
				wemedia.articles = StringUtils.isEmpty(jsonStr) ? null : WemediaJsonParser.parseWemediaArticles(jsonStr);
			} else if (column == userAvatarUrlColumn) {
				final String jsonStr = (String) value;
				wemedia.userAvatarUrls = parseUserAvatarUrls(jsonStr);
			}
		}
	}

	/**
	 * Reads the user_avatar_url array from a JSON object string and keeps each element via
	 * optString, in array order. Empty input, a missing array or a parse error gives null. An
	 * empty array gives an empty list.
	 */
	private static List parseUserAvatarUrls(final String jsonStr) {
		List ret = null;
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				final JSONObject json = new JSONObject(jsonStr);
				final JSONArray avatarUrlCollection = json.optJSONArray("user_avatar_url");
				if (avatarUrlCollection != null) {
					ret = new ArrayList();
					for (int i = 0; i < avatarUrlCollection.length(); i++) {
						final String avatarUrl = avatarUrlCollection.optString(i);
						ret.add(avatarUrl);
					}
				}
			} catch (Exception e) {
            }
		}
		return ret;
	}

	@Override
	public final Object newEntity() {
		return new WemediaAuthor();
	}

	public RankWemediaTable() {
		super(11);
	}

	/**
	 * Writes {"articles":[...]} with one object per ArticleBean. putOpt skips null values, so
	 * unset fields do not appear. The catch covers every Exception, so a null element or an entry
	 * that is not an ArticleBean makes the whole method return null, not a partial array. A null
	 * or empty list also gives null.
	 */
	private static String toArticlesJson(final List articles) {
		String jsonStr = null;
		if (articles != null && articles.size() > 0) {
			try {
				final JSONObject articlesJson = new JSONObject();
				final JSONArray articleArray = new JSONArray();
				for (int i = 0; i < articles.size(); i++) {
					final ArticleBean article = (ArticleBean) articles.get(i);
					final JSONObject articleJson = new JSONObject();;
					articleJson.putOpt("id", article.id);
					articleJson.putOpt("created_at", article.created_at);
					articleJson.putOpt("updated_at", article.updatedAt);
					articleJson.putOpt("pos", article.pos);
					articleJson.putOpt("wm_id", article.wmId);
					articleJson.putOpt("wm_name", article.wemediaName);
					articleJson.putOpt("category", article.category);
					articleJson.putOpt("title", article.title);
					articleJson.putOpt("sub_title", article.subTitle);
					articleJson.putOpt("xss_item_id", article.xssItemId);
					articleJson.putOpt("award_total", article.awardTotal);
					articleJson.putOpt("read_times", article.readTimes);
					articleJson.putOpt("thumbnail_url", article.thumbnailUrl);
					articleJson.putOpt("publish_at", article.publishAt);
					articleJson.putOpt("cover_url", article.coverUrl);
					articleJson.putOpt("status", article.status);
					articleJson.putOpt("article_category", article.articleCategory);
					// other_info is always added. It holds the author's video id, play URL and
					// duration, or stays an empty object when the article has no author.
					final JSONObject otherInfo = new JSONObject();
					final ArticleBean.Author author = article.author;
					if (author != null) {
						otherInfo.putOpt("video_id", author.videoId);
						otherInfo.putOpt("video_playurl", author.videoPlayUrl);
						otherInfo.putOpt("video_duration", author.videoDuration);
					}
					articleJson.putOpt("other_info", otherInfo);
					articleArray.put(articleJson);
				}
				articlesJson.putOpt("articles", articleArray);
				jsonStr = articlesJson.toString();
			} catch (Exception e) {
			}
		}
		return jsonStr;
	}

	/**
	 * Wraps the URLs under user_avatar_url, the key parseUserAvatarUrls reads back. A null or
	 * empty list gives null, and setValue ignores null values.
	 */
	private static String toAvatarUrlsJson(final List avatarUrls) {
		String jsonStr = null;
		if (avatarUrls != null && avatarUrls.size() > 0) {
			try {
				final JSONObject avatarUrlsJson = new JSONObject();
				final JSONArray avatarUrlArray = new JSONArray();
				for (int i = 0; i < avatarUrls.size(); i++) {
					avatarUrlArray.put(avatarUrls.get(i));
				}
				avatarUrlsJson.putOpt("user_avatar_url", avatarUrlArray);
				jsonStr = avatarUrlsJson.toString();
			} catch (Exception e) {
			}
		}
		return jsonStr;
	}

	@Override
	public final String getTableName() {
		return "rank_wemedia_list";
	}

	@Override
	public final ColumnDef[] getColumns() {
        // The array is built once and reused, and its order is the column order handed to the
        // framework.
        ColumnDef[] ret;
        if (this.columns != null) {
            ret = columns;
        } else {
            this.columns = new ColumnDef[]{idColumn, createdAtColumn, updatedAtColumn, posColumn, wmIdColumn, wmNameColumn, wmFieldColumn,
                            openAwardColumn, avatarUrlColumn, wmIntroductionColumn,
                            statusColumn, isFollowedColumn, rankStarColumn, articlesColumn, userAvatarUrlColumn};
            ret = this.columns;
        }
        return ret;
    }
}
