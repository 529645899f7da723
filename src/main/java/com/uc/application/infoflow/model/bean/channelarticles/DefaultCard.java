/*
 * Base card that adds nothing except the DEFAULT card type.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

public final class DefaultCard extends BaseChannelArticle {
   public DefaultCard() {
      this.cardType = CardTypes.DEFAULT;
   }
}
