/*
 * Horizontal scroller of link items for the Olympic card. `setArticle` keeps only valid
 * `LinkCard`s from the article's hyperlinks, shows each in a reused or new `OlympicItemView`,
 * separates items with dividers and trims leftover children. The container is laid out as item,
 * divider, item and so on. Four or fewer items turn scrolling off and stretch the row to fill the
 * width. `OlympicCard` reads `container`, `itemViews` and `disabled` directly, and item clicks are
 * reported to the observer with the item's index.
 */
package com.uc.infoflow.qiqu.channel.widget.olympic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OlympicItemScrollView extends ReboundHorizontalScrollView
                               implements View.OnClickListener {
    /**
     * The scroller's only child; it alternates item views and dividers, so n items occupy 2n-1
     * children.
     */
    LinearLayout container;
    /**
     * A pool of every item view created so far, in display order; entry i is reused for item i,
     * and the list never shrinks, so views beyond the current count stay cached while detached.
     */
    List itemViews;
    
    /**
     * Valid links from the last `setArticle`, or null when there were none; `onClick` finds
     * positions in it.
     */
    private List filteredItems;
    private Context mContext;
    private final int dividerHeight;
    private IUiObserver observer;
    
    public OlympicItemScrollView(Context context, IUiObserver itemObserver) {
        super(context);
        observer = itemObserver;
        itemViews = new ArrayList();
        // Filling the viewport lets a `MATCH_PARENT` container span the full width when there are
        // too few items to scroll.
        setFillViewport(true);
        mContext = context;
        setSmoothScrollingEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        int lr_padding = ResTools.getDimenInt(R.dimen.infoflow_olympic_scrollable_item_margin);
        container.setPadding(lr_padding, 0, lr_padding, 0);
        addView(container);
        // Despite its name, this value is used as each divider's width; dividers are vertical
        // lines the height of the row.
        dividerHeight = ResTools.getDimenInt(R.dimen.list_view_divider_height);
    }

    public final void setArticle(Article article) {
        int i;
        int j;
        boolean flag;
        LinearLayout.LayoutParams itemParams;
        int childCount;
        List items;
        if (article != null && filteredItems == article.getSecondaryInfo().hyperlinks) 
            return;
            
        if (article == null) {
            items = null;
        } else {
            items = article.getSecondaryInfo().hyperlinks;
            // A null or empty hyperlink list yields zero items, which clears the container.
            if (items == null || items.size() <= 0) {
                items = null;
            } else {
                List linkCards = new ArrayList();
                for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                    LinkCard linkCard = (LinkCard)iter.next();
                    // Only non-null cards passing `isValid(true, false)` are kept, so indexes
                    // refer to the filtered list, not the raw one.
                    if (linkCard != null && linkCard.isValid(true, false)) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                    if (flag) {
                        linkCards.add(linkCard);
                    }
                }
                
                items = linkCards;
            }
        }
        filteredItems = items;
        
        childCount = filteredItems == null ? 0 : filteredItems.size();
        // For example, 4 items set `disabled` and make the container `MATCH_PARENT` so the weights
        // share the width, while 5 items keep scrolling with a `WRAP_CONTENT` row.
        if (childCount <= 4) {
             flag = true;
        } else {
             flag = false;
        }
        disabled = flag;
        
        requestDisallowInterceptTouchEvent(disabled);

        ((FrameLayout.LayoutParams)container.getLayoutParams()).width = disabled ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        
        // Each item is a 4.5th of the window width; for example, a 1080 px window gives 240 px
        // items, so a partial fifth item shows when scrolling. All items share this one params
        // object.
        int itemWidth = (int)((float)HardwareUtil.windowWidth / 4.5F);
        itemParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT, 1.0F);

        // reusableCount is how many views can be reused. lastChildIndex is the index of the child
        // that ended the container before this pass, used to spot an item that now needs a
        // trailing divider.
        int reusableCount = itemViews.size();
        int lastChildIndex = container.getChildCount() - 1;
        OlympicItemView itemView;
        for (i = 0; i < childCount; i++) {
            if (i < reusableCount) {
                itemView = (OlympicItemView)itemViews.get(i);
            } else {
                itemView = new OlympicItemView(mContext);
                itemView.setOnClickListener(this);
                itemViews.add(itemView);
            }
            
            // A view not yet in the container is appended, followed by a divider unless it is the
            // last item. A view that was the last child before this pass but is no longer last
            // gets a trailing divider. For example, 2 items growing to 3: item1 sits at index 2,
            // the old last child, so a divider is appended after it and item2 follows.
            j = container.indexOfChild(itemView);
            if (j < 0) {
                container.addView(itemView, itemParams);
                if (i < childCount - 1) {
                    container.addView(createDivider(), dividerHeight, LayoutParams.MATCH_PARENT);
                }
            } else if (j == lastChildIndex && i < childCount - 1) {
                container.addView(createDivider(), dividerHeight, LayoutParams.MATCH_PARENT);
            }

            // Reused and new views are both rebound, and setting the params again applies the
            // current item width.
            LinkCard linkCard = (LinkCard)filteredItems.get(i);
            itemView.item = linkCard;
            itemView.image.setImageUrl(linkCard.iconUrl);
            itemView.title.setText(linkCard.title);
            itemView.setLayoutParams(itemParams);
        }
        
        // items and the dividers between them; drop anything beyond that
        j = container.getChildCount();
        // Keeps 2n-1 children, or 0 when n is 0, and removes the rest from the end. For example, 3
        // items shrinking to 2 leave 5 children, so indices 4 and 3 are removed; the removed item
        // views stay pooled in `itemViews`.
        i = Math.max(childCount * 2 - 1, 0);
        for (; j > i; j--) {
            container.removeViewAt(j - 1);
        }
    }

    /**
     * A plain view filled gray; the caller gives it its size when adding it.
     */
    private View createDivider() {
        View divider = new View(mContext);
        divider.setBackgroundColor(ResTools.getColor("default_gray10"));
        return divider;
    }

    @Override
    public final void onClick(View view) {
        if (!(view instanceof OlympicItemView)) {
            return;
        }
        OlympicItemView itemView = (OlympicItemView)view;
        LinkCard clickedCard = itemView.item;
        
        if (observer != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.TITLE, clickedCard.title);
            params.put(ParamKeys.URL, clickedCard.url);
            params.put(ParamKeys.INDEX, filteredItems.indexOf(clickedCard));
            observer.handleAction(100, params, null);
            params.recycle();
        }
    }

    /**
     * A vertical cell with a square icon above a single-line title; `item` holds the `LinkCard`
     * that `setArticle` last bound to it.
     */
    final class OlympicItemView extends LinearLayout {
        LinkCard item;
        NetImageWrapper image;
        TextView title;

        OlympicItemView(Context context) {
            super(context);

            final int iconSize;
            LinearLayout.LayoutParams layoutParams;
            
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);
            
            image = new NetImageWrapper(context);
            iconSize = ResTools.getDimenInt(R.dimen.infoflow_olympic_scrollable_icon_height);
            image.setBitmapSize(iconSize, iconSize);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            
            layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            layoutParams.leftMargin = layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_olympic_scrollable_item_lr_margin);
            layoutParams.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_olympic_scrollable_item_margin);
            addView(image, layoutParams);
            
            title = new TextView(context);
            title.setSingleLine();
            title.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_olympic_scrollable_item_text_size));
            addView(title, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
            // Theming at construction gives new cells current colours before any theme change
            // occurs.
            onThemeChange();
        }
        
        final void onThemeChange() {
            image.onThemeChange();
            
            int blueColor = ResTools.getColor("default_grayblue");
            int[][] states = {
                new int[] { android.R.attr.state_pressed },
                new int[] { }
            };
            // The pressed state uses the same colour with alpha cut from `0xFF` to `0x7F`, about
            // half opacity; it comes first because the empty state set matches everything.
            int[] colors = {
                (blueColor & 0x7FFFFFFF),
                blueColor
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            title.setTextColor(colorStateList);
        }
    }
}
