/*
 * Channel article whose cardType is set to CardTypes.DEFAULT when it is constructed.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

public final class DefaultArticle extends BaseChannelArticle {
	
	public DefaultArticle() {
		this.cardType = CardTypes.DEFAULT;
	}
}
