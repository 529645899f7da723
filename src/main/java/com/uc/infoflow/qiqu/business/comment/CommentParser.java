/*
 * Converts server JSON into CommentData objects. parseCommentList reads one page of replies to a
 * parent comment and reports has_more through an out-parameter. parseCommentPage reads a top-level
 * page: it splits my_comments from comments and builds each id into a tree with parseCommentTree,
 * which looks ids up in comments_map and recurses through my_children and then children. Ownership
 * is decided by comparing the MD5 of the signed-in uid with a comment's ucid_sign; the hash is
 * cached per uid in md5Cache. A failure anywhere in a list or page turns the whole result into
 * null.
 */
package com.uc.infoflow.qiqu.business.comment;

import android.text.TextUtils;

import com.uc.base.util.endecode.Md5Utils;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.html.model.CommentPage;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论解析本文并封装数据对象
 */
public final class CommentParser {

	// 缓存计算过的MD5值
	private static HashMap md5Cache = new HashMap();

	/**
	 * 解析参数中传入的评论回复json文本
	 */
	public static List parseCommentList(JSONObject jsonObject, Boolean ref[]) {
		// A null result means either null input or a parse failure; the caller cannot tell which.
		List madeList = null;
		if (jsonObject != null) {
			try {
				JSONObject data = jsonObject.getJSONObject("data");
				String parentId = data.getString("commentId");
				String articleId = data.getString("article_id");
				JSONArray replies = data.getJSONArray("replies");
				// ref must have at least one slot, or the exception is caught and null is
				// returned. has_more is written before the replies are parsed, so ref[0] can be
				// set even when the method returns null.
				ref[0] = Boolean.valueOf(data.getBoolean("has_more"));
				madeList = new ArrayList(replies.length());
				for (int i = 0; i < replies.length(); i++) {
					JSONObject reply = replies.getJSONObject(i);
					CommentData comment = new CommentData();
					comment.articleId = articleId;
					comment.id = reply.getString("commentId");
					// The fields are repurposed: author holds the face image, summary the
					// nickname, and width the author type.
					comment.author = reply.getString("faceImg");
					comment.summary = reply.getString("nickname");
					comment.content = reply.getString("content");
					comment.width = reply.getInt("authorType");
					comment.time = reply.getLong("timeShow");
					comment.likeCount = reply.getInt("up_cnt");
					comment.read = isOwnComment(reply.optString("ucid_sign"));
					comment.link = reply.optString("ucid_sign");
					// source holds the parent comment id. CommentModel and CommentTable's parentid
					// column rely on this to tell replies from top-level comments.
					comment.source = parentId;
					madeList.add(comment);
				}

			} catch (Exception e) {
				madeList = null;
			}
		}
		return madeList;
	}

	/**
	 * 解析json文本为对应的评论数据对象
	 */
	public static CommentPage parseCommentPage(JSONObject jsonObject) {
		CommentPage commentPage = null;
		if (jsonObject != null) {
			try {
				JSONObject data = jsonObject.getJSONObject("data");
				JSONArray comments = data.getJSONArray("comments");
				JSONArray ownCommentsId = data.getJSONArray("my_comments");
				List commentIds = new ArrayList(comments.length());
				List ownIds = new ArrayList(ownCommentsId.length());
				for (int i = 0; i < comments.length(); i++) {
					// optString returns an empty string rather than failing for odd entries, so a
					// bad id only fails later, in its own tree lookup.
					commentIds.add(comments.optString(i));
				}
				for (int i = 0; i < ownCommentsId.length(); i++) {
					ownIds.add(ownCommentsId.optString(i));
				}
				commentPage = new CommentPage();
				commentPage.articleId = data.optString("article_id");
				commentPage.commentCount = data.optInt("comment_cnt");
				commentPage.supportCount = data.optInt("support_cnt");
				commentPage.opposeCount = data.optInt("oppose_cnt");
				commentPage.hasMore = data.optBoolean("has_more");
				JSONObject commentsMap = data.getJSONObject("comments_map");
				List ownComments = new ArrayList();
				List others = new ArrayList();
				for (Iterator i = ownIds.iterator(); i.hasNext();) {
					String own = (String) i.next();
					// Own comments are parsed with process true, so read flags are set by the rule
					// in parseCommentTree.
					CommentData myComment = parseCommentTree(commentsMap, own, commentPage.articleId, 0, true);
					// A tree that fails to parse is dropped alone rather than failing the page,
					// because parseCommentTree catches its own exceptions.
					if (myComment != null) {
						ownComments.add(myComment);
					}
				}

				for (Iterator j = commentIds.iterator(); j.hasNext();) {
					String id = (String) j.next();
					// Ids already listed in my_comments are skipped, so a comment never appears in
					// both lists.
					if (!ownIds.contains(id)) {
						// With process false, read is never set on any node of these trees.
						CommentData otherComment = parseCommentTree(commentsMap, id, commentPage.articleId, 0, false);
						if (otherComment != null) {
							others.add(otherComment);
						}
					}
				}

				commentPage.otherComments = others;
				commentPage.myComments = ownComments;
			} catch (Exception e) {
				commentPage = null;
			}

		}
		return commentPage;
	}

	/**
	 * 从json对象中读下评论流
	 */
	private static CommentData parseCommentTree(JSONObject jsonObject, String commentId, String articleId, int level,
			boolean process) {
		CommentData parsed = null;
		if (commentId != null && jsonObject != null) {
			try {
				// An id missing from comments_map throws here, and the catch turns this subtree
				// into null.
				JSONObject commentObject = jsonObject.getJSONObject(commentId);
				// If articleId is empty, parseComment returns null and the later use of parsed
				// throws. Every tree then comes back null.
				parsed = parseComment(commentObject, articleId);
				JSONArray jarray = commentObject.getJSONArray("my_children");
				List children = new ArrayList();
				for (int i = 0; i < jarray.length(); i++) {
					// A child that fails becomes a null entry in children; it is not skipped.
					children.add(parseCommentTree(jsonObject, jarray.getString(i), articleId, level + 1, process));
				}

				JSONArray otherArray = commentObject.getJSONArray("children");
				for (int i = 0; i < otherArray.length(); i++) {
					children.add(parseCommentTree(jsonObject, otherArray.getString(i), articleId, level + 1, process));
				}

				boolean own = false;
				// Top-level comments are never checked by signature; their ownership comes only
				// from the rule below.
				if (level > 0) {
					own = isOwnComment(parsed.link);
				}
				// 顶层评论没有自己的回复，或子评论由自己发表时，标记为自己的评论
				if (process && (level == 0 && jarray.length() == 0 || level > 0 && own)) {
					parsed.read = true;
				}
				// The children list holds my_children first, then children, in their array order.
				parsed.tags = children;
			} catch (Exception e) {
				parsed = null;
			}
		}
		return parsed;
	}

	/**
	 * 判断从服务器返回的ucidSign是否为本用户发送
	 */
	private static boolean isOwnComment(String ucidSign) {
		if (TextUtils.isEmpty(ucidSign)) {
			return false;
		}
		AccountInfo account = AccountManager2.getInstance().getAccount(false);
		if (account == null || TextUtils.isEmpty(account.mUid) || TextUtils.isEmpty(ucidSign)) {
			return false;
		}
		String cachedMd5;
		// The cache is keyed by the raw uid, so a change of account computes and stores a new
		// entry while old ones remain.
		cachedMd5 = (String) md5Cache.get(account.mUid);
		if (TextUtils.isEmpty(cachedMd5) && !TextUtils.isEmpty(account.mUid)) {
			cachedMd5 = Md5Utils.getMD5(account.mUid);
			md5Cache.put(account.mUid, cachedMd5);
			// On a cache miss the hash is stored and compared in the same step, so the first call
			// and later calls give the same answer.
			return cachedMd5.equalsIgnoreCase(ucidSign);
		}
		if (TextUtils.isEmpty(cachedMd5)) {
			return false;
		} else {
			return cachedMd5.equalsIgnoreCase(ucidSign);
		}
	}

	/**
	 * 从json数据装载评论对象
	 */
	public static CommentData parseComment(JSONObject jsonObject, String articleId) {
		// Both a JSON object and a non-empty article id are required; otherwise null is returned
		// without parsing.
		if (jsonObject == null || TextUtils.isEmpty(articleId)) {
			return null;
		}
		try {
			CommentData comment = new CommentData();
			comment.id = jsonObject.optString("id");
			comment.content = jsonObject.optString("content");

			// user is the only required key; a missing user object makes the method return null.
			JSONObject userData = jsonObject.getJSONObject("user");
			comment.articleId = articleId;
			comment.summary = userData.optString("nickname");
			comment.author = userData.optString("faceimg");
			comment.time = jsonObject.optLong("timeShow");
			// author_type goes to width and check_type to height, matching how parseCommentList
			// reuses width.
			comment.width = jsonObject.optInt("author_type");
			comment.height = jsonObject.optInt("check_type");
			comment.likeCount = jsonObject.optInt("up_cnt");
			comment.commentCount = jsonObject.optInt("reply_cnt");
			// hotScore defaults to -1 when absent, unlike the other numbers, which default to 0.
			comment.lastTime = jsonObject.optLong("hotScore", -1L);
			comment.link = jsonObject.optString("ucid_sign");
			return comment;
		} catch (Exception e) {
			return null;
		}
	}
}
