/*
 * Maps ChatMessage objects to rows of the group_message table through the TableConfig contract.
 * Scalar fields copy straight between the entity and its column. On write, toMsgsJson turns the
 * msgs list into a {"msgs":[...]} string; on read, WemediaJsonParser.parseMessageContent parses
 * that string back one element at a time. Columns are matched by reference against the static
 * ColumnDef instances that getColumns hands out, so every lookup must use those same objects.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.store;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.MessageBean;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaJsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupMessageTable extends TableConfig {
	/**
	 * setValue and getValue compare against these exact instances with ==, so a new ColumnDef with
	 * the same name would match nothing.
	 */
	public static ColumnDef wmIdColumn = new ColumnDef(String.class, true, "wm_id");
	public static ColumnDef msgIdColumn = new ColumnDef(String.class, true, "msg_id");
	public static ColumnDef posColumn = new ColumnDef(Long.class, false, "pos");
	public static ColumnDef createdTimeColumn = new ColumnDef(Long.class, false, "created_time");
	public static ColumnDef msgTypeColumn = new ColumnDef(Integer.class, false, "msg_type");
	public static ColumnDef msgsColumn = new ColumnDef(String.class, false, "msgs");
	private ColumnDef[] columns;

	@Override
	public final void setValue(final Object entity, final ColumnDef column, final Object value) {
		final ChatMessage message = (ChatMessage) entity;
		// A null column value returns at once and leaves the entity's field as newEntity set it.
		if(value == null){
			return;
		}else if (column == wmIdColumn) {
			message.wmId = (String) value;
		} else if (column == msgIdColumn) {
			message.msgId = (String) value;
		} else if (column == createdTimeColumn) {
			// Each cast expects the framework to deliver the Java class declared in the ColumnDef.
			// Any other type throws a ClassCastException, which is not caught here.
			message.createdTime = (Long) value;
		} else if (column == msgTypeColumn) {
			message.msgType = (Integer) value;
		} else if (column == posColumn) {
			message.pos = (Long) value;
		} else if (column == msgsColumn) {
			final String msgsJson = (String) value;
            if (msgsJson != null) {
                try {
                    // A parse failure, or an array element that is not an object, throws a
                    // JSONException that is caught below. Beans already passed to addMessage
                    // before the failure stay on the message.
                    JSONObject jsonObj = new JSONObject(msgsJson);
                    final JSONArray msgArray = jsonObj.optJSONArray("msgs");
                    if (msgArray != null) {
                        int len = msgArray.length();
                        for (int i = 0; i < len; i++) {
                            final MessageBean msgBean = WemediaJsonParser.parseMessageContent(msgArray.getJSONObject(i));
                            // Elements that the parser returns as null are dropped.
                            if (msgBean != null) {
								message.addMessage(msgBean);
							}
						}
					}
				} catch (JSONException e) {
                }
			}
		}
	}

	@Override
	public final Object getValue(final Object entity, final ColumnDef column) {
		final ChatMessage message = (ChatMessage) entity;
		Object ret = null;
		if (column == wmIdColumn) {
			ret = message.wmId;
		} else if (column == msgIdColumn) {
			ret = message.msgId;
		} else if (column == createdTimeColumn) {
			ret = message.createdTime;
		} else if (column == msgTypeColumn) {
			ret = message.msgType;
		} else if (column == posColumn) {
			ret = message.pos;
		} else if (column == msgsColumn) {
			ret = toMsgsJson(message.msgs);
		}
		return ret;
	}

	@Override
	public final Object newEntity() {
		return new ChatMessage();
	}

	public GroupMessageTable() {
		super(10);
	}

	/**
	 * A null or empty list gives null. A null entry is skipped, and an entry that is not a
	 * MessageBean throws a ClassCastException, which the JSONException handler does not catch.
	 */
	private static String toMsgsJson(final List msgs) {
		String jsonMsg = null;
		if (msgs != null && !msgs.isEmpty()) {
			try {
				final JSONObject msgJsonObj = new JSONObject();
				final JSONArray msgs2JsonArr = new JSONArray();
				for (final Object msg : msgs) {
					final MessageBean msgBean = (MessageBean)msg;
					if (msgBean != null) {
						JSONObject msgObj = new JSONObject();
						// org.json's put with a null value removes the key, so null bean fields
						// are absent from the written object.
						msgObj.put("article_pic_url", msgBean.articlePicUrl);
						msgObj.put("article_title", msgBean.articleTitle);
						msgObj.put("article_sub_title", msgBean.articleSubTitle);
						msgObj.put("article_url", msgBean.articleUrl);
						msgObj.put("display_type", msgBean.displayType);
						msgObj.put("image_url", msgBean.imageUrl);
						msgObj.put("object_id", msgBean.objectId);
						msgObj.put("text_content", msgBean.textContent);
						msgs2JsonArr.put(msgObj);
					}
				}
				msgJsonObj.put("msgs", msgs2JsonArr);
				jsonMsg = msgJsonObj.toString();
			} catch (JSONException e) {
            }
		}
		return jsonMsg;
	}

	@Override
	public final String getTableName() {
		return "group_message";
	}

	@Override
	public final ColumnDef[] getColumns() {
		final ColumnDef[] ret;
		if (this.columns != null) {
			ret = this.columns;
		} else {
			this.columns = new ColumnDef[] { wmIdColumn, msgIdColumn, createdTimeColumn, msgTypeColumn,posColumn,
										msgsColumn };
			ret = this.columns;
		}
		return ret;
	}
}
