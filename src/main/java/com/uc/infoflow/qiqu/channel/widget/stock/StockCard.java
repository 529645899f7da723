/*
 * Shows a horizontal row of up to three stock quotes with a last-update line beneath, as one
 * info-flow card of type STOCK. initViews builds a vertical container holding a StockItemList and
 * the time TextView, and it must run before bind, which fills both from a StockArticle. The card
 * passes itself to the list as its IUiObserver, so taps on a stock arrive at this card.
 * onThemeChanged re-colors every stock item and the time text.
 */
package com.uc.infoflow.qiqu.channel.widget.stock;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.StockArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.TimeFormatUtil;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class StockCard extends AbstractInfoFlowCard {
   private LinearLayout container;
   private StockItemList stockList;
   private TextView timeView;

   public StockCard(Context context) {
      super(context);
   }

   @Override
   public final void onThemeChanged() {
      super.onThemeChanged();
      // Every child of the list is a StockItemView, because the list adds views only through its
      // own createItemView, so the cast holds.
      if (this.stockList != null) {
         StockItemList list = this.stockList;
         int childCount = list.getChildCount();

         for (int i = 0; i < childCount; ++i) {
            ((StockItemView) list.getChildAt(i)).onThemeChange();
         }
      }

      if (this.timeView != null) {
         this.timeView.setTextColor(ResTools.getColor("default_gray50"));
      }

      // Color 0 is fully transparent, so the card shows whatever lies behind it under any theme.
      this.setBackgroundColor(0);
   }

   @Override
   public final void initViews(Context context) {
      this.container = new LinearLayout(context);
      this.container.setOrientation(1);
      int horizontalPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
      int bottomPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
      // Horizontal padding goes on the card and bottom padding on the inner container, so the
      // update line sits bottomPadding above the card's bottom edge.
      this.setPadding(horizontalPadding, 0, horizontalPadding, 0);
      this.container.setPadding(0, 0, 0, bottomPadding);
      this.addView(this.container, -1, -2);
      this.stockList = new StockItemList(context, this);
      this.container.addView(this.stockList, -1, -2);
      this.timeView = new TextView(this.getContext());
      this.timeView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_stock_name_size));
      this.timeView.setSingleLine();
      this.timeView.setEllipsize(TextUtils.TruncateAt.END);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
      this.container.addView(this.timeView, params);
      this.cardVisible = false;
   }

   @Override
   public final void unbind() {
   }

   @Override
   public final void bind(int position, BaseChannelArticle article) {
      // Both views are created only in initViews, so binding before it, or with a non-stock
      // article, throws; the message gives the article's card type, or "null", next to the
      // expected STOCK type.
      if (this.stockList == null || this.timeView == null || article == null || !(article instanceof StockArticle)) {
         throw new RuntimeException("Invalid card data or stock widget is null. DataType:" + (article == null ? "null" : String.valueOf(article.getCardType())) + " CardType:" + CardTypes.STOCK);
      } else {
         this.stockList.bindStocks((StockArticle) article);
         this.timeView.setText(ResTools.getUCString(R.string.infoflow_item_time_update)
               + TimeFormatUtil.formatRelativeTime(((StockArticle) article).getMaxStockValue()));
      }
   }

   @Override
   public final int getCardType() {
      return CardTypes.STOCK;
   }
}
