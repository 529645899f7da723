/*
 * Wraps a SubItemsCard so that a card grouping several items can be handled like one article and
 * can report the ids of the items it holds.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.article.ItemBase;
import com.uc.application.infoflow.model.bean.article.SubItemsCard;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Card that groups several items; its content is always SubItemsCard.
 */
public final class MultiCardArticle extends ArticleBase implements IMultiCardData {
	
	/**
	 * Private, so the no-argument constructor, which creates a fresh SubItemsCard, is the only way
	 * to build one from outside.
	 */
	private MultiCardArticle(SubItemsCard cardInfo) {
		super(cardInfo);
	}
	
	public MultiCardArticle() {
		this(new SubItemsCard());
	}
	
	public final SubItemsCard getCardInfo() {
		return ((SubItemsCard) content);
	}
	
	/**
	 * Builds a new list of item ids in items order, keeping duplicates, and returns it empty when
	 * items is null; each item must be a SpecialItemData or the cast throws.
	 */
	@Override
	public final List getIds() {
		List ids = new ArrayList();
		if (((SubItemsCard) content).items != null) {
			Iterator it = ((SubItemsCard) content).items.iterator();
			while (it.hasNext()) {
				SpecialItemData item = (SpecialItemData) it.next();
				ids.add(item.id);
			}
		}
		return ids;
	}

	@Override
	public final ItemBase getPrimaryInfo() {
		return ((SubItemsCard)content);
	}

	@Override
	public final SpecialItemData getSecondaryInfo() {
		return ((SubItemsCard)content);
	}
}
