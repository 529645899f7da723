/*
 * Forwards every click on the view it is attached to into MyPostMsgListView.handleFooterClick for
 * the stored list view.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

final class ListViewClickListener implements View.OnClickListener {

	final MyPostMsgListView listView;

	ListViewClickListener(MyPostMsgListView myPostMsgListView) {
		listView = myPostMsgListView;
	}

	@Override
	public final void onClick(View view) {
		MyPostMsgListView.handleFooterClick(listView);
	}
}
