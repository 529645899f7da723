/*
 * Turns server JSON into bean objects: feed responses into a MixArticleResult whose body is an
 * ArticleResponse, search responses into FeedResponse, article arrays into ResultData or plain
 * lists, and single payloads into Article, ChannelListResponse or LinkCard. parseFeed, parseSearch
 * and parseArticleResponse read the top-level message and status first, then walk the data object
 * with opt getters, so absent keys give defaults instead of exceptions. A surrounding catch keeps
 * whatever was filled in before a failure. parseFeed can also pass article and special-block
 * content to Article.postContent through attachBlocks.
 */
package com.uc.application.infoflow.model.util;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.ArticleResponse;
import com.uc.application.infoflow.model.bean.card.ChannelItemData;
import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.card.Cover;
import com.uc.application.infoflow.model.bean.channel.ChannelListResponse;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.bean.response.FeedResponse;
import com.uc.application.infoflow.model.bean.response.TagInfo;
import com.uc.application.infoflow.model.network.data.ResultData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelJsonUtil implements InfoFlowJsonConstDef {
	/**
	 * Never returns null: a null or empty string gives an empty MixArticleResult, and malformed
	 * JSON leaves jsonObject null, so parseFeed also returns an empty result.
	 */
	public static MixArticleResult parseFeedString(final String json) {
		MixArticleResult feed = null;
		if (TextUtils.isEmpty(json)) {
			feed = new MixArticleResult();
		} else {
			JSONObject jsonObject = null;

			try {
				jsonObject = new JSONObject(json);
			} catch (final JSONException e) {
			}
			// Passes false, so content from blocks is never posted for string input.
			feed = parseFeed(jsonObject, false);
		}
		return feed;
	}

	/**
	 * message and status are set before anything that can throw, but body is attached only after
	 * the whole data object has been read, so a failure partway through leaves feed.body unset.
	 */
	public static MixArticleResult parseFeed(final JSONObject json, boolean statBlocks) {
		MixArticleResult feed = null;
		feed = new MixArticleResult();
		if (json != null) {
			try {
				feed.message = json.optString("message");
				feed.status = json.optInt("status");

				final JSONObject jsonData = json.optJSONObject("data");
				if (jsonData != null) {
					ArticleResponse body = new ArticleResponse();
					Object localObject = jsonData;

					// Items and banners are parsed against the same data object, and parseDetails
					// receives the shared body each time.
					final List items = ArticleResponse.parseList((JSONObject) localObject, "items");
					if (items != null) {
						body.items = items;
						ArticleResponse.parseDetails(items, jsonData, body);
					}
					if (jsonData != null) {
						final List banners = ArticleResponse.parseList(jsonData,
								"banners");
						if (banners != null) {
							body.extraItems = banners;
							ArticleResponse.parseDetails(banners, jsonData, body);
						}
					}
					// Always a list, even when remove_ids is absent; empty entries are dropped, so
					// ["a","","b"] becomes [a, b].
					final List remove_ids = new ArrayList();
					final JSONArray removeJson = jsonData.optJSONArray("remove_ids");
					if (removeJson != null && removeJson.length() > 0) {
						for (int i = 0, count = removeJson.length(); i < count; i++) {
							final String id = removeJson.optString(i);
							if (!TextUtils.isEmpty(id)) {
								remove_ids.add(id);
							}
						}
					}
					body.ids = remove_ids;
					// optInt gives 0 when is_clean_cache is missing.
					body.total = jsonData.optInt("is_clean_cache");
					
					// desc and desc2 feed desc and imageUrl; the image is attached only when the
					// hint carries an image object.
					final JSONObject pullDownHint = jsonData.optJSONObject("pull_down_hint");
					if (pullDownHint != null) {
						Cover c = new Cover();
						c.desc = pullDownHint.optString("desc");
						c.imageUrl = pullDownHint.optString("desc2");
						localObject = pullDownHint.optJSONObject("image");
						if (localObject != null) {
							ArticleLink image = new ArticleLink();
							image.parseFrom((JSONObject) localObject);
							c.image = image;
						}
						body.cover = c;
					}
					feed.body = body;
					// Must follow the assignment to feed.body, because attachBlocks reads the
					// items and banners stored there.
					if (statBlocks) {
						attachBlocks(jsonData, feed.body, true);
					}
				}
			} catch (final Exception e) {
			}
		}
		return feed;
	}

	/**
	 * Returns null only for null json; otherwise the data object, which may be null, is handed to
	 * Article.fromJson.
	 */
	public static Article parseArticle(final JSONObject json, final boolean statNews) {
		Article article = null;
		if (json != null) {
			article = Article.fromJson(json.optJSONObject("data"), statNews);
		}
		return article;
	}

	/**
	 * Unlike parseFeedString, an empty string gives null here, while a parse failure still returns
	 * the partly filled response.
	 */
	public static ChannelListResponse parseSearchString(final String json) {
		ChannelListResponse response = null;
		if (TextUtils.isEmpty(json)) {
			response = null;
		} else {
			response = new ChannelListResponse();
			try {
				response.parseFrom(new JSONObject(json));
			} catch (final Exception e) {
			}
		}

		return response;
	}

	/**
	 * Never null: a missing data or articles key gives an empty list, and each array slot, even a
	 * non-object one, is handed to Article.fromJson.
	 */
	public static List parseArticles(final JSONObject json) {
		List articles = new ArrayList();
		int i = 0;
		if (json != null) {
			JSONObject dataJson = null;
			dataJson = json.optJSONObject("data");
			if (dataJson != null) {
				final JSONArray articleArray = dataJson.optJSONArray("articles");
				if (articleArray != null) {
					while (i < articleArray.length()) {
						articles.add(Article.fromJson(articleArray.optJSONObject(i), false));
						i += 1;
					}
				}
			}
		}

		return articles;
	}

	/**
	 * json must not be null, because getJSONObject would throw a NullPointerException that is not
	 * caught; a missing or non-object key gives an empty LinkCard.
	 */
	public static LinkCard parseChannelExtra(final JSONObject json, final String key) {
		final LinkCard card = new LinkCard();
		JSONObject jsonData = null;
		try {
			jsonData = json.getJSONObject(key);
		} catch (final JSONException e) {
		}
		if (jsonData != null) {
			card.parseFrom(jsonData);
		}
		return card;
	}

	/**
	 * Banners are checked before items. Each id is handled once per ref type: ids seen already are
	 * kept in processedStatIds and processedBlocksIds, so two items with id "x" and refType
	 * articles post that content once.
	 */
	private static void attachBlocks(final JSONObject json, final ArticleResponse feed,
			final boolean statNews) {
		if ((feed != null) && (statNews)) {
			final JSONObject articles = json.optJSONObject("articles");
			final JSONObject jsonSpecials = json.optJSONObject("specials");

			final List processedStatIds = new ArrayList();
			final List processedBlocksIds = new ArrayList();
			final List allItems = new ArrayList();
			if (feed.extraItems != null) {
				allItems.addAll(feed.extraItems);
			}
			if (feed.items != null) {
				allItems.addAll(feed.items);
			}

			final Iterator localIterator = allItems.iterator();
			while (localIterator.hasNext()) {
				final ChannelItemData data = (ChannelItemData) localIterator.next();

				if ("articles".equals(data.refType) && articles != null) {
					final JSONObject objectTmp = articles.optJSONObject(data.id);
					if ((objectTmp != null) && (!processedStatIds.contains(data.id))) {
						processedStatIds.add(data.id);
						Article.postContent(objectTmp.optString("content"), data.id);
					}
				} else {
					if ("specials".equals(data.refType) && jsonSpecials != null) {
						final JSONObject specialsObject = jsonSpecials.optJSONObject(data.id);
						if ((specialsObject != null)
								&& (!processedBlocksIds.contains(data.id))) {
							processedBlocksIds.add(data.id);
							final JSONArray blocks = specialsObject.optJSONArray("items");
							if ((blocks != null) && (blocks.length() > 0)) {
								int i = 0;
								int type;
								while (i < blocks.length()) {
									final JSONObject block = blocks.optJSONObject(i);
									if (block != null) {
										type = block.optInt("item_type");
										switch (type) {
										// Only item_type 0 to 8 and 30 have their content posted;
										// any other type, including a missing one read as 0 by
										// optInt, falls through as described.
										case 0:
										case 1:
										case 2:
										case 3:
										case 4:
										case 5:
										case 6:
										case 7:
										case 8:
										case 30:
											Article.postContent(block.optString("content"), block.optString("id"));
											break;

										}
									}
									i += 1;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null for null input. Articles are stored only after the loop ends, so an exception
	 * inside the loop leaves data.articles unset while message and status stay filled.
	 */
	public static FeedResponse parseSearch(final JSONObject json) {
		FeedResponse result = null;
		if (json == null) {
			result = null;
		}else {
			result = new FeedResponse();
			try {
				result.message = json.optString("message");
				result.status = json.optInt("status");
				final JSONObject resultJson = json.optJSONObject("result");
				if (resultJson != null) {
					result.notice.status = resultJson.optInt("status");
					result.notice.message = resultJson.optString("message");
				}
				final JSONObject jsonData = json.optJSONObject("data");
				if (jsonData != null) {
					final JSONArray itemArray = jsonData.optJSONArray("items");
					if (itemArray != null) {
						final List articleList = new ArrayList();
						final int count = itemArray.length();
						int i = 0;
						while (i < count){
							final Article article = Article.fromJson(
									itemArray.optJSONObject(i), false);
							// Flags each parsed article so it is known to come from search.
							article.getInfo().searchResult = true;
							articleList.add(article);
							i++;
						}
						result.data.articles = articleList;
					}
					// Ids, tags and paging fields are read even when items is absent.
					attachArticleIds(jsonData, result);
					attachTags(jsonData, result);
					result.data.hasMore = jsonData.optBoolean("has_more");
					result.data.totalNum = jsonData.optInt("total_num");
					result.data.searchId = jsonData.optString("searchid");
				}
			} catch (final Exception e) {
			}
		}
		return result;
	}

	/**
	 * Unlike remove_ids in parseFeed, empty or null entries are kept as "" strings here.
	 */
	private static void attachArticleIds(final JSONObject json, final FeedResponse result) {
		final JSONArray id_json = json.optJSONArray("article_ids");
		if (id_json != null) {
			final List id_list = new ArrayList();
			int i = 0;
			while (i < id_json.length()) {
				id_list.add(id_json.optString(i));
				i += 1;
			}
			result.data.articleIds = id_list;
		}
	}

	/**
	 * tag comes from "tag" and text from "liked"; non-object entries are skipped, so the list can
	 * be shorter than the array.
	 */
	private static void attachTags(final JSONObject json, final FeedResponse result) {
		final JSONArray tagJson = json.optJSONArray("tags");
		if (tagJson != null) {
			final List tag_list = new ArrayList();
			int i = 0;
			while (i < tagJson.length()) {
				final TagInfo tag = new TagInfo();
				final JSONObject jsonData = tagJson.optJSONObject(i);
				if (jsonData != null) {
					tag.tag = jsonData.optString("tag");
					tag.text = jsonData.optString("liked");
					tag_list.add(tag);
				}
				i += 1;
			}
			result.data.tags = tag_list;
		}
	}

	public static ResultData parseArticleResponse(final JSONObject json) {
		ResultData result = null;
		if (json == null) {
			result = null;
		} else {
			result = new ResultData();
			try {
				result.message = json.optString("message");
				result.status = json.optInt("status");
				final JSONObject resultJson = json.optJSONObject("result");
				if (resultJson != null) {
					result.error.status = resultJson.optInt("status");
					result.error.message = resultJson.optString("message");
				}
				final JSONObject dataJson = json.optJSONObject("data");
				if (dataJson != null) {
					final JSONArray articleArray = dataJson.optJSONArray("articles");
					if (articleArray != null) {
						final List articleList = new ArrayList();
						final int count = articleArray.length();
						int i = 0;
						while (i < count){
							final Article article = Article.fromJson(
									articleArray.optJSONObject(i), false);
							articleList.add(article);
							i++;
						}
						// The cast holds because articleList was created as an ArrayList.
						result.items.entries = (ArrayList) articleList;
					}
				}
			} catch (final Exception e) {}
		}
		return result;
	}

	/**
	 * data.items is an object keyed by name, and each value is parsed as an article. An empty
	 * object makes names() return null, and a non-object value makes getJSONObject throw; either
	 * exception is caught, leaving the articles parsed so far.
	 */
	public static List parseArticleMap(final JSONObject json) {
		List result = null;
		if (json == null) {
			result = null;
		} else {
			result = new ArrayList();
			try {
				final JSONObject jsonData = json.optJSONObject("data");
				if (jsonData != null) {
					final JSONObject itemJson = jsonData.optJSONObject("items");
					if (itemJson != null) {
						final JSONArray names = itemJson.names();
						int i = 0;
						while (i < names.length()) {
							result.add(Article.fromJson(
									itemJson.getJSONObject(names.get(i).toString()), false));
							i++;
						}
					}
				}
			} catch (final Exception e) {
			}
		}
		return result;
	}
}
