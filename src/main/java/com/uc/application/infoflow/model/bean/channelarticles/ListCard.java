/*
 * Base card with only its card type set to LIST.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

public final class ListCard extends BaseChannelArticle {
   public ListCard() {
      this.cardType = CardTypes.LIST;
   }
}
