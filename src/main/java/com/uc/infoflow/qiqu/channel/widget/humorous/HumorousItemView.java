/*
 * Image card for humorous items. initViews builds a HumorousCardView2 footer that hosts a
 * HumorousLoadingImageView, and bind checks the article's card type, sizes the image to the screen
 * width minus the side padding and gives the url to the view. The auto-play hooks start the image
 * load or turn it off, as unbind also does. handleAction adds the article id and image view to
 * action 550 and may show the loading overlay before handing that action to the observer; other
 * actions go to the superclass.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.model.DeviceStore;

public final class HumorousItemView extends HumorousCard
  implements IGifAutoPlayable
{
  Article boundArticle;
  protected HumorousLoadingImageView imageView;
  private int horizontalPadding;

  public HumorousItemView(Context context)
  {
    super(context);
    // The divider spans the full width (-1 is MATCH_PARENT), is one dimension tall and sits at the
    // bottom (gravity 80).
    setDividerLayoutParams(new FrameLayout.LayoutParams(-1, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btm_divider_height), 80));
  }

  @Override
  public final void onThemeChanged()
  {
    super.onThemeChanged();
    this.imageView.onThemeChange();
    this.footer.onThemeChange();
  }

  @Override
  public final void initViews(Context context)
  {
    this.footer = new HumorousCardView2(context, this);
    this.horizontalPadding = (int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding);
    this.imageView = new HumorousLoadingImageView(context, this);
    this.imageView.setGifLongClickListener(new ShareLongClickListener(this));
    this.footer.addContentView(this.imageView);
    addView(this.footer);
  }

  @Override
  public final void bind(int position, BaseChannelArticle baseChannelArticle)
  {
    // Null or any other card type throws, with both type ids in the message, instead of binding.
    if ((baseChannelArticle == null) || (CardTypes.CARD_TYPE_HUMOROUS_IMAGE != baseChannelArticle.getCardType()))
      throw new RuntimeException("Invalid card data. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.CARD_TYPE_HUMOROUS_IMAGE);
    Article humorousArticle = (Article)baseChannelArticle;
    this.boundArticle = humorousArticle;
    ArticleLink image = Article.getFirstImage(humorousArticle.getInfo());
    // A missing image or a zero or negative dimension clears the url and leaves the earlier layout
    // params in place.
    if ((image != null) && (image.width > 0) && (image.height > 0))
    {
      // scale the image to the card width, keeping its aspect ratio
      int width = HardwareUtil.screenWidth - 2 * this.horizontalPadding;
      // Example: a 400x300 image on a 1080 px screen with 30 px padding gives width 1020 and
      // height 300*1020/400 = 765.
      int height = (int)((float)(image.height * width) / image.width);
      this.imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
      this.imageView.setImageSize(width, height);
      this.imageView.setImageUrl(image.url);
    }
    else
    {
      this.imageView.setImageUrl(null);
    }
    // The footer is bound in both branches, so its text and buttons update even when there is no
    // image.
    this.footer.bind(humorousArticle);
  }

  public final void setLongClickListener(View.OnLongClickListener listener)
  {
    if (this.imageView != null)
      this.imageView.setGifLongClickListener(listener);
  }

  @Override
  public final void unbind()
  {
    if (this.imageView != null)
      this.imageView.turnOff();
  }

  @Override
  public final int getCardType()
  {
    return CardTypes.CARD_TYPE_HUMOROUS_IMAGE;
  }

  @Override
  public final void autoPlayGif()
  {
    if (this.imageView != null)
      this.imageView.startLoad();
  }

  @Override
  public final void autoTurnOffGif()
  {
    if (this.imageView != null)
      this.imageView.turnOff();
  }

  @Override
  public final boolean isPlayable()
  {
    // True once initViews has created the image view. The click listeners read this through
    // IGifAutoPlayable to set KEY_NOT_PLAYABLE.
    return this.imageView != null;
  }

  @Override
  public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2)
  {
    boolean handled;
    switch (actionId)
    {
    case 550:
      // With null params or no bound article there is no break here, so control falls through to
      // the default branch and the superclass handles action 550.
      if ((actionParams != null) && (this.boundArticle != null))
      {
        actionParams.put(ParamKeys.KEY_ARTICLE_ID, this.boundArticle.getId());
        actionParams.put(ParamKeys.KEY_IMAGE_VIEW, this.imageView);
        HumorousLoadingImageView loadingImageView = this.imageView;
        // Stored switch that defaults to on when nothing has been saved.
        boolean danmakuSwitchOn = DeviceStore.getBoolean("E281D1972AFB8A1617E0704885BAE79F", true);
        String danmakuParam = UcParamService.getInstance().getUcParam("enable_danmaku");
        // the overlay is attached only when both the local switch and the "enable_danmaku" param are on
        if (danmakuSwitchOn && StringUtils.equals(danmakuParam, "1"))
        {
          // Detached first because ViewGroup.addView rejects a child that already has a parent.
          if ((loadingImageView.loadingAnimView.getParent() instanceof ViewGroup))
            loadingImageView.removeView(loadingImageView.loadingAnimView);
          loadingImageView.loadingAnimView.setVisibility(0);
          // Added last, so the overlay fills the image view and draws above its other children.
          loadingImageView.addView(loadingImageView.loadingAnimView, new FrameLayout.LayoutParams(-1, -1));
        }
        // Once the params are filled, the observer handles 550, not the superclass.
        handled = this.observer.handleAction(actionId, actionParams, actionParams2);
        break;
      }
    default:
      handled = super.handleAction(actionId, actionParams, actionParams2);
      break;
    }
    return handled;
  }

  public final void clearImage()
  {
    if (this.imageView != null)
      this.imageView.stopLoadingAnimation();
  }
}
