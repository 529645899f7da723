package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.items.data.BaseData;
import com.uc.application.infoflow.model.bean.items.data.MultiCardData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Card that groups several items; its content is always MultiCardData.
 */
public final class MultiCardArticle extends ArticleBase implements IMultiCardData {
	
	private MultiCardArticle(MultiCardData cardInfo) {
		super(cardInfo);
	}
	
	public MultiCardArticle() {
		this(new MultiCardData());
	}
	
	public final MultiCardData getCardInfo() {
		return ((MultiCardData) content);
	}
	
	/**
	 * Ids in item order; returns an empty list, not null, when items is null. Every item must be a
	 * SpecialItemData.
	 */
	@Override
	public final List getIds() {
		List ids = new ArrayList();
		if (((MultiCardData) content).items != null) {
			Iterator it = ((MultiCardData) content).items.iterator();
			while (it.hasNext()) {
				SpecialItemData item = (SpecialItemData) it.next();
				ids.add(item.id);
			}
		}
		return ids;
	}

	@Override
	public final BaseData getPrimaryInfo() {
		return ((MultiCardData)content);
	}

	@Override
	public final SpecialItemData getSecondaryInfo() {
		return ((MultiCardData)content);
	}
}
