/*
 * Takes the rows returned by a query on the comment table and installs them as
 * CommentModel.comments. A null result becomes an empty list. When more than 100 rows arrive, only
 * the first 100 are kept, and the ids of the rest are passed to the model's
 * commentLoader.updateBatch.
 */
package com.uc.infoflow.qiqu.business.comment;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DaoObserver;
import com.uc.framework.html.article.CommentData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CommentLoadObserver implements DaoObserver {
	final CommentModel model;

	CommentLoadObserver(CommentModel owner) {
		model = owner;
	}

	@Override
	public final void onResult(Object entity) {
		// The cast assumes the DAO hands back a List of CommentData, which is the entity type
		// CommentTable.newEntity creates.
		List comments = (List) entity;
		if (comments == null) {
			comments = new ArrayList();
		}
		model.comments = comments;

		if (model.comments.size() > 100) {
			List subList = model.comments.subList(100, model.comments.size());
			model.comments = new ArrayList(model.comments.subList(0, 100));
			List deleteId = new ArrayList(subList.size());
			for (Iterator i = subList.iterator(); i.hasNext(); deleteId.add(new String[] { ((CommentData) i.next()).id }))
				;
			model.commentLoader.updateBatch(new ColumnDef[] { CommentTable.idColumn }, deleteId);
		}
	}
}
