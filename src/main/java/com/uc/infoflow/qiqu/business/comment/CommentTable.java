/*
 * Maps CommentData fields onto columns of the "comment" table for the framework's DatabaseHelper.
 * getValue reads a field for a column, setValue writes a stored value back into an entity, and
 * newEntity supplies blank entities to fill. Columns are matched by reference, so only the static
 * ColumnDef instances here, plus the inherited ext1Column, are recognised. Several fields carry
 * other meanings: summary holds the nickname, author the face image, source the parent id, read
 * the "mine" flag, link the ucid sign, lastTime the hot value and itemType the hot type.
 */
package com.uc.infoflow.qiqu.business.comment;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.framework.html.article.CommentData;

/**
 * 评论表
 * 
 * 
 */
public final class CommentTable extends TableConfig {
	// 评论id
	public static ColumnDef idColumn = new ColumnDef(String.class, true, "id");
	// 评论的父id
	public static ColumnDef parentIdColumn = new ColumnDef(String.class, true, "parentid");
	// 评论的文章id
	public static ColumnDef articleIdColumn = new ColumnDef(String.class, true, "articleid");
	// 评论内容
	public static ColumnDef contentColumn = new ColumnDef(String.class, false, "content");
	// 用户昵称
	public static ColumnDef nicknameColumn = new ColumnDef(String.class, false, "nickname");
	// 用户头像
	public static ColumnDef faceImgColumn = new ColumnDef(String.class, false, "faceimg");
	// 评论时间
	public static ColumnDef timeColumn = new ColumnDef(Long.class, false, "time");
	// 顶的数量
	public static ColumnDef upCountColumn = new ColumnDef(Integer.class, false, "upcount");
	// 热度类型
	public static ColumnDef hotTypeColumn = new ColumnDef(Integer.class, false, "hottype");
	// 回复数量
	public static ColumnDef replyCountColumn = new ColumnDef(Integer.class, false, "replycount");
	// 热度值
	public static ColumnDef hotValueColumn = new ColumnDef(Long.class, false, "hotvalue");
	// 是否为我自己发表的评论
	public static ColumnDef isMineColumn = new ColumnDef(Integer.class, false, "ismine");
	// 用户id签名
	public static ColumnDef ucidSignColumn = new ColumnDef(String.class, false, "ucidsign");

	/**
	 * Each column is matched by identity with ==, not by name, so a ColumnDef built elsewhere with
	 * the same name returns null.
	 */
	@Override
	public final Object getValue(Object entity, ColumnDef columnDef) {
		CommentData comment = (CommentData) entity;
		if (columnDef == idColumn) {
			return comment.id;
		}
		if (columnDef == parentIdColumn) {
			return comment.source;
		}
		if (columnDef == articleIdColumn) {
			return comment.articleId;
		}
		if (columnDef == contentColumn) {
			return comment.content;
		}
		if (columnDef == nicknameColumn) {
			return comment.summary;
		}
		if (columnDef == faceImgColumn) {
			return comment.author;
		}
		if (columnDef == timeColumn) {
			return Long.valueOf(comment.time);
		}
		if (columnDef == upCountColumn) {
			return Integer.valueOf(comment.likeCount);
		}
		if (columnDef == hotTypeColumn) {
			return Integer.valueOf(comment.itemType);
		}
		if (columnDef == replyCountColumn) {
			return Integer.valueOf(comment.commentCount);
		}
		if (columnDef == hotValueColumn) {
			return Long.valueOf(comment.lastTime);
		}
		if (columnDef == isMineColumn) {
			// Booleans are stored as integers: true becomes 1 and false becomes 0.
			return Integer.valueOf(comment.read ? 1 : 0);
		}
		if (columnDef == ucidSignColumn) {
			return comment.link;
		}
		// ext1Column comes from TableConfig and is not in the columns array below; here it carries
		// the favorite flag.
		if (columnDef == ext1Column) {
			return Integer.valueOf(comment.favorite ? 1 : 0);
		}
		// Any column not listed above yields null.
		return null;
	}

	@Override
	public final void setValue(Object entity, ColumnDef columnDef, Object value) {
		// A null value leaves the field at whatever newEntity's CommentData already held.
		if (value == null) {
			return;
		}
		CommentData comment = (CommentData) entity;
		if (columnDef == idColumn) {
			comment.id = (String) value;
		} else if (columnDef == parentIdColumn) {
			comment.source = (String) value;
		} else if (columnDef == articleIdColumn) {
			comment.articleId = (String) value;
		} else if (columnDef == contentColumn) {
			comment.content = (String) value;
		} else if (columnDef == nicknameColumn) {
			comment.summary = (String) value;
		} else if (columnDef == faceImgColumn) {
			comment.author = (String) value;
		} else if (columnDef == timeColumn) {
			// The casts assume the value's class matches the column's declared type, such as Long
			// for time and Integer for upcount.
			comment.time = ((Long) value).longValue();
		} else if (columnDef == upCountColumn) {
			comment.likeCount = ((Integer) value).intValue();
		} else if (columnDef == hotTypeColumn) {
			comment.itemType = ((Integer) value).intValue();
		} else if (columnDef == replyCountColumn) {
			comment.commentCount = ((Integer) value).intValue();
		} else if (columnDef == hotValueColumn) {
			comment.lastTime = ((Long) value).longValue();
		} else if (columnDef == isMineColumn) {
			// Only exactly 1 reads as true; any other integer reads as false.
			comment.read = ((Integer) value).intValue() == 1;
		} else if (columnDef == ucidSignColumn) {
			comment.link = (String) value;
		} else if (columnDef == ext1Column) {
			comment.favorite = ((Integer) value).intValue() == 1;
		}
	}

	@Override
	public final Object newEntity() {
		return new CommentData();
	}

	/**
	 * Thirteen columns, in the order returned by getColumns; ext1Column is handled by getValue and
	 * setValue but is not listed here.
	 */
	private static ColumnDef[] columns;
	static {
		columns = (new ColumnDef[] { idColumn, parentIdColumn, articleIdColumn, contentColumn, nicknameColumn,
				faceImgColumn, timeColumn, upCountColumn, hotTypeColumn, replyCountColumn, hotValueColumn, isMineColumn,
				ucidSignColumn });
	}

	/**
	 * 构造方法
	 */
	public CommentTable() {
		// The same value 4 is passed to openDb in BusinessCore.
		super(4);
	}

	public final String getTableName() {
		// The table name is returned as a fixed string for every instance.
		return "comment";
	}

	public final ColumnDef[] getColumns() {
		return columns;
	}
}
