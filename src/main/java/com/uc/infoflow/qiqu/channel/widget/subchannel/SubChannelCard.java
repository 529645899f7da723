/*
 * Feed card showing one row of tappable keyword chips taken from an article's hyperlinks, with an
 * optional delete button at the right. initViews builds the row inside a RelativeLayout and caches
 * the text size, per-word spacing and usable row width. bind clears everything and re-adds the
 * row. When the article allows dislikes, bind also re-adds the delete button. It then adds as many
 * chips as countFittingWords estimates will fit and reapplies theme styling. Each chip opens its
 * link through WordClickListener.
 */
package com.uc.infoflow.qiqu.channel.widget.subchannel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.auto.theme.ThemeImageView;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class SubChannelCard extends AbstractInfoFlowCard {
  private RelativeLayout wordContainer;
  /**
   * Holds the chips added by the latest bind, so onThemeChanged can restyle them.
   */
  private ArrayList wordViews;
  private ThemeImageView deleteButton;
  private LinearLayout wordRow;
  /**
   * Width budget for the row's words, set once from the device width.
   */
  private int maxRowWidth;
  private int wordTextSize;
  private int wordSpacing;

  public SubChannelCard(Context context) {
    super(context);
  }

  public final void initViews(Context context) {
    wordRow = new LinearLayout(context);
    wordRow.setOrientation(LinearLayout.HORIZONTAL);
    wordContainer = new RelativeLayout(context);
    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    // 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL.
    relativeLayoutParams.addRule(9);
    relativeLayoutParams.addRule(15);
    wordRow.setLayoutParams(relativeLayoutParams);
    FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(-1, -2);
    int padding = (int) ResTools.getDimen(R.dimen.infoflow_subchannel_card_top_margin);
    wordRow.setPadding(0, padding, 0, padding);
    // 51 is Gravity.TOP | Gravity.LEFT.
    cardParams.gravity = 51;
    int itemPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
    cardParams.leftMargin = itemPadding;
    cardParams.rightMargin = itemPadding;
    addView(wordContainer, cardParams);
    wordTextSize = (int) ResTools.getDimen(R.dimen.commen_textsize_13dp);
    wordSpacing = (int) ResTools.getDimen(R.dimen.infoflow_subchannel_word_right_margin)
      + (int) ResTools.getDimen(R.dimen.infoflow_subchannel_word_padding) *  2;
    // For example, a device width of 1080 with an item padding of 30 gives 990.
    maxRowWidth = HardwareUtil.getDeviceWidth() - itemPadding * 3;
    wordViews = new ArrayList();
    onThemeChanged();
  }

  public final void onThemeChanged() {
    super.onThemeChanged();
    // wordViews is null until initViews has run, so theme calls made earlier do nothing.
    if (wordViews != null) {
      for (WordTextView wordView : (ArrayList<WordTextView>) wordViews) {
        if (wordView != null) {
          wordView.setTextColor(ResTools.getColor("default_grayblue"));
          int fillColor = ResTools.getColor("default_gray50");
          Theme theme = ThemeManager.getInstance().currentTheme;
          int strokeColor = Theme.getColor(0);
          int shadowColor = ResTools.getColor("default_gray10");
          int cornerRadius = (int) ResTools.getDimen(R.dimen.infoflow_subchannel_round_radius);
          Drawable drawable =
            CustomizedUiUtils.getRoundCornerRectDrawable(fillColor, strokeColor,
              shadowColor, cornerRadius);
          wordView.setBackgroundDrawable(drawable);
          int wordPadding = (int) ResTools.getDimen(R.dimen.infoflow_subchannel_word_padding);
          wordView.setPadding(wordPadding, 0, wordPadding, 0);
        }
      }
      if (deleteButton != null) {
        deleteButton.setBackgroundDrawable(
            ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
      }
    }
  }

  public final void bind(int position, BaseChannelArticle article) {
    if (article instanceof Article) {
      setArticle(article);
      long fetchTime = article.getFetchTime();
      ArticleBase actualArticle = (Article) article;
      List linkList = actualArticle.getContent().hyperlinks;
      // This also removes the delete button. The row is re-added first and the button after it, so
      // both children come back on every bind.
      wordContainer.removeAllViews();
      wordContainer.addView(wordRow);
      wordRow.removeAllViews();
      wordViews.clear();
      // The button appears only when the content does not hide it and dislikes are enabled.
      if (!actualArticle.getContent().hideDeleteButton && actualArticle.getContent().enableDislike) {
        RelativeLayout container = wordContainer;
        // The button is created on the first bind that shows it, and later binds re-add the same
        // instance with a listener for the article bound now.
        if (deleteButton == null) {
          deleteButton = new InfoflowCardDeleteButton(getContext(), new DeleteButtonDataSource(this));
          deleteButton.setThemeBackground(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
          deleteButton.setAlpha(0.15f);
          int[] iconSize = InfoFlowUtils.getDeleteIconSizes();
          RelativeLayout.LayoutParams iconParams =
            new RelativeLayout.LayoutParams(iconSize[0], iconSize[1]);
          iconParams.addRule(11);
          iconParams.addRule(15);
          deleteButton.setLayoutParams(iconParams);
        }
        // The listener is replaced on each bind, so a recycled card acts on the article bound now.
        deleteButton.setOnClickListener(createClickListener(getArticle()));
        container.addView(deleteButton);
      }
      // Space for the icon is reserved whenever dislikes are enabled, regardless of
      // hideDeleteButton.
      int visibleWordCount = countFittingWords(linkList, actualArticle.getContent().enableDislike);
      for (int index = 0; index < visibleWordCount; index++) {
        String cardTitle = ((LinkCard) linkList.get(index)).title;
        // Empty titles get no chip but still count toward visibleWordCount, and index stays the
        // link's position in the list.
        if (!StringUtils.isEmpty(cardTitle)) {
          WordTextView wordView = new WordTextView(getContext(), index, fetchTime,
            cardTitle, ((LinkCard) linkList.get(index)).url);
          wordRow.addView(wordView);
          wordViews.add(wordView);
        }
      }
      // Styling runs after the chips are added, because WordTextView sets no colors or background
      // itself.
      onThemeChanged();
      cardVisible = false;
    }
  }

  public final void unbind() {
  }

  public final int getCardType() {
    return CardTypes.SUB_CHANNEL;
  }

  /**
   * Returns how many leading links fit. A link is counted only while the running estimate stays
   * below maxRowWidth, and the first link that reaches it is left out. For example, with text size
   * 39, spacing 40 and a budget of 990, four-character full-width titles cost 196 each. The sums
   * run 196, 392, 588, 784 and 980, then 1176 at index 5, so 5 words are shown.
   */
  private int countFittingWords(List linkCardList, boolean dislikeButtonVisible) {
    int totalWidth = 0;
    if (dislikeButtonVisible) {
      totalWidth = InfoFlowUtils.getDeleteIconSizes()[0] + 0;
    }
    final int START_OFFSET = 0;
    for (int index = START_OFFSET; index < linkCardList.size(); index++) {
      String cardTitle = ((LinkCard) linkCardList.get(index)).title;
      float columnCount;
      if (!StringUtils.isEmpty(cardTitle)) {
        float textWidthAccumulator = 0;
        for (int charIndex = START_OFFSET; charIndex < cardTitle.length(); charIndex++) {
          String character = cardTitle.substring(charIndex, charIndex + 1);
          // Digits and Latin letters take half the width of other characters.
          if (!Pattern.matches("[0-9]*", character)
              && !Pattern.matches("[a-zA-Z]", character)) {
            textWidthAccumulator += 1;
          } else {
            // Half widths are rounded at the end, so "abc" counts 1.5 and Math.round makes it 2
            // columns.
            textWidthAccumulator = (float)(textWidthAccumulator + 0.5d);
          }
        }
        columnCount = textWidthAccumulator;
      } else {
        columnCount = 0;
      }
      // An empty title still adds wordSpacing to the total.
      totalWidth += Math.round(columnCount) * wordTextSize + wordSpacing;
      if (totalWidth < maxRowWidth) {
        continue;
      } else {
        return index;
      }
    }
    // Every link fits, including when the list is empty.
    return linkCardList.size();
  }

  /**
   * The row's word height plus the top margin twice, matching the padding initViews puts above and
   * below the row.
   */
  public final int getCardHeight() {
    return (int) (
        ResTools.getDimen(R.dimen.infoflow_subchannel_word_height)
        + ResTools.getDimen(R.dimen.infoflow_subchannel_card_top_margin)
        + ResTools.getDimen(R.dimen.infoflow_subchannel_card_top_margin));
  }

  /**
   * One chip: px text size, fixed word height, right margin, vertically centered, and a click
   * listener carrying the link url, position and fetch time.
   */
  final class WordTextView extends TextView {

    public WordTextView(Context context, int index, long fetchHour, String text, String url) {
      super(context);
      setTextSize(TypedValue.COMPLEX_UNIT_PX,
          ResTools.getDimen(R.dimen.commen_textsize_13dp));
      LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(-2, (int)ResTools.getDimen(R.dimen.infoflow_subchannel_word_height));
      layoutParams.rightMargin =
          (int) ResTools.getDimen(R.dimen.infoflow_subchannel_word_right_margin);
      layoutParams.gravity = Gravity.CENTER_VERTICAL;
      setLayoutParams(layoutParams);
      setGravity(Gravity.CENTER_VERTICAL);
      setText(text);
      setOnClickListener(new WordClickListener(this, SubChannelCard.this, url, index, fetchHour));
    }
  }
}
