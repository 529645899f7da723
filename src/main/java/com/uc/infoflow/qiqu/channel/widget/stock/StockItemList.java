/*
 * Lays out up to maxItems stock quote views side by side and fills them from a StockArticle.
 * bindStocks grows or shrinks the child views to match the number of stocks, writes each stock's
 * fields into its view, and gives each view a fresh click listener that reports to observer. Child
 * views are reused across binds, so a field that a new stock leaves empty keeps the text from the
 * previous bind.
 */
package com.uc.infoflow.qiqu.channel.widget.stock;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.StockInfo;
import com.uc.application.infoflow.model.bean.channelarticles.StockArticle;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.List;

public final class StockItemList extends LinearLayout {
   /**
    * Caps the number of item views: with five stocks, only the first three are shown.
    */
   private int maxItems = 3;
   final IUiObserver observer;

   public StockItemList(Context context, IUiObserver observer) {
      super(context);
      this.observer = observer;
      this.setOrientation(0);
   }

   public final void bindStocks(StockArticle article) {
      if (article == null) {
         this.removeAllViews();
      } else {
         List stocks = article.getStocks();
         if (stocks != null && stocks.size() > 0) {
            // With no children yet, one view is added first so the diff below starts from one; for
            // example, 5 stocks on an empty list give count = min(5, 3) = 3 and diff = 3 - 1 = 2,
            // so two more views are added.
            if (this.getChildCount() == 0) {
               this.addView(this.createItemView());
            }

            int childCount = this.getChildCount();
            int count = Math.min(stocks.size(), this.maxItems);
            int diff = count - childCount;
            if (diff > 0) {
               for (int i = 0; i < diff; ++i) {
                  // New views go in at index 0 and surplus ones are removed from index 0, so the
                  // views that stay keep their slots at the end; each child has weight 1, so the
                  // row splits its width evenly.
                  this.addView(this.createItemView(), 0);
               }
            } else if (diff < 0) {
               this.removeViews(0, -diff);
            }

            for (int position = 0; position < count; ++position) {
               StockItemView itemView = (StockItemView) this.getChildAt(position);
               StockInfo stock = (StockInfo) stocks.get(position);
               if (itemView != null && stock != null) {
                  String name = stock.name;
                  String index = stock.index;
                  String changeIndex = stock.changeIndex;
                  String changePercent = stock.changePercent;
                  if (!StringUtils.isEmpty(name)) {
                     itemView.nameView.setText(name);
                  }

                  if (!StringUtils.isEmpty(index)) {
                     itemView.indexView.setText(index);
                  }

                  if (!StringUtils.isEmpty(changeIndex)) {
                     itemView.changeView.setText(changeIndex);
                     // A leading "+" marks a rising stock, which switches the item's colors
                     boolean rising = changeIndex.startsWith("+");
                     if (itemView.rising != rising) {
                        itemView.rising = rising;
                        itemView.onThemeChange();
                     }
                  }

                  if (!StringUtils.isEmpty(changePercent)) {
                     itemView.percentView.setText(changePercent);
                  }

                  itemView.setOnClickListener(new StockItemClickListener(this, stock, position));
               }
            }
         } else {
            this.removeAllViews();
         }
      }

   }

   private StockItemView createItemView() {
      LayoutParams params = new LayoutParams(-1, -2, 1.0F);
      StockItemView itemView = new StockItemView(this.getContext());
      itemView.setLayoutParams(params);
      return itemView;
   }
}
