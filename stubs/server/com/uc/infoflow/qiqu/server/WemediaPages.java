// Stand-in for the wemedia server's author pages, served by FeedServer: an author's front page
// (profile and columns), a column's articles, the author's group messages, the private letters
// between the reader and the author (read and sent), and the update poll of the reader's
// subscriptions, from the accounts and follows FeedServer holds and the letters sent to it. The
// reader is the request's uid as sent (none: the signed-out device).
package com.uc.infoflow.qiqu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The author routes of the wemedia server. Each author holds articles (the first is published at
 * the start, more through {@link #publish}); its "latest" column lists them newest first, and each
 * is also a group message to its followers. Letters are kept per reader and author newest first,
 * the oldest a greeting from the author.
 */
final class WemediaPages {
    private final Map<String, String> mWemedias;
    /** The accounts a reader follows, by uid (null: the signed-out device). */
    private final Function<String, Set<String>> mFollowed;
    private final Map<String, List<JSONObject>> mArticles = new HashMap<>();
    /** The letters by uid + "/" + author. */
    private final Map<String, List<JSONObject>> mLetters = new HashMap<>();
    /** When the reader last polled for updates (ms); 0 before the first poll. */
    private long mLastPoll;
    private long mSeq;

    WemediaPages(Map<String, String> wemedias, Function<String, Set<String>> followed) {
        mWemedias = wemedias;
        mFollowed = followed;
        for (Map.Entry<String, String> wemedia : wemedias.entrySet()) {
            publish(wemedia.getKey(), wemedia.getValue() + "的文章");
        }
    }

    /** The author publishes an article: it heads the author's column and group messages. */
    synchronized void publish(String wmId, String title) {
        long pos = ++mSeq;
        JSONObject article = new JSONObject();
        try {
            article.put("object_id", wmId + "_a" + pos).put("article_title", title)
                    .put("article_url", "http://127.0.0.1/wemedia/" + wmId + "/" + pos + ".html")
                    .put("article_publish_time", System.currentTimeMillis()).put("display_type", 0)
                    .put("pos", pos);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mArticles.computeIfAbsent(wmId, k -> new ArrayList<>()).add(0, article);
    }

    /** The letters the reader sent to the author, oldest first. */
    synchronized List<String> letters(String uid, String wmId) {
        List<String> texts = new ArrayList<>();
        for (JSONObject letter : conversation(uid, wmId)) {
            if ("0".equals(letter.optString("is_wm"))) {
                texts.add(0, letter.optString("content"));
            }
        }
        return texts;
    }

    /** The answer for a path of these routes, or null when the path is not one of them. */
    synchronized JSONObject answer(String method, String[] parts, Map<String, String> query, String body)
            throws JSONException {
        String uid = query.get("uid");
        if (parts.length == 3 && parts[0].equals("wemedias") && parts[2].equals("frontpage")) {
            return frontpage(uid, parts[1]);
        }
        if (parts.length == 4 && parts[0].equals("wemedias") && parts[2].equals("columns")) {
            return mWemedias.containsKey(parts[1]) ? list(mArticles.get(parts[1]), this::asArticle, query) : null;
        }
        if (parts.length == 4 && parts[0].equals("users") && parts[1].equals("messages") && parts[2].equals("wemedias")) {
            return mWemedias.containsKey(parts[3]) ? list(mArticles.get(parts[3]), this::asGroupMessage, query) : null;
        }
        if (parts.length == 4 && parts[0].equals("users") && parts[1].equals("letters") && parts[2].equals("wemedias")) {
            if (!mWemedias.containsKey(parts[3])) {
                return null;
            }
            return "POST".equals(method) ? sendLetter(uid, parts[3], body) : list(conversation(uid, parts[3]), letter -> letter, query);
        }
        if (parts.length == 3 && parts[0].equals("users") && parts[1].equals("feeds") && parts[2].equals("notify")) {
            return notifyUpdates(uid);
        }
        return null;
    }

    private JSONObject frontpage(String uid, String wmId) throws JSONException {
        String name = mWemedias.get(wmId);
        if (name == null) {
            return null;
        }
        JSONObject profile = new JSONObject().put("wm_id", wmId).put("wm_name", name)
                .put("avatar_url", "http://127.0.0.1/avatar/" + wmId + ".png").put("introduction", name + "简介")
                .put("user_id", uid).put("is_default", 0)
                .put("columns", new JSONArray().put(new JSONObject().put("col_id", "latest").put("col_name", "最新")));
        JSONObject metadata = new JSONObject().put("user_id", uid).put("is_followed", mFollowed.apply(uid).contains(wmId) ? 1 : 0)
                .put("followed_time", 0);
        return new JSONObject().put("status", 0).put("data", profile).put("metadata", metadata);
    }

    private JSONObject asArticle(JSONObject article) {
        return article;
    }

    private JSONObject asGroupMessage(JSONObject article) throws JSONException {
        JSONObject content = new JSONObject().put("display_type", article.getInt("display_type"))
                .put("article_title", article.getString("article_title")).put("article_url", article.getString("article_url"))
                .put("object_id", article.getString("object_id"));
        return new JSONObject().put("msg_id", "msg_" + article.getString("object_id")).put("msg_type", 1)
                .put("created_time", article.getLong("article_publish_time")).put("pos", article.getLong("pos"))
                .put("msgs", new JSONArray().put(content));
    }

    /** Newer than since_pos or older than max_pos, at most size items, as {data, metadata}. */
    private JSONObject list(List<JSONObject> items, Shape shape, Map<String, String> query) throws JSONException {
        long since = parse(query.get("since_pos"), Long.MIN_VALUE);
        long max = parse(query.get("max_pos"), Long.MAX_VALUE);
        long size = parse(query.get("size"), Long.MAX_VALUE);
        JSONArray data = new JSONArray();
        boolean whole = true;
        for (JSONObject item : items == null ? new ArrayList<JSONObject>() : items) {
            long pos = item.getLong("pos");
            if (pos > since && pos < max) {
                if (data.length() >= size) {
                    whole = false;
                    break;
                }
                data.put(shape.of(item));
            }
        }
        return new JSONObject().put("status", 0).put("data", data)
                .put("metadata", new JSONObject().put("user_id", query.get("uid")).put("is_whole", whole ? 1 : 0));
    }

    /** A letter sent as {"type":0,"content":text} is kept as the reader's. */
    private JSONObject sendLetter(String uid, String wmId, String body) throws JSONException {
        String id = addLetter(uid, wmId, new JSONObject(body).optString("content"), "0");
        return new JSONObject().put("status", 0).put("data", new JSONObject().put("id", id));
    }

    /** Keeps a letter between the reader of this uid and the author; fromAuthor is "1" for the author's. */
    synchronized String addLetter(String uid, String wmId, String text, String fromAuthor) {
        List<JSONObject> letters = conversation(uid, wmId);
        letters.add(0, letter(text, fromAuthor));
        return letters.get(0).optString("id");
    }

    /** The letters between the reader of this uid and the author, newest first, begun with the author's greeting. */
    private List<JSONObject> conversation(String uid, String wmId) {
        return mLetters.computeIfAbsent(uid + "/" + wmId,
                k -> new ArrayList<>(List.of(letter("你好，我是" + mWemedias.get(wmId), "1"))));
    }

    private JSONObject letter(String text, String fromAuthor) {
        String id = "letter_" + (++mSeq);
        try {
            return new JSONObject().put("id", id).put("type", "0").put("content", text)
                    .put("created_time", System.currentTimeMillis()).put("is_wm", fromAuthor).put("pos", mSeq);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** notify is 1 when a followed author published since the last poll; user_type 1 with follows. */
    private JSONObject notifyUpdates(String uid) throws JSONException {
        boolean updated = false;
        Set<String> followed = mFollowed.apply(uid);
        for (String wmId : followed) {
            List<JSONObject> articles = mArticles.get(wmId);
            updated |= articles != null && !articles.isEmpty() && articles.get(0).getLong("article_publish_time") >= mLastPoll;
        }
        mLastPoll = System.currentTimeMillis();
        JSONObject data = new JSONObject().put("user_id", uid).put("notify", updated ? 1 : 0)
                .put("user_type", followed.isEmpty() ? 0 : 1);
        return new JSONObject().put("status", 0).put("data", data);
    }

    private static long parse(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private interface Shape {
        JSONObject of(JSONObject item) throws JSONException;
    }
}
