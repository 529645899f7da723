/*
 * Page adapter that turns each entry of tabDataList, itself a List of items, into a
 * PanelContentTab. The content type follows the position: 0 is LOCAL, 1 is FAVORITE, and 2 or
 * above is NETWORK. New pages are created in instantiateItem and reused pages are refilled in
 * updatePage. listener and searchKey are read at each of these calls, so later changes reach only
 * pages filled afterward.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.framework.ui.widget.RecycleViewPager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.List;

public final class EmotionTabAdapter2 extends RecycleViewPager.RecyclePageAdapter {
	private Context mContext;
	private IUiObserver mObserver;
	List tabDataList;
	ChatEmotionTabView.IEmotionInputListener listener;
	String searchKey;

	public EmotionTabAdapter2(Context context, List dataList, IUiObserver uiObserver) {
		mContext = context;
		tabDataList = dataList;
		mObserver = uiObserver;
	}

	@Override
	public final int getCount() {
		// A null data list means zero pages.
		return tabDataList == null ? 0 : tabDataList.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup mPager, int position) {
		PanelContentTab tab = null;
		if (tabDataList == null || position >= tabDataList.size()) {
		} else {
			List data = (List) tabDataList.get(position);
			// Pages 0 and 1 are built even when their data is null. From position 2 on, a null
			// entry creates no page and null is returned.
			if (data != null || position < 2) {
				tab = new PanelContentTab(mContext, mObserver);
				PanelContentTab.ContentType panelType;
				if (position >= 2) {
					panelType = PanelContentTab.ContentType.NETWORK;
				} else if (position == 1) {
					panelType = PanelContentTab.ContentType.FAVORITE;
				} else {
					panelType = PanelContentTab.ContentType.LOCAL;
					// Only the LOCAL page gets the emotion input listener.
					tab.emotionListener = listener;
				}
				tab.setContent(panelType, data, searchKey);
				tab.tabIndex = position;
				((RecycleViewPager) mPager).addScrollableChild(tab);
				mPager.addView(tab);
			}
		}
		return tab;
	}

	@Override
	public final boolean updatePage(Object pageView, int oldPosition, int newPosition) {
		boolean updated = false;
		if (!(pageView instanceof PanelContentTab)) {
		} else if (tabDataList != null && newPosition < tabDataList.size()) {
			tabDataList.get(oldPosition);
			List newData = (List) tabDataList.get(newPosition);
			PanelContentTab.ContentType contentType;
			if (newPosition >= 2) {
				contentType = PanelContentTab.ContentType.NETWORK;
			} else if (newPosition == 1) {
				contentType = PanelContentTab.ContentType.FAVORITE;
			} else {
				contentType = PanelContentTab.ContentType.LOCAL;
				((PanelContentTab) pageView).emotionListener = listener;
			}
			((PanelContentTab) pageView).setContent(contentType, newData, searchKey);
			((PanelContentTab) pageView).tabIndex = newPosition;
			// True only when the page was refilled; false for views that are not tabs or for an
			// out-of-range position.
			updated = true;
		}
		return updated;
	}

	@Override
	public final void destroyItem(ViewGroup container, int index, Object obj) {
		// Only PanelContentTab pages are removed; the null returned for skipped positions is
		// ignored.
		if ((obj instanceof PanelContentTab)) {
			container.removeView((View) obj);
		}
	}
}
