/*
 * Holds one process-wide list of stored comments and answers lookups on it. The constructor builds
 * a DatabaseHelper from BusinessCore's database and two executors, and orders queries by the time
 * column. It then starts queryAll, whose CommentLoadObserver fills comments. Until that observer
 * runs, comments is null, so every lookup returns an empty list, false, 0 or null. Each lookup
 * scans the whole list linearly and returns the first match by id or article.
 */
package com.uc.infoflow.qiqu.business.comment;

import android.text.TextUtils;

import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.framework.html.article.CommentData;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.config.BusinessCore;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 评论数据模型
 * 
 * 
 */
public final class CommentModel extends BaseModel {

	/**
	 * The instance is built when ModelHolder is first initialised. Doing so also initialises the
	 * BusinessCore singleton and starts the first query.
	 */
	public static final class ModelHolder {
		private static CommentModel instance = new CommentModel();

		/**
		 * 获取评论model单例
		 */
		public static CommentModel getInstance() {
			return instance;
		}
	}

	/** 评论列表 */
	public List comments;
	/** 评论表数据库操作类 */
	public DatabaseHelper commentLoader;

	/**
	 * 构造方法
	 */
	private CommentModel() {
		BusinessCore core = BusinessCore.CoreHolder.getInstance();
		DatabaseHelper loader = new DatabaseHelper(core.database, new CommentTable(), core.primaryExecutor,
				core.secondaryExecutor);
		// The single false flag is paired with timeColumn and sets the sort direction the
		// observer's first-100 cut is taken over.
		loader.where = new OrderByClause(new ColumnDef[] { CommentTable.timeColumn }, new Boolean[] { false });
		commentLoader = loader;
		commentLoader.queryAll(new CommentLoadObserver(this));
	}

	/**
	 * Drops the loaded comments (the app's state reset) and loads them from the table again.
	 */
	public static void reset() {
		CommentModel model = ModelHolder.getInstance();
		// Clearing first means lookups made before the new query result arrives see no comments at
		// all, not the stale list.
		model.comments = null;
		model.commentLoader.queryAll(new CommentLoadObserver(model));
	}

	/**
	 * 获取指定文章中当前用户发表的一级评论，并将其标记为自己的评论
	 */
	public List getUnsentComments(String articleId) {
		List unsentComments = new ArrayList();
		AccountInfo account = AccountManager2.getInstance().getAccount(false);
		// 没评论或者文章id为空时，直接返回空集合
		if (comments != null && !TextUtils.isEmpty(articleId)) {
			// With no signed-in uid there is nothing to match signatures against, so an empty list
			// is returned even when comments exist.
			if (account == null || TextUtils.isEmpty(account.mUid)) {
				return unsentComments;
			}

			// 没有父评论且签名与当前用户uid的MD5一致的评论
			String uid = Md5Utils.getMD5(account.mUid);
			for (Iterator i = comments.iterator(); i.hasNext();) {
				CommentData comment = (CommentData) i.next();
				if (comment.articleId != null && comment.articleId.equals(articleId)) {
					// An empty source means the comment has no parent id. Replies parsed by
					// CommentParser.parseCommentList carry their parent's id in source, so they
					// are excluded.
					boolean localComment = TextUtils.isEmpty(comment.source) && uid.equalsIgnoreCase(comment.link);
					if (localComment) {
						// This flags the shared CommentData objects held in the model, not copies,
						// so the change is visible to every holder of the list.
						comment.read = true;
						unsentComments.add(comment);
					}
				}
			}
		}
		return unsentComments;
	}

	/**
	 * 返回评论的标记状态
	 */
	public boolean isCommentFlagged(String commentId) {
		// The first comment with this id decides the result; later duplicates are ignored.
		if (comments != null && StringUtils.isNotEmpty(commentId)) {
			for (Iterator i = comments.iterator(); i.hasNext();) {
				CommentData comment = (CommentData) i.next();
				if (StringUtils.equals(comment.id, commentId)) {
					return comment.favorite;
				}
			}
		}
		return false;
	}

	/**
	 * 获取评论的被点赞数
	 */
	public int getUpCount(String commentId) {
		if (comments != null && StringUtils.isNotEmpty(commentId)) {
			for (Iterator i = comments.iterator(); i.hasNext();) {
				CommentData comment = (CommentData) i.next();
				if (StringUtils.equals(comment.id, commentId)) {
					return comment.likeCount;
				}
			}
		}
		return 0;
	}

	/**
	 * 通过评论id获得本地评论
	 */
	public CommentData getComment(String commentId) {
		if (comments != null && StringUtils.isNotEmpty(commentId)) {
			for (Iterator i = comments.iterator(); i.hasNext();) {
				CommentData comment = (CommentData) i.next();
				if (StringUtils.equals(comment.id, commentId)) {
					return comment;
				}
			}
		}
		return null;
	}
}
