/*
 * Client-built interest selection card with a fixed id, so equals treats every instance as the
 * same card.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

public final class InterestSelectionCard extends BaseChannelArticle {
   public InterestSelectionCard() {
      this.cardType = CardTypes.INTEREST_SELECTION;
      this.setId("uc_client_interest_selection_card_id");
   }
}
