/*
 * Lets a card that groups several items report their ids as a list.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import java.util.List;

public abstract interface IMultiCardData {
	
	public abstract List getIds();
}
