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

/**
 * Static JSON parsers for the wemedia beans. Each public string entry point returns null on empty
 * input or malformed JSON rather than throwing.
 */
public final class WemediaJsonParser {
    public static ArticleList parseArticleList(String str) {
        if (!StringUtils.isEmpty(str)) {
            try {
                return parseArticleListObject(new JSONObject(str));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Returns null only when both "data" and "metadata" are missing; otherwise returns a list
     * whose items may stay null if no entry parsed.
     */
    private static ArticleList parseArticleListObject(JSONObject jSONObject) {
        ArticleList articleList = null;
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            JSONObject optJSONObject = jSONObject.optJSONObject("metadata");
            // An empty "data" array still counts as present, so the caller gets a list object with
            // null items rather than null.
            if (optJSONArray != null || optJSONObject != null) {
                ArticleList articleList2 = new ArticleList();
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws on a non-object entry, and the outer catch then
                        // discards the whole list, returning null.
                        Article2 parseArticle = parseArticle(optJSONArray.getJSONObject(i));
                        if (parseArticle != null) {
                            // Items are created lazily, so callers must treat a null items list as
                            // empty.
                            if (articleList2.items == null) {
                                articleList2.items = new ArrayList();
                            }
                            articleList2.items.add(parseArticle);
                        }
                    }
                }
                if (optJSONObject != null) {
                    articleList2.userId = optJSONObject.optString("user_id");
                    articleList2.count = optJSONObject.optInt("is_whole");
                }
                articleList = articleList2;
            }
        } catch (Exception e) {
        }
        return articleList;
    }

    public static ActionResult parseActionResult(String str) {
        if (!StringUtils.isEmpty(str)) {
            try {
                return parseActionResultObject(new JSONObject(str));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Returns null when neither "data" nor "error" is an object.
     */
    private static ActionResult parseActionResultObject(JSONObject jSONObject) {
        ActionResult actionResult = null;
        try {
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            JSONObject optJSONObject2 = jSONObject.optJSONObject("error");
            if (optJSONObject != null || optJSONObject2 != null) {
                actionResult = new ActionResult();
                if (optJSONObject != null) {
                    // getString throws when "id" is missing, and the catch then returns null
                    // instead of a partly filled result.
                    actionResult.id = optJSONObject.getString("id");
                }
                // Error fields are copied whenever an "error" object is present.
                if (optJSONObject2 != null) {
                    actionResult.code = optJSONObject2.optInt("code");
                    actionResult.message = optJSONObject2.optString("message");
                }
            }
        } catch (Exception e) {
        }
        return actionResult;
    }

    public static UserSetting parseUserSetting(String str) {
        if (!StringUtils.isEmpty(str)) {
            try {
                return parseUserSettingObject(new JSONObject(str));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Unlike the list parsers, only "data" matters here; without it the result is null.
     */
    private static UserSetting parseUserSettingObject(JSONObject jSONObject) {
        UserSetting userSetting = null;
        try {
            UserSetting userSetting2 = new UserSetting();
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            if (optJSONObject != null) {
                userSetting2.userId = optJSONObject.optString("user_id");
                userSetting2.notifyFlag = optJSONObject.optInt("notify");
                userSetting2.userType = optJSONObject.optInt("user_type");
                userSetting = userSetting2;
            }
        } catch (Exception e) {
        }
        return userSetting;
    }

    public static MessageList parseMessageList(String str) {
        if (!StringUtils.isEmpty(str)) {
            try {
                return parseMessageListObject(new JSONObject(str));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Same rules as parseArticleListObject: null only when both "data" and "metadata" are missing,
     * and one bad entry drops the whole list.
     */
    private static MessageList parseMessageListObject(JSONObject jSONObject) {
        MessageList messageList = null;
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            JSONObject optJSONObject = jSONObject.optJSONObject("metadata");
            if (optJSONArray != null || optJSONObject != null) {
                MessageList messageList2 = new MessageList();
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        PrivateMessage parsePrivateMessage = parsePrivateMessage(optJSONArray.getJSONObject(i));
                        if (parsePrivateMessage != null) {
                            if (messageList2.items == null) {
                                messageList2.items = new ArrayList();
                            }
                            messageList2.items.add(parsePrivateMessage);
                        }
                    }
                }
                if (optJSONObject != null) {
                    messageList2.userId = optJSONObject.optString("user_id");
                    messageList2.count = optJSONObject.optInt("is_whole");
                }
                messageList = messageList2;
            }
        } catch (Exception e) {
        }
        return messageList;
    }

    public static UserRef parseUserRef(String str) {
        if (!StringUtils.isEmpty(str)) {
            try {
                return parseUserRefObject(new JSONObject(str));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * The id comes from "data" and the user id from "metadata"; either one alone is enough to get
     * a result.
     */
    private static UserRef parseUserRefObject(JSONObject jSONObject) {
        UserRef userRef = null;
        try {
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            JSONObject optJSONObject2 = jSONObject.optJSONObject("metadata");
            if (optJSONObject != null || optJSONObject2 != null) {
                UserRef userRef2 = new UserRef();
                if (optJSONObject != null) {
                    userRef2.id = optJSONObject.optString("id");
                }
                if (optJSONObject2 != null) {
                    userRef2.userId = optJSONObject2.optString("user_id");
                }
                userRef = userRef2;
            }
        } catch (Exception e) {
        }
        return userRef;
    }

    public static ConversationList parseConversationList(String str) {
        if (!StringUtils.isEmpty(str)) {
            try {
                return parseConversationListObject(new JSONObject(str));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Same rules as the other list parsers; each conversation also parses its latest message.
     */
    private static ConversationList parseConversationListObject(JSONObject jSONObject) {
        ConversationList conversationList = null;
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            JSONObject optJSONObject = jSONObject.optJSONObject("metadata");
            if (optJSONArray != null || optJSONObject != null) {
                ConversationList conversationList2 = new ConversationList();
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        Conversation parseConversation = parseConversation(optJSONArray.getJSONObject(i));
                        if (parseConversation != null) {
                            if (conversationList2.items == null) {
                                conversationList2.items = new ArrayList();
                            }
                            conversationList2.items.add(parseConversation);
                        }
                    }
                }
                if (optJSONObject != null) {
                    conversationList2.userId = optJSONObject.optString("user_id");
                    conversationList2.count = optJSONObject.optInt("is_whole");
                }
                conversationList = conversationList2;
            }
        } catch (Exception e) {
        }
        return conversationList;
    }

    public static ChatHistory parseChatHistory(String str) {
        if (!StringUtils.isEmpty(str)) {
            try {
                return parseChatHistoryObject(new JSONObject(str));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Same rules as the other list parsers, applied to chat messages.
     */
    private static ChatHistory parseChatHistoryObject(JSONObject jSONObject) {
        ChatHistory chatHistory = null;
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            JSONObject optJSONObject = jSONObject.optJSONObject("metadata");
            if (optJSONArray != null || optJSONObject != null) {
                ChatHistory chatHistory2 = new ChatHistory();
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        ChatMessage parseChatMessage = parseChatMessage(optJSONArray.getJSONObject(i));
                        if (parseChatMessage != null) {
                            if (chatHistory2.items == null) {
                                chatHistory2.items = new ArrayList();
                            }
                            chatHistory2.items.add(parseChatMessage);
                        }
                    }
                }
                if (optJSONObject != null) {
                    chatHistory2.userId = optJSONObject.optString("user_id");
                    chatHistory2.count = optJSONObject.optInt("is_whole");
                }
                chatHistory = chatHistory2;
            }
        } catch (Exception e) {
        }
        return chatHistory;
    }

    public static WemediaDetail parseWemediaDetail(String str) {
        if (!StringUtils.isEmpty(str)) {
            try {
                return parseWemediaDetailObject(new JSONObject(str));
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * The follow state lives in "metadata" but is written onto the profile, so it is lost when
     * "data" is missing or unparsable.
     */
    private static WemediaDetail parseWemediaDetailObject(JSONObject jSONObject) {
        WemediaDetail wemediaDetail = null;
        try {
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            JSONObject optJSONObject2 = jSONObject.optJSONObject("metadata");
            if (optJSONObject != null || optJSONObject2 != null) {
                WemediaDetail wemediaDetail2 = new WemediaDetail();
                // Without "data" the detail is still returned, carrying only userId and a null
                // profile.
                WemediaProfile parseProfile = optJSONObject != null ? parseProfile(optJSONObject) : null;
                if (parseProfile != null) {
                    wemediaDetail2.owner = parseProfile;
                }
                if (optJSONObject2 != null) {
                    wemediaDetail2.userId = optJSONObject2.optString("user_id");
                    if (parseProfile != null) {
                        parseProfile.followed = optJSONObject2.optInt("is_followed");
                        parseProfile.followedTime = optJSONObject2.optLong("followed_time");
                    }
                }
                wemediaDetail = wemediaDetail2;
            }
        } catch (Exception e) {
        }
        return wemediaDetail;
    }

    /**
     * Any bad button or column entry makes the whole profile null rather than skipping that entry.
     */
    private static WemediaProfile parseProfile(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        try {
            WemediaProfile wemediaProfile = new WemediaProfile();
            wemediaProfile.avatarUrl = jSONObject.optString("avatar_url");
            wemediaProfile.contact = jSONObject.optString("contact");
            wemediaProfile.introduction = jSONObject.optString("introduction");
            wemediaProfile.location = jSONObject.optString("location");
            wemediaProfile.status = jSONObject.optInt("status");
            wemediaProfile.userId = jSONObject.optString("user_id");
            wemediaProfile.welcome = jSONObject.optString("welcome");
            wemediaProfile.wmName = jSONObject.optString("wm_name");
            wemediaProfile.defaultFlag = jSONObject.optInt("is_default");
            wemediaProfile.homepageUrl = jSONObject.optString("homepage_url");
            wemediaProfile.wmId = jSONObject.optString("wm_id");
            JSONArray optJSONArray = jSONObject.optJSONArray("buttons");
            if (optJSONArray != null) {
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    MenuButton parseMenuButton = parseMenuButton(optJSONArray.getJSONObject(i));
                    if (parseMenuButton != null) {
                        wemediaProfile.addButton(parseMenuButton);
                    }
                }
            }
            JSONArray optJSONArray2 = jSONObject.optJSONArray("columns");
            if (optJSONArray2 != null) {
                int length2 = optJSONArray2.length();
                for (int i2 = 0; i2 < length2; i2++) {
                    Column parseColumn = parseColumn(optJSONArray2.getJSONObject(i2));
                    if (parseColumn != null) {
                        wemediaProfile.addColumn(parseColumn);
                    }
                }
            }
            return wemediaProfile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only one nesting level is read: sub buttons go through parseMenuButtonObject, so their own
     * "sub_button" arrays are ignored.
     */
    public static MenuButton parseMenuButton(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        MenuButton parseMenuButtonObject = parseMenuButtonObject(jSONObject);
        if (parseMenuButtonObject == null) {
            return parseMenuButtonObject;
        }
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray("sub_button");
            if (optJSONArray == null) {
                return parseMenuButtonObject;
            }
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                // A non-object sub button entry throws, and the catch then returns null for the
                // parent button as well.
                MenuButton parseMenuButtonObject2 = parseMenuButtonObject(optJSONArray.getJSONObject(i));
                if (parseMenuButtonObject2 != null) {
                    if (parseMenuButtonObject.subMenuList == null) {
                        parseMenuButtonObject.subMenuList = new ArrayList();
                    }
                    parseMenuButtonObject.subMenuList.add(parseMenuButtonObject2);
                }
            }
            return parseMenuButtonObject;
        } catch (Exception e) {
            return null;
        }
    }

    private static MenuButton parseMenuButtonObject(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        try {
            MenuButton menuButton = new MenuButton();
            menuButton.name = jSONObject.optString("name");
            menuButton.type = jSONObject.optString("type");
            menuButton.url = jSONObject.optString("url");
            return menuButton;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for a missing or empty "data" array, and also when any author entry fails.
     */
    private static List parseWemediaAuthorList(JSONObject jSONObject) {
        List arrayList;
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            if (optJSONArray == null || optJSONArray.length() <= 0) {
                arrayList = null;
            } else {
                arrayList = new ArrayList();
                int i = 0;
                while (i < optJSONArray.length()) {
                    // optJSONObject yields null for a non-object entry; the next line then throws
                    // and the whole list becomes null.
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    WemediaAuthor wemediaAuthor = new WemediaAuthor();
                    wemediaAuthor.avatarUrl = optJSONObject.optString("avatar_url");
                    wemediaAuthor.wmField = optJSONObject.optString("wm_field");
                    wemediaAuthor.wmIntroduction = optJSONObject.optString("wm_introduction");
                    // created_at uses getString, so an author without it fails the whole list.
                    wemediaAuthor.created_at = optJSONObject.getString("created_at");
                    wemediaAuthor.id = optJSONObject.optString("id");
                    wemediaAuthor.followed = optJSONObject.optBoolean("is_followed");
                    wemediaAuthor.pos = optJSONObject.optLong("pos");
                    wemediaAuthor.openAward = optJSONObject.optBoolean("open_award");
                    wemediaAuthor.rankStar = optJSONObject.optString("rank_star");
                    wemediaAuthor.status = optJSONObject.optLong("status");
                    wemediaAuthor.updatedAt = optJSONObject.optString("updated_at");
                    JSONArray optJSONArray2 = optJSONObject.optJSONArray("user_avatar_url");
                    if (optJSONArray2 != null) {
                        List arrayList2 = new ArrayList();
                        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                            arrayList2.add(optJSONArray2.optString(i2));
                        }
                        wemediaAuthor.userAvatarUrls = arrayList2;
                    }
                    JSONArray optJSONArray3 = optJSONObject.optJSONArray("articles");
                    if (optJSONArray3 != null) {
                        List arrayList3 = new ArrayList();
                        for (int i3 = 0; i3 < optJSONArray3.length(); i3++) {
                            // Unparsable articles are skipped here rather than failing the author.
                            ArticleBean parseWemediaArticle = parseWemediaArticle(optJSONArray3.optJSONObject(i3));
                            if (parseWemediaArticle != null) {
                                arrayList3.add(parseWemediaArticle);
                            }
                        }
                        wemediaAuthor.articles = arrayList3;
                    }
                    wemediaAuthor.wmId = optJSONObject.optString("wm_id");
                    wemediaAuthor.wmName = optJSONObject.optString("wm_name");
                    arrayList.add(wemediaAuthor);
                    i++;
                }
            }
        } catch (Exception e) {
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * Unlike the other entry points, there is no empty check; a null or empty string fails in the
     * JSONObject constructor and is caught, returning null.
     */
    public static List parseWemediaArticles(String str) {
        try {
            JSONArray optJSONArray = new JSONObject(str).optJSONArray("articles");
            if (optJSONArray == null) {
                return null;
            }
            List arrayList = new ArrayList();
            for (int i = 0; i < optJSONArray.length(); i++) {
                ArticleBean parseWemediaArticle = parseWemediaArticle(optJSONArray.optJSONObject(i));
                if (parseWemediaArticle != null) {
                    arrayList.add(parseWemediaArticle);
                }
            }
            return arrayList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each field is read from the key it is named after, and author from "other_info".
     */
    private static ArticleBean parseWemediaArticle(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        try {
            ArticleBean articleBean = new ArticleBean();
            articleBean.category = jSONObject.optString("category");
            articleBean.coverUrl = jSONObject.optString("cover_url");
            // getString makes "created_at" required, and without it the article is null and
            // skipped by the caller.
            articleBean.created_at = jSONObject.getString("created_at");
            articleBean.id = jSONObject.optString("id");
            articleBean.pos = jSONObject.optLong("pos");
            articleBean.publishAt = jSONObject.optString("publish_at");
            articleBean.readTimes = jSONObject.optLong("read_times");
            articleBean.status = jSONObject.optLong("status");
            articleBean.thumbnailUrl = jSONObject.optString("thumbnail_url");
            articleBean.title = jSONObject.optString("title");
            articleBean.updatedAt = jSONObject.optString("updated_at");
            articleBean.wmId = jSONObject.optString("wm_id");
            articleBean.wemediaName = jSONObject.optString("wm_name");
            articleBean.xssItemId = jSONObject.optString("xss_item_id");
            articleBean.awardTotal = jSONObject.optLong("award_total");
            articleBean.articleCategory = jSONObject.optLong("article_category");
            articleBean.subTitle = jSONObject.optString("sub_title");
            articleBean.author = parseVideoInfo(jSONObject.optJSONObject("other_info"));
            return articleBean;
        } catch (Exception e) {
            return null;
        }
    }

    // Reads the video fields into an Author, or returns null when "other_info" is missing.
    private static ArticleBean.Author parseVideoInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        try {
            ArticleBean.Author author = new ArticleBean.Author();
            author.videoDuration = jSONObject.optLong("video_duration");
            author.videoId = jSONObject.optString("video_id");
            author.videoPlayUrl = jSONObject.optString("video_playurl");
            return author;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The list object is returned even when authors is null, as long as the JSON parses.
     */
    public static WemediaList parseWemediaList(String str) {
        if (!StringUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                WemediaList wemediaList = new WemediaList();
                wemediaList.items = parseWemediaAuthorList(jSONObject);
                return wemediaList;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * A missing "msgs" array still yields a message with msgs null; a non-object entry in it makes
     * the whole message null.
     */
    public static ChatMessage parseChatMessage(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        try {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.createdTime = jSONObject.optLong("created_time");
            chatMessage.msgId = jSONObject.optString("msg_id");
            chatMessage.msgType = jSONObject.optInt("msg_type");
            chatMessage.pos = jSONObject.optLong("pos");
            JSONArray optJSONArray = jSONObject.optJSONArray("msgs");
            if (optJSONArray == null) {
                return chatMessage;
            }
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                MessageBean parseMessageContent = parseMessageContent(optJSONArray.getJSONObject(i));
                if (parseMessageContent != null) {
                    chatMessage.addMessage(parseMessageContent);
                }
            }
            return chatMessage;
        } catch (Exception e) {
            return null;
        }
    }

    public static MessageBean parseMessageContent(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                MessageBean messageBean = new MessageBean();
                messageBean.articlePicUrl = jSONObject.optString("article_pic_url");
                messageBean.articleTitle = jSONObject.optString("article_title");
                messageBean.articleSubTitle = jSONObject.optString("article_sub_title");
                messageBean.articleUrl = jSONObject.optString("article_url");
                messageBean.displayType = jSONObject.optInt("display_type");
                messageBean.imageUrl = jSONObject.optString("image_url");
                messageBean.objectId = jSONObject.optString("object_id");
                messageBean.textContent = jSONObject.optString("text_content");
                return messageBean;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static Column parseColumn(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                Column column = new Column();
                column.colId = jSONObject.optString("col_id");
                column.colName = jSONObject.optString("col_name");
                return column;
            } catch (Exception e) {
            }
        }
        return null;
    }

    private static Article2 parseArticle(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                Article2 article2 = new Article2();
                article2.articlePicUrl = jSONObject.optString("article_pic_url");
                article2.publishTime = jSONObject.optLong("article_publish_time");
                article2.articleSubTitle = jSONObject.optString("article_sub_title");
                article2.articleTitle = jSONObject.optString("article_title");
                article2.articleUrl = jSONObject.optString("article_url");
                article2.displayType = jSONObject.optInt("display_type");
                article2.objectId = jSONObject.optString("object_id");
                article2.pos = jSONObject.optLong("pos");
                return article2;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * latestMsg is null when "latest_msg" is missing or unparsable; the conversation is still
     * returned.
     */
    private static Conversation parseConversation(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                Conversation conversation = new Conversation();
                conversation.avatarUrl = jSONObject.optString("avatar_url");
                conversation.latestArticleTitle = jSONObject.optString("latest_article_title");
                conversation.latestMsgTime = jSONObject.optLong("latest_msg_time");
                conversation.pos = jSONObject.optLong("pos");
                conversation.defaultFlag = jSONObject.optInt("is_default");
                conversation.unreadLetterCount = jSONObject.optInt("unread_letter_count");
                conversation.unreadMsgCount = jSONObject.optInt("unread_msg_count");
                conversation.wmId = jSONObject.optString("wm_id");
                conversation.wmName = jSONObject.optString("wm_name");
                conversation.latestMsg = parseChatMessage(jSONObject.optJSONObject("latest_msg"));
                return conversation;
            } catch (Exception e) {
            }
        }
        return null;
    }

    private static PrivateMessage parsePrivateMessage(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                PrivateMessage privateMessage = new PrivateMessage();
                privateMessage.type = jSONObject.optString("type");
                // Content is tagged as coming from the server so PrivateMessage can tell it from
                // locally set content.
                privateMessage.setContent(jSONObject.optString("content"), PrivateMessage.ContentType.SERVER);
                privateMessage.createTime = jSONObject.optLong("created_time");
                privateMessage.flag = jSONObject.optString("is_wm");
                privateMessage.id = jSONObject.optString("id");
                privateMessage.pos = jSONObject.optLong("pos");
                return privateMessage;
            } catch (Exception e) {
            }
        }
        return null;
    }
}
