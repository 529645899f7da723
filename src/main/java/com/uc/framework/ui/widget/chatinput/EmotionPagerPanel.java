/*
 * Panel that hosts a RecycleViewPager of emotion pages filled by EmotionTabAdapter2. Callers
 * choose a page with selectTab and reach a page's content widget with getTabView. processCommand
 * handles command 20 by finding the first page whose content is a FavoritePanel and posting a
 * FavoriteRefreshTask for it. getDefaultEmotionList builds a fixed list of EmojiItems from
 * built-in image addresses.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.RecycleViewPager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.qiqu.network.EmojiItem;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelSwipeLayout;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class EmotionPagerPanel extends FrameLayout implements IUiCommandProcessor {
	RecycleViewPager pager;
	EmotionTabAdapter2 adapter;
	private IUiObserver observer;

	/**
	 * The adapter may be null, and it is passed to the pager as given.
	 */
	public EmotionPagerPanel(Context context, IUiObserver observer, EmotionTabAdapter2 adapterOrNull) {
		super(context);
		this.observer = observer;
		adapter = adapterOrNull;
		// Padding of 18 dp on top and 12 dp on the bottom is set before the pager is added, so the
		// full-size pager fills the space inside it.
		setPadding(0, ResTools.dpToPxI(18.0f), 0, ResTools.dpToPxI(12.0f));
		pager = new RecycleViewPager(getContext());
		pager.setAdapter(adapterOrNull);
		pager.slideOutDivisor = 3;
		// The same left shadow drawable is used for both edges.
		pager.setEdgeEffectDrawables(ResTools.getDrawableSmart("tab_shadow_left.png"), ResTools.getDrawableSmart("tab_shadow_left.png"));
		pager.passTouchToSelfOnMiss = true;
		pager.edgeMode = 1;
		// Page scroll timing follows the channel swipe animation duration.
		pager.baseScrollDuration = ChannelSwipeLayout.animDuration;
		pager.lock();
		LayoutParams pagerLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(pager, pagerLP);
		setBackgroundColor(ResTools.getColor("default_background_gray"));
	}

	/**
	 * Returns a new ArrayList of EmojiItems, one per string in array order, with each string
	 * stored as emojiId and no other field set.
	 */
	public static List getDefaultEmotionList() {
		String[] list = new String[]{"https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcSTLDv7n9ukeyB-7gsVcYxXNfRxNfTUwad_8sEQXnhmkUB30Myh",
				"https://encrypted-tbn1.gstatic.com/images?q=tbn:ANd9GcTxY8aodAB8ZE6t0_I8vAL3ODyyZrzize73iKHbSWt929a9djRu",
				"https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcTimVMO1hIFY6iAMGNy5TA7HfWql_GjJgKAW0EMcukB71aL7-w8Ug",
				"https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcTh7LYGRW6hMOh-ZavheWu5Gc-rsCVtZRDhH7YnpuYoyzCwt3hYfQ",
				"https://encrypted-tbn3.gstatic.com/images?q=tbn:ANd9GcRTnmFyXT37a6Mb31fwJhBJ3H85uJDVScibI_0YcqJmEF28AY4M2A",
				"https://encrypted-tbn1.gstatic.com/images?q=tbn:ANd9GcS58fDK87mlyfFIQTKuF9Z-eBl09jDEtqg6h-ZsWcwKTLPoV_xXZQ",
				"https://encrypted-tbn1.gstatic.com/images?q=tbn:ANd9GcS-9-NeNmS6gmd2e_6hoMv5Np8yH2Kb51h5EIXWiezHhyCfEWl-IQ",
				"https://encrypted-tbn3.gstatic.com/images?q=tbn:ANd9GcQWCzAELsyrsorom_JfU540eDBGsS6gQuIMyedULLkX81Z5nD0X",
				"https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSr5ta0VHhFVIF7cjLaBKVQOu0Q4Jb48WDLqnm91daruqHXjyCh",
				"https://encrypted-tbn3.gstatic.com/images?q=tbn:ANd9GcRa_qDg2EX9ZcOH8APifTWYK21VXe43q-SHRt1_zYed-hzm9NYwJw",
				"http://images.example/s/uae/g/2c/emoji/ebbbe"};
		// Arrays.asList gives a fixed-size view, so the items are copied into a separate ArrayList
		// that callers can add to.
		List recommendPage = Arrays.asList(list);
		List datalist = new ArrayList();
		Iterator it = recommendPage.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			EmojiItem emojiItem = new EmojiItem();
			emojiItem.emojiId = str;
			datalist.add(emojiItem);
		}
		return datalist;
	}

	public final void selectTab(int index, boolean smooth) {
		pager.setCurrentPage(index, smooth);
	}

	/**
	 * Returns null when the page at index is absent or is not a PanelContentTab.
	 */
	public final View getTabView(int index) {
		View v = null;
		if ((pager.getTabViewOrNull(index) instanceof PanelContentTab)) {
			v = ((PanelContentTab) pager.getTabViewOrNull(index)).contentView;
		}
		return v;
	}

	@Override
	public final boolean processCommand(int commandId, ActionParams params1, ActionParams params2) {
		if (commandId == 20) {
			// Scans every child page, and only the first FavoritePanel found is refreshed before
			// the command reports that it was handled. Returns false for other command ids or when
			// no favorites page exists.
			List views = Arrays.asList(pager.getAllChildViews());
			Iterator viewit = views.iterator();
			while (viewit.hasNext()) {
				View v = (View) viewit.next();
				if ((v instanceof PanelContentTab)) {
					ContentTabWidget tab = ((PanelContentTab) v).contentView;
					if ((tab instanceof FavoritePanel)) {
						// The refresh is posted as a task rather than run inline.
						ThreadManager.post(2, new FavoriteRefreshTask(this, tab));
						return true;
					}
				}
			}
		}
		return false;
	}
}
