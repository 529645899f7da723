/*
 * Maps Conversation objects to rows of the subscriber table. Plain fields copy across after a
 * reference comparison against the static ColumnDef instances. On write, toLatestMsgJson nests the
 * latest message as {"latest_msg":{...}}; on read, WemediaJsonParser.parseChatMessage rebuilds it.
 * is_default holds the raw Integer defaultFlag and is not converted to a boolean. getColumns
 * builds the ten-definition array once and caches it.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.store;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.bean.MessageBean;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaJsonParser;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriberTable extends TableConfig {
	public static ColumnDef latestMsgColumn = new ColumnDef(String.class, false, "latest_msg");// 最新消息
	public static ColumnDef wmIdColumn = new ColumnDef(String.class, true, "wm_id");
	public static ColumnDef posColumn = new ColumnDef(Long.class, false, "pos");
	public static ColumnDef wmNameColumn = new ColumnDef(String.class, false, "wm_name");
	public static ColumnDef latestArticleTitleColumn = new ColumnDef(String.class, false, "latest_article_title");// 最新文章标题
	public static ColumnDef unreadLetterCountColumn = new ColumnDef(Integer.class, false, "unread_letter_count");// 未读私信条数
	public static ColumnDef unreadMsgCountColumn = new ColumnDef(Integer.class, false, "unread_msg_count");// 未读消息条数
	public static ColumnDef latestMsgTimeColumn = new ColumnDef(Long.class, false, "latest_msg_time");// 最新消息时间
	public static ColumnDef avatarUrlColumn = new ColumnDef(String.class, false, "avatar_url");
	public static ColumnDef isDefaultColumn = new ColumnDef(Integer.class, false, "is_default");// 是否为默认自媒体
	private ColumnDef[] columns;

	@Override
	public final void setValue(final Object entity, final ColumnDef column, final Object value) {
		final Conversation wemedia = (Conversation) entity;
		// Null values return early, so the entity keeps the defaults from newEntity.
		if (value == null) {
			return;
		} else if (column == wmIdColumn) {
			wemedia.wmId = (String) value;
		} else if (column == wmNameColumn) {
			wemedia.wmName = (String) value;
		} else if (column == avatarUrlColumn) {
			wemedia.avatarUrl = (String) value;
		} else if (column == latestArticleTitleColumn) {
			wemedia.latestArticleTitle = (String) value;
		} else if (column == latestMsgTimeColumn) {
			// Each cast expects the class declared in the matching ColumnDef. A mismatch throws a
			// ClassCastException that is not caught here.
			wemedia.latestMsgTime = (Long) value;
		} else if (column == posColumn) {
			wemedia.pos = (Long) value;
		} else if (column == unreadLetterCountColumn) {
			wemedia.unreadLetterCount = (Integer) value;
		} else if (column == unreadMsgCountColumn) {
			wemedia.unreadMsgCount = (Integer) value;
		} else if (column == isDefaultColumn) {
			wemedia.defaultFlag = (Integer) value;
		} else if (column == latestMsgColumn) {
			final String jsonStr = (String) value;
			// An empty string, malformed JSON or an object without a latest_msg object leaves
			// latestMsg untouched.
			if (!StringUtils.isEmpty(jsonStr)) {
				try {
					final JSONObject json = new JSONObject(jsonStr);
					final JSONObject latestMsgJson = json.optJSONObject("latest_msg");
					if (latestMsgJson != null) {
						wemedia.latestMsg = WemediaJsonParser.parseChatMessage(latestMsgJson);
					}
				} catch (JSONException e) {
				}
			}
		}
	}

	@Override
	public final Object getValue(final Object paramObject, final ColumnDef column) {
		final Conversation wemedia = (Conversation) paramObject;
		Object ret = null;
		if (column == wmIdColumn) {
			ret = wemedia.wmId;
		} else if (column == wmNameColumn) {
			ret = wemedia.wmName;
		} else if (column == avatarUrlColumn) {
			ret = wemedia.avatarUrl;
		} else if (column == latestArticleTitleColumn) {
			ret = wemedia.latestArticleTitle;
		} else if (column == latestMsgTimeColumn) {
			ret = wemedia.latestMsgTime;
		} else if (column == posColumn) {
			ret = wemedia.pos;
		} else if (column == unreadLetterCountColumn) {
			ret = wemedia.unreadLetterCount;
		} else if (column == unreadMsgCountColumn) {
			ret = wemedia.unreadMsgCount;
		} else if (column == isDefaultColumn) {
			ret = wemedia.defaultFlag;
		} else if (column == latestMsgColumn) {
			ret = toLatestMsgJson(wemedia.latestMsg);
		}
		return ret;
	}

	@Override
	public final Object newEntity() {
		return new Conversation();
	}

	public SubscriberTable() {
		super(10);
	}

	@Override
	public final String getTableName() {
		return "subscriber";
	}

	@Override
	public final ColumnDef[] getColumns() {
		final ColumnDef[] ret;
		if (this.columns != null) {
			ret = this.columns;
		} else {
			this.columns = new ColumnDef[] { wmIdColumn, wmNameColumn, avatarUrlColumn, latestArticleTitleColumn,latestMsgColumn,
					latestMsgTimeColumn, posColumn, unreadLetterCountColumn, unreadMsgCountColumn, isDefaultColumn };
			ret = this.columns;
		}
		return ret;
	}

	/**
	 * A null latestMsg gives null. Otherwise the outer object always carries latest_msg. When msgs
	 * is null the inner object stays empty, so reading it back passes an empty object to
	 * parseChatMessage.
	 */
	private static String toLatestMsgJson(final ChatMessage latestMsg) {
		String msgJsonStr = null;
		if (latestMsg != null) {
			try {
				final JSONObject latestMsgObj = new JSONObject();
				final JSONObject latestMsgJsonObj = new JSONObject();
				if (latestMsg.msgs != null) {
					// putOpt skips null header values.
					latestMsgJsonObj.putOpt("wm_id", latestMsg.msgId);
					latestMsgJsonObj.putOpt("created_time", latestMsg.createdTime);
					latestMsgJsonObj.putOpt("msg_type", latestMsg.msgType);
					latestMsgJsonObj.putOpt("pos", latestMsg.pos);
					// Writes the same eight MessageBean keys that GroupMessageTable does and drops
					// null beans. A null bean field removes its key, and an entry that is not a
					// MessageBean throws a ClassCastException that the handler below does not
					// catch.
					final JSONArray msgs = new JSONArray();
					final Iterator iter = latestMsg.msgs.iterator();
					while (iter.hasNext()) {
						final MessageBean msg = (MessageBean) iter.next();
						if (msg != null) {
							final JSONObject msgObj = new JSONObject();
							msgObj.put("article_pic_url", msg.articlePicUrl);
							msgObj.put("article_title", msg.articleTitle);
							msgObj.put("article_sub_title", msg.articleSubTitle);
							msgObj.put("article_url", msg.articleUrl);
							msgObj.put("display_type", msg.displayType);
							msgObj.put("image_url", msg.imageUrl);
							msgObj.put("object_id", msg.objectId);
							msgObj.put("text_content", msg.textContent);
							msgs.put(msgObj);
						}
					}
					latestMsgJsonObj.put("msgs", msgs);
				}
				latestMsgObj.put("latest_msg", latestMsgJsonObj);
				msgJsonStr = latestMsgObj.toString();
			} catch(JSONException e) {

			}
		}
		return msgJsonStr;
	}
}
