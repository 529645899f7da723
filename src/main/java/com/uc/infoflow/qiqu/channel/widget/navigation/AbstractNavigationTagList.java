/*
 * Horizontal row of at most maxCount link tags. setItems filters the cards through isDisplayable,
 * then grows or shrinks the children to the needed count by adding or removing at the front, so
 * the view created first stays last; subclasses build, style and bind the item views.
 */
package com.uc.infoflow.qiqu.channel.widget.navigation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航标签列表基类。
 */
public abstract class AbstractNavigationTagList extends LinearLayout {
    int maxCount = 4;
    private List allItems = null;
    IUiObserver observer;

    public AbstractNavigationTagList(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        setOrientation(HORIZONTAL);
    }

    public final void setItems(List items) {
        // Null or empty input clears the row just like a list whose cards all fail isDisplayable.
        if (items == null || items.size() <= 0) {
            allItems = null;
        } else {
            allItems = new ArrayList();
            int itemsCount = items.size();
            for (int i = 0; i < itemsCount; i++) {
                // Each element must be a LinkCard; anything else throws ClassCastException here.
                LinkCard card = (LinkCard) items.get(i);
                if (isDisplayable(card)) {
                    allItems.add(card);
                }
            }
        }
        if (allItems == null || allItems.size() <= 0) {
            removeAllViews();
            return;
        }

        if (getChildCount() == 0) {
            // true marks the first-created view, which later additions push to the end of the row.
            View firstView = createItemView(true);
            addView(firstView);
        }

        // 根据数据条数确定视图数量
        int childCount = getChildCount();
        // Example: with no children and three displayable cards, one first view is made, delta is
        // 2, and two views go in before it; a later call with one card removes the two front views
        // and keeps the first.
        int count = Math.min(allItems.size(), maxCount);
        int delta = count - childCount;
        if (delta > 0) {
            for (int i = 0; i < delta; i++) {
                View view = createItemView(false);
                addView(view, 0);
            }
        } else if (delta < 0) {
            removeViews(0, -delta);
        }

        // 绑定数据
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            LinkCard card = (LinkCard) allItems.get(i);
            bindItem(view, card);
            if (view != null && card != null) {
                // A fresh listener on each call carries the card and its index.
                view.setOnClickListener(new NavigationClickListener(this, card, i));
            }
        }
    }

    protected void bindItem(View view, LinkCard card) {
    }

    public final void onThemeChanged() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            applyTheme(view);
        }
    }

    public abstract void applyTheme(View view);

    public abstract boolean isDisplayable(LinkCard linkCard);

    public abstract View createItemView(boolean z);
}
