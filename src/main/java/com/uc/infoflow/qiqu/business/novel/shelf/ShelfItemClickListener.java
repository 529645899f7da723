/*
 * Turns grid click positions into adapter indexes by skipping header rows. In edit mode a click
 * toggles that book's selection and updates allSelected; otherwise it opens the book, or the add
 * flow for the plus item.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import android.view.View;
import android.widget.AdapterView;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.util.List;

final class ShelfItemClickListener implements AdapterView.OnItemClickListener {

	private final NovelShelfWindow window;

	ShelfItemClickListener(NovelShelfWindow window) {
		this.window = window;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view,
			int position, long rowId) {
		// Each header takes one row of 3 positions, and clicks on headers are ignored. For
		// example, with one header, position 5 maps to index 2.
		if (position >= window.gridView.headerViewInfos.size() * 3) {
			if (window.displayMode == NovelShelfWindow.DisplayMode.EDIT) {
				NovelInfo selectedNovelItem = (NovelInfo) window.gridAdapter.getItem(position - window.gridView.headerViewInfos.size() * 3);
				// "add" button can not trigger item selection.
				if (selectedNovelItem == null || !selectedNovelItem.bPlusNovel) {
					int selectedPosition = position - window.gridView.headerViewInfos.size() * 3;
					ShelfSelection selection = window.gridAdapter.selection;
					if (selection.containsPosition(selectedPosition)) {
						// Boxing the index makes remove(Object) drop the value instead of removing
						// by list index.
						selection.positions.remove(Integer.valueOf(selectedPosition));
						window.allSelected = false;
					} else {
						selection.addPosition(selectedPosition);
						// determine if the "select all" button need to change title.
						int selectableCount = 0;
						for (NovelInfo novel : (List<NovelInfo>) window.gridAdapter.items) {
							selectableCount = !novel.bPlusNovel ? selectableCount + 1 : selectableCount;
						}
						if (selectableCount == selection.getSelectedCount()) {
							window.allSelected = true;
						}
					}
					window.gridAdapter.notifyDataSetChanged();
					
					window.resetGridAdapter();
					window.updateSelectionUi(selection.getSelectedCount(), window.gridAdapter.getCount());
				}
			} else {
				NovelInfo itemInfo = (NovelInfo) window.gridAdapter
						.getItem(position - window.gridView.headerViewInfos.size() * 3);
				if (itemInfo != null) {
					// The plus item starts the add flow; any other book is opened through the
					// presenter.
					if (itemInfo.bPlusNovel)
						window.presenter.onAddItemClick();
					else
						window.presenter.onItemClick(itemInfo);
				}
			}
		}
	}
	
}
