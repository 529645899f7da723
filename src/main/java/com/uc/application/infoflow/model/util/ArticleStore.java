/*
 * Lazily created single instance that records the absoluteFilter flag and then hands the list and
 * map to a DispatchAdapter, which runs one of two rule sets held by its ActionRegistry.
 */
package com.uc.application.infoflow.model.util;

import com.uc.application.infoflow.model.util.grouping.SlotStrategy;

import java.util.HashMap;
import java.util.List;

public final class ArticleStore {
	private static ArticleStore instance;
	boolean useAlternate;
	ActionRegistry store;
	private SlotStrategy listener;

	private ArticleStore() {
		this.store = new ActionRegistry();
		this.listener = new DispatchAdapter(this);
	}

	public static ArticleStore getInstance() {
		if (instance == null) {
			instance = new ArticleStore();
		}
		return instance;
	}

	public final void dispatch(final List list, final HashMap map,
			final boolean absoluteFilter) {
		// Must be stored before arrange is called, because the adapter reads this flag to choose
		// which rule set to run.
		this.useAlternate = absoluteFilter;
		this.listener.arrange(list, map);
	}
}
