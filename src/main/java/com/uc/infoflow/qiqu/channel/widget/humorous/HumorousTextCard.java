/*
 * Text-only humorous card. initViews adds a HumorousCardView2 footer and sets cardVisible to
 * false. bind checks the card type before handing the article to the footer, and theme changes are
 * forwarded to the footer.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class HumorousTextCard extends HumorousCard
{
  public HumorousTextCard(Context context)
  {
    super(context);
    // Same bottom divider as the image card: full width, one dimension tall, gravity bottom.
    setDividerLayoutParams(new FrameLayout.LayoutParams(-1, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btm_divider_height), 80));
  }

  @Override
  public final void onThemeChanged()
  {
    super.onThemeChanged();
    this.footer.onThemeChange();
  }

  @Override
  public final void initViews(Context context)
  {
    this.footer = new HumorousCardView2(context, this);
    addView(this.footer);
    this.cardVisible = false;
  }

  @Override
  public final void bind(int position, BaseChannelArticle baseChannelArticle)
  {
    // Null or a non-text card type throws, naming both type ids in the message.
    if ((baseChannelArticle == null) || (CardTypes.CARD_TYPE_HUMOROUS_TEXT != baseChannelArticle.getCardType()))
      throw new RuntimeException("Invalid card data. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.CARD_TYPE_HUMOROUS_TEXT);
    Article humorousArticle = (Article)baseChannelArticle;
    this.footer.bind(humorousArticle);
  }

  /**
   * Nothing to release, since this card has no image view to turn off.
   */
  @Override
  public final void unbind()
  {
  }

  @Override
  public final int getCardType()
  {
    return CardTypes.CARD_TYPE_HUMOROUS_TEXT;
  }
}
