/*
 * Converts JSON response text into the wemedia bean objects, using only static methods and no
 * shared state. Each public String entry point rejects empty text, builds a JSONObject and hands
 * it to a private object-level reader. Most failures come back as null instead of an exception.
 * List readers pass each array element to a per-item helper, skip null items, and create the items
 * list lazily. Nested shapes go down through helpers: profile to buttons, sub-buttons and columns;
 * conversation to its latest chat message and that message's contents; author to articles and
 * their "other_info" video data.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ActionResult;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ArticleList;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ChatHistory;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ConversationList;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.MessageList;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.UserRef;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.UserSetting;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.WemediaDetail;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.WemediaList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WemediaJsonParser {
    /**
     * Returns null for empty text, for text that is not a JSON object, or when the object has
     * neither a "data" array nor a "metadata" object.
     */
    public static ArticleList parseArticleList(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                return parseArticleListObject(new JSONObject(json));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * A result is built when either key is present. For example,
     * {"metadata":{"user_id":"u1","is_whole":1}} gives items null, userId "u1" and count 1. The
     * "is_whole" value is what lands in count.
     */
    private static ArticleList parseArticleListObject(JSONObject json) {
        ArticleList articleList = null;
        try {
            JSONArray data = json.optJSONArray("data");
            JSONObject metadata = json.optJSONObject("metadata");
            if (data != null || metadata != null) {
                ArticleList parsed = new ArticleList();
                if (data != null) {
                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws when an element is not an object. The catch below
                        // then returns null for the whole list, because the result is assigned
                        // only at the end.
                        Article2 article = parseArticle(data.getJSONObject(i));
                        if (article != null) {
                            // items stays null when nothing is added, for example with an empty
                            // "data" array, so callers must check it for null as well as for
                            // emptiness.
                            if (parsed.items == null) {
                                parsed.items = new ArrayList();
                            }
                            parsed.items.add(article);
                        }
                    }
                }
                if (metadata != null) {
                    parsed.userId = metadata.optString("user_id");
                    parsed.count = metadata.optInt("is_whole");
                }
                // The result is published only after the items and the metadata have been read, so
                // an exception part way through yields null, not a partial list.
                articleList = parsed;
            }
        } catch (Exception e) {
        }
        return articleList;
    }

    public static ActionResult parseActionResult(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                return parseActionResultObject(new JSONObject(json));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * A result exists when "data" or "error" is an object. With only
     * {"error":{"code":5,"message":"x"}}, the result has id unset, code 5 and message "x".
     */
    private static ActionResult parseActionResultObject(JSONObject json) {
        ActionResult actionResult = null;
        try {
            JSONObject data = json.optJSONObject("data");
            JSONObject error = json.optJSONObject("error");
            if (data != null || error != null) {
                actionResult = new ActionResult();
                if (data != null) {
                    // getString throws when "data" has no "id". Because actionResult is already
                    // assigned, the caller still gets the object, with id unset and the error
                    // fields below not copied.
                    actionResult.id = data.getString("id");
                }
                // Error fields are copied whenever an "error" object is present.
                if (error != null) {
                    actionResult.code = error.optInt("code");
                    actionResult.message = error.optString("message");
                }
            }
        } catch (Exception e) {
        }
        return actionResult;
    }

    public static UserSetting parseUserSetting(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                return parseUserSettingObject(new JSONObject(json));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Only the "data" object matters here; "metadata" is ignored. Without "data" the result is
     * null even though an instance was created. notify and user_type are read as ints, with 0 when
     * missing.
     */
    private static UserSetting parseUserSettingObject(JSONObject json) {
        UserSetting userSetting = null;
        try {
            UserSetting parsed = new UserSetting();
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                parsed.userId = data.optString("user_id");
                parsed.notifyFlag = data.optInt("notify");
                parsed.userType = data.optInt("user_type");
                userSetting = parsed;
            }
        } catch (Exception e) {
        }
        return userSetting;
    }

    public static MessageList parseMessageList(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                return parseMessageListObject(new JSONObject(json));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Follows the same shape as the article list, with PrivateMessage items. A non-object element
     * in "data" discards the whole list through the catch.
     */
    private static MessageList parseMessageListObject(JSONObject json) {
        MessageList messageList = null;
        try {
            JSONArray data = json.optJSONArray("data");
            JSONObject metadata = json.optJSONObject("metadata");
            if (data != null || metadata != null) {
                MessageList parsed = new MessageList();
                if (data != null) {
                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        PrivateMessage message = parsePrivateMessage(data.getJSONObject(i));
                        if (message != null) {
                            if (parsed.items == null) {
                                parsed.items = new ArrayList();
                            }
                            parsed.items.add(message);
                        }
                    }
                }
                if (metadata != null) {
                    parsed.userId = metadata.optString("user_id");
                    parsed.count = metadata.optInt("is_whole");
                }
                messageList = parsed;
            }
        } catch (Exception e) {
        }
        return messageList;
    }

    public static UserRef parseUserRef(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                return parseUserRefObject(new JSONObject(json));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Either key alone is enough. For example, {"data":{"id":"a"}} gives id "a" with userId unset,
     * and a metadata-only body gives userId with id unset.
     */
    private static UserRef parseUserRefObject(JSONObject json) {
        UserRef userRef = null;
        try {
            JSONObject data = json.optJSONObject("data");
            JSONObject metadata = json.optJSONObject("metadata");
            if (data != null || metadata != null) {
                UserRef parsed = new UserRef();
                if (data != null) {
                    parsed.id = data.optString("id");
                }
                if (metadata != null) {
                    parsed.userId = metadata.optString("user_id");
                }
                userRef = parsed;
            }
        } catch (Exception e) {
        }
        return userRef;
    }

    public static ConversationList parseConversationList(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                return parseConversationListObject(new JSONObject(json));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Follows the same shape as the other list readers; each element becomes a Conversation, whose
     * latest message is parsed as well.
     */
    private static ConversationList parseConversationListObject(JSONObject json) {
        ConversationList conversationList = null;
        try {
            JSONArray data = json.optJSONArray("data");
            JSONObject metadata = json.optJSONObject("metadata");
            if (data != null || metadata != null) {
                ConversationList parsed = new ConversationList();
                if (data != null) {
                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        Conversation conversation = parseConversation(data.getJSONObject(i));
                        if (conversation != null) {
                            if (parsed.items == null) {
                                parsed.items = new ArrayList();
                            }
                            parsed.items.add(conversation);
                        }
                    }
                }
                if (metadata != null) {
                    parsed.userId = metadata.optString("user_id");
                    parsed.count = metadata.optInt("is_whole");
                }
                conversationList = parsed;
            }
        } catch (Exception e) {
        }
        return conversationList;
    }

    public static ChatHistory parseChatHistory(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                return parseChatHistoryObject(new JSONObject(json));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Each "data" element is read with the public parseChatMessage, the same reader used for a
     * conversation's latest message.
     */
    private static ChatHistory parseChatHistoryObject(JSONObject json) {
        ChatHistory chatHistory = null;
        try {
            JSONArray data = json.optJSONArray("data");
            JSONObject metadata = json.optJSONObject("metadata");
            if (data != null || metadata != null) {
                ChatHistory parsed = new ChatHistory();
                if (data != null) {
                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        ChatMessage message = parseChatMessage(data.getJSONObject(i));
                        if (message != null) {
                            if (parsed.items == null) {
                                parsed.items = new ArrayList();
                            }
                            parsed.items.add(message);
                        }
                    }
                }
                if (metadata != null) {
                    parsed.userId = metadata.optString("user_id");
                    parsed.count = metadata.optInt("is_whole");
                }
                chatHistory = parsed;
            }
        } catch (Exception e) {
        }
        return chatHistory;
    }

    public static WemediaDetail parseWemediaDetail(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                return parseWemediaDetailObject(new JSONObject(json));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * The follow state lives in "metadata" but is copied onto the profile built from "data". A
     * metadata-only body therefore gives userId with owner unset, and the is_followed value is
     * dropped because there is no profile to hold it.
     */
    private static WemediaDetail parseWemediaDetailObject(JSONObject json) {
        WemediaDetail wemediaDetail = null;
        try {
            JSONObject data = json.optJSONObject("data");
            JSONObject metadata = json.optJSONObject("metadata");
            if (data != null || metadata != null) {
                WemediaDetail parsed = new WemediaDetail();
                // parseProfile returns null on any internal exception, which leaves owner unset
                // rather than failing the whole detail.
                WemediaProfile profile = data != null ? parseProfile(data) : null;
                if (profile != null) {
                    parsed.owner = profile;
                }
                if (metadata != null) {
                    parsed.userId = metadata.optString("user_id");
                    if (profile != null) {
                        // Stored as an int; WemediaProfile.isFollowed treats only 1 as followed.
                        // followedTime stays 0 when the key is missing.
                        profile.followed = metadata.optInt("is_followed");
                        profile.followedTime = metadata.optLong("followed_time");
                    }
                }
                wemediaDetail = parsed;
            }
        } catch (Exception e) {
        }
        return wemediaDetail;
    }

    /**
     * Copies the flat fields first, then the "buttons" and "columns" arrays. A non-object element
     * in either array makes getJSONObject throw, and the whole profile comes back null. The
     * buttons and columns lists stay null when their arrays are absent or add nothing.
     */
    private static WemediaProfile parseProfile(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            WemediaProfile wemediaProfile = new WemediaProfile();
            wemediaProfile.avatarUrl = json.optString("avatar_url");
            wemediaProfile.contact = json.optString("contact");
            wemediaProfile.introduction = json.optString("introduction");
            wemediaProfile.location = json.optString("location");
            wemediaProfile.status = json.optInt("status");
            wemediaProfile.userId = json.optString("user_id");
            wemediaProfile.welcome = json.optString("welcome");
            wemediaProfile.wmName = json.optString("wm_name");
            wemediaProfile.defaultFlag = json.optInt("is_default");
            wemediaProfile.homepageUrl = json.optString("homepage_url");
            wemediaProfile.wmId = json.optString("wm_id");
            JSONArray buttons = json.optJSONArray("buttons");
            if (buttons != null) {
                int length = buttons.length();
                for (int i = 0; i < length; i++) {
                    MenuButton button = parseMenuButton(buttons.getJSONObject(i));
                    if (button != null) {
                        wemediaProfile.addButton(button);
                    }
                }
            }
            JSONArray columns = json.optJSONArray("columns");
            if (columns != null) {
                int columnCount = columns.length();
                for (int j = 0; j < columnCount; j++) {
                    Column column = parseColumn(columns.getJSONObject(j));
                    if (column != null) {
                        wemediaProfile.addColumn(column);
                    }
                }
            }
            return wemediaProfile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads one level of nesting. Entries in "sub_button" go through parseMenuButtonObject, so any
     * "sub_button" array inside them is ignored. A non-object sub entry makes the whole button
     * null.
     */
    public static MenuButton parseMenuButton(JSONObject json) {
        if (json == null) {
            return null;
        }
        MenuButton button = parseMenuButtonObject(json);
        if (button == null) {
            return button;
        }
        try {
            JSONArray subButtons = json.optJSONArray("sub_button");
            if (subButtons == null) {
                return button;
            }
            int length = subButtons.length();
            for (int i = 0; i < length; i++) {
                MenuButton subButton = parseMenuButtonObject(subButtons.getJSONObject(i));
                if (subButton != null) {
                    // subMenuList is created only when a sub-button is added, so it stays null for
                    // an empty or absent "sub_button" array.
                    if (button.subMenuList == null) {
                        button.subMenuList = new ArrayList();
                    }
                    button.subMenuList.add(subButton);
                }
            }
            return button;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Missing keys become the empty string through optString, not null, so name, type and url are
     * never null on a returned button.
     */
    private static MenuButton parseMenuButtonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            MenuButton menuButton = new MenuButton();
            menuButton.name = json.optString("name");
            menuButton.type = json.optString("type");
            menuButton.url = json.optString("url");
            return menuButton;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when "data" is absent, is not an array or is empty. Any exception while reading
     * an element also discards the whole list, not just that element.
     */
    private static List parseWemediaAuthorList(JSONObject json) {
        List authors;
        try {
            JSONArray data = json.optJSONArray("data");
            if (data == null || data.length() <= 0) {
                authors = null;
            } else {
                authors = new ArrayList();
                int i = 0;
                while (i < data.length()) {
                    // optJSONObject returns null for a non-object element. The optString call on
                    // the next line then throws, and the catch returns null for the whole list.
                    JSONObject item = data.optJSONObject(i);
                    WemediaAuthor wemediaAuthor = new WemediaAuthor();
                    wemediaAuthor.avatarUrl = item.optString("avatar_url");
                    wemediaAuthor.wmField = item.optString("wm_field");
                    wemediaAuthor.wmIntroduction = item.optString("wm_introduction");
                    // Unlike the other fields, created_at uses getString, so an author without it
                    // throws and the entire author list becomes null.
                    wemediaAuthor.created_at = item.getString("created_at");
                    wemediaAuthor.id = item.optString("id");
                    wemediaAuthor.followed = item.optBoolean("is_followed");
                    wemediaAuthor.pos = item.optLong("pos");
                    wemediaAuthor.openAward = item.optBoolean("open_award");
                    wemediaAuthor.rankStar = item.optString("rank_star");
                    wemediaAuthor.status = item.optLong("status");
                    wemediaAuthor.updatedAt = item.optString("updated_at");
                    JSONArray avatarUrls = item.optJSONArray("user_avatar_url");
                    if (avatarUrls != null) {
                        List avatarUrlList = new ArrayList();
                        for (int j = 0; j < avatarUrls.length(); j++) {
                            avatarUrlList.add(avatarUrls.optString(j));
                        }
                        wemediaAuthor.userAvatarUrls = avatarUrlList;
                    }
                    JSONArray articles = item.optJSONArray("articles");
                    if (articles != null) {
                        List articleList = new ArrayList();
                        for (int k = 0; k < articles.length(); k++) {
                            // Articles that parse to null, including those missing created_at or
                            // those that are not objects, are skipped, and the author is kept.
                            ArticleBean article = parseWemediaArticle(articles.optJSONObject(k));
                            if (article != null) {
                                articleList.add(article);
                            }
                        }
                        wemediaAuthor.articles = articleList;
                    }
                    wemediaAuthor.wmId = item.optString("wm_id");
                    wemediaAuthor.wmName = item.optString("wm_name");
                    // Each author is added only after all of its fields and nested arrays have
                    // been read, so a failure never leaves a half-filled author in the list.
                    authors.add(wemediaAuthor);
                    i++;
                }
            }
        } catch (Exception e) {
            authors = null;
        }
        return authors;
    }

    /**
     * Reads a top-level "articles" array rather than "data", and does no empty-text check; bad or
     * empty text ends in the catch and returns null. An empty array gives an empty list, not null.
     */
    public static List parseWemediaArticles(String json) {
        try {
            JSONArray articles = new JSONObject(json).optJSONArray("articles");
            if (articles == null) {
                return null;
            }
            List result = new ArrayList();
            for (int i = 0; i < articles.length(); i++) {
                ArticleBean article = parseWemediaArticle(articles.optJSONObject(i));
                if (article != null) {
                    result.add(article);
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each field is read from the key it is named after, and author from "other_info".
     */
    private static ArticleBean parseWemediaArticle(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            ArticleBean articleBean = new ArticleBean();
            articleBean.category = json.optString("category");
            articleBean.coverUrl = json.optString("cover_url");
            // getString throws when created_at is missing; the catch below then returns null, and
            // the list readers skip that article.
            articleBean.created_at = json.getString("created_at");
            articleBean.id = json.optString("id");
            articleBean.pos = json.optLong("pos");
            articleBean.publishAt = json.optString("publish_at");
            articleBean.readTimes = json.optLong("read_times");
            articleBean.status = json.optLong("status");
            articleBean.thumbnailUrl = json.optString("thumbnail_url");
            articleBean.title = json.optString("title");
            articleBean.updatedAt = json.optString("updated_at");
            articleBean.wmId = json.optString("wm_id");
            articleBean.wemediaName = json.optString("wm_name");
            articleBean.xssItemId = json.optString("xss_item_id");
            articleBean.awardTotal = json.optLong("award_total");
            articleBean.articleCategory = json.optLong("article_category");
            articleBean.subTitle = json.optString("sub_title");
            // Null when "other_info" is absent, so author may be null on an otherwise complete
            // article.
            articleBean.author = parseVideoInfo(json.optJSONObject("other_info"));
            return articleBean;
        } catch (Exception e) {
            return null;
        }
    }

    // Reads the video fields into an Author, or returns null when "other_info" is missing.
    private static ArticleBean.Author parseVideoInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            ArticleBean.Author author = new ArticleBean.Author();
            author.videoDuration = json.optLong("video_duration");
            author.videoId = json.optString("video_id");
            author.videoPlayUrl = json.optString("video_playurl");
            return author;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only empty text or text that is not a JSON object gives null. A missing or empty "data"
     * array still returns a WemediaList, with items set to null, because the author-list reader
     * catches its own errors.
     */
    public static WemediaList parseWemediaList(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                WemediaList wemediaList = new WemediaList();
                wemediaList.items = parseWemediaAuthorList(root);
                return wemediaList;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Shared by the chat-history reader and by conversations for "latest_msg"; a null argument, as
     * when that key is absent, returns null. wmId is not read here and stays unset.
     */
    public static ChatMessage parseChatMessage(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.createdTime = json.optLong("created_time");
            chatMessage.msgId = json.optString("msg_id");
            chatMessage.msgType = json.optInt("msg_type");
            chatMessage.pos = json.optLong("pos");
            JSONArray msgs = json.optJSONArray("msgs");
            // Without a "msgs" array the message is returned with msgs null.
            // Conversation.unreadCountText relies on that null check.
            if (msgs == null) {
                return chatMessage;
            }
            int length = msgs.length();
            for (int i = 0; i < length; i++) {
                // A non-object entry in "msgs" makes getJSONObject throw, and the whole chat
                // message becomes null rather than skipping that entry.
                MessageBean content = parseMessageContent(msgs.getJSONObject(i));
                if (content != null) {
                    chatMessage.addMessage(content);
                }
            }
            return chatMessage;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the flat fields with defaults: the empty string for missing text keys and 0 for
     * display_type. It returns null for null input.
     */
    public static MessageBean parseMessageContent(JSONObject json) {
        if (json != null) {
            try {
                MessageBean messageBean = new MessageBean();
                messageBean.articlePicUrl = json.optString("article_pic_url");
                messageBean.articleTitle = json.optString("article_title");
                messageBean.articleSubTitle = json.optString("article_sub_title");
                messageBean.articleUrl = json.optString("article_url");
                messageBean.displayType = json.optInt("display_type");
                messageBean.imageUrl = json.optString("image_url");
                messageBean.objectId = json.optString("object_id");
                messageBean.textContent = json.optString("text_content");
                return messageBean;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Reads the column id and name, each defaulting to the empty string when missing; a null
     * argument returns null.
     */
    public static Column parseColumn(JSONObject json) {
        if (json != null) {
            try {
                Column column = new Column();
                column.colId = json.optString("col_id");
                column.colName = json.optString("col_name");
                return column;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Fills an Article2 for the article list. Its publish time comes from "article_publish_time",
     * and missing numbers default to 0.
     */
    private static Article2 parseArticle(JSONObject json) {
        if (json != null) {
            try {
                Article2 article = new Article2();
                article.articlePicUrl = json.optString("article_pic_url");
                article.publishTime = json.optLong("article_publish_time");
                article.articleSubTitle = json.optString("article_sub_title");
                article.articleTitle = json.optString("article_title");
                article.articleUrl = json.optString("article_url");
                article.displayType = json.optInt("display_type");
                article.objectId = json.optString("object_id");
                article.pos = json.optLong("pos");
                return article;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * latestMsg may be null when "latest_msg" is absent or fails to parse. unreadCountText handles
     * that case by not subtracting from the unread total.
     */
    private static Conversation parseConversation(JSONObject json) {
        if (json != null) {
            try {
                Conversation conversation = new Conversation();
                conversation.avatarUrl = json.optString("avatar_url");
                conversation.latestArticleTitle = json.optString("latest_article_title");
                conversation.latestMsgTime = json.optLong("latest_msg_time");
                conversation.pos = json.optLong("pos");
                conversation.defaultFlag = json.optInt("is_default");
                conversation.unreadLetterCount = json.optInt("unread_letter_count");
                conversation.unreadMsgCount = json.optInt("unread_msg_count");
                conversation.wmId = json.optString("wm_id");
                conversation.wmName = json.optString("wm_name");
                conversation.latestMsg = parseChatMessage(json.optJSONObject("latest_msg"));
                return conversation;
            } catch (Exception e) {
            }
        }
        return null;
    }

    private static PrivateMessage parsePrivateMessage(JSONObject json) {
        if (json != null) {
            try {
                PrivateMessage privateMessage = new PrivateMessage();
                privateMessage.type = json.optString("type");
                // The raw "content" string is handed to setContent tagged with ContentType.SERVER,
                // rather than being assigned directly.
                privateMessage.setContent(json.optString("content"), PrivateMessage.ContentType.SERVER);
                privateMessage.createTime = json.optLong("created_time");
                // The "is_wm" value is kept as the raw string, not converted to a boolean.
                privateMessage.flag = json.optString("is_wm");
                privateMessage.id = json.optString("id");
                privateMessage.pos = json.optLong("pos");
                return privateMessage;
            } catch (Exception e) {
            }
        }
        return null;
    }
}
