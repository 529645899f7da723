/*
 * Builds a two-row toolbar from a ListInfo's IconConfig entries and passes taps on its items to a
 * listener. setData stores the data and rebuilds. Each entry's jumpTarget picks a holder class:
 * favorite, share, add-comment or go-to-comment. That holder gets a default icon when the entry
 * has none, and this toolbar becomes its click listener. The holders are kept through weak
 * references in mItems, so setTipMessage and setFavoriteSelected can later find the first holder
 * of a given kind. onClick forwards any item tap to itemClickListener with the fixed codes 1001
 * and 0.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.playback.AudioPlaybackObserver;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.IconConfig;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.ListInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BottomToolbar extends LinearLayout implements View.OnClickListener {
    public OnItemClickListener itemClickListener;
    AudioPlaybackObserver stats;
    private LinearLayout bottomRow;
    public LinearLayout topRow;
    private ListInfo toolbarData;
    /**
     * Weak references to the holders made by the last build, cleared at each rebuild; an entry
     * whose holder was collected returns null from get(), and the instanceof checks in the lookups
     * then skip it.
     */
    ArrayList mItems;

    public BottomToolbar(Context context) {
        super(context);
        setDividerDrawable(null);
        mItems = new ArrayList(1);
        // Neither call has anything to act on yet: bottomRow and toolbarData are both null, so no
        // item views exist until setData runs.
        updateBackground();
        buildLayout();
    }

    /**
     * Creates the observer on the first call and returns that same instance on every later call.
     */
    public final AudioPlaybackObserver getStats() {
        if (stats == null) {
            stats = new AudioPlaybackObserver();
        }
        return stats;
    }

    /**
     * Does nothing without data. Otherwise topRow is added full width and wrap-height but gets no
     * children here. bottomRow has the fixed toolbar height and holds, from left to right, any
     * add-comment items and then the other_ll group with the rest.
     */
    private void buildLayout() {
        MenuItemHolder itemHolder;
        if (toolbarData != null && toolbarData.items != null) {
            removeAllViewsInLayout();
            mItems.clear();
            // Vertical, so topRow sits above bottomRow.
            setOrientation(LinearLayout.VERTICAL);
            topRow = new LinearLayout(getContext());
            addView(topRow, new LayoutParams(-1, -2));
            bottomRow = new LinearLayout(getContext());
            LayoutParams bllp = new LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_toolbar_height));
            bllp.gravity = Gravity.CENTER;
            bottomRow.setGravity(Gravity.CENTER_HORIZONTAL);
            // other_ll starts as match-parent on both axes, so when there is no comment item the
            // remaining icons are centered across the whole row.
            LinearLayout other_ll = new LinearLayout(getContext());
            LayoutParams other_ll_lp = new LayoutParams(-1, -1);
            other_ll_lp.gravity = Gravity.CENTER;
            other_ll.setGravity(Gravity.CENTER_HORIZONTAL);
            // A null entry or an unknown jumpTarget leaves itemHolder null and the entry is
            // skipped; matching ignores case, so "Share_Item" also takes the share branch.
            for (IconConfig item2 : (List<IconConfig>) toolbarData.items) {
                if (item2 == null) {
                    itemHolder = null;
                } else if ("favo_item".equalsIgnoreCase(item2.jumpTarget)) {
                    itemHolder = new FavoriteToolbarItem(getContext());
                    itemHolder.setOnClickListener(this);
                    if (item2.getIconDrawable() == null) {
                        item2.setIconInfo("picviewer_collect.png", "default_grayblue");
                    }
                    itemHolder.setItem(item2);
                } else if ("share_item".equalsIgnoreCase(item2.jumpTarget)) {
                    // A widget already attached to the config is reused rather than building a new
                    // view.
                    if (item2.widget == null) {
                        itemHolder = new ShareToolbarItem(getContext());
                    } else {
                        itemHolder = item2.widget;
                    }
                    itemHolder.setOnClickListener(this);
                    if (item2.getIconDrawable() == null) {
                        item2.setIconInfo("share_icon_dark.png", "default_grayblue");
                    }
                    itemHolder.setItem(item2);
                    itemHolder.updateIcon();
                } else if ("add_comment_item".equalsIgnoreCase(item2.jumpTarget)) {
                    if (item2.widget == null) {
                        itemHolder = new CommentToolbarItem(getContext());
                    } else {
                        itemHolder = item2.widget;
                    }
                    itemHolder.setOnClickListener(this);
                    itemHolder.setItem(item2);
                } else if ("goto_comment_id".equalsIgnoreCase(item2.jumpTarget)) {
                    itemHolder = new CommentItemHolder(getContext());
                    if (item2.getIconDrawable() == null) {
                        item2.setIconInfo("infoflow_toolbar_comment.png", "default_grayblue");
                    }
                    itemHolder.setOnClickListener(this);
                    itemHolder.setItem(item2);
                } else {
                    itemHolder = null;
                }
                if (itemHolder != null) {
                    // itemHolder is typed MenuItemHolder, so every holder created above is tracked
                    // here.
                    if (itemHolder instanceof MenuItemHolder) {
                        mItems.add(new WeakReference(itemHolder));
                    }
                    itemHolder.setOnClickListener(this);
                    // An add-comment item goes straight into bottomRow with weight 1 and takes the
                    // width that other_ll leaves free. other_ll switches to wrap-content with side
                    // margins so it no longer claims the whole row. Because other_ll is appended
                    // only after the loop, comment items always sit to its left, whatever their
                    // order in the list.
                    if (itemHolder instanceof CommentToolbarItem) {
                        other_ll_lp.width = -2;
                        other_ll_lp.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_ll_leftmargin);
                        other_ll_lp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_ll_rightmargin);
                        LayoutParams lp = new LayoutParams(-2, ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_height));
                        lp.gravity = Gravity.CENTER;
                        lp.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_leftmargin);
                        lp.weight = 1.0f;
                        bottomRow.addView(itemHolder, lp);
                    } else if (itemHolder instanceof CommentItemHolder) {
                        // The go-to-comment holder gets a fixed width and height from dimens,
                        // unlike the wrap-content icons in the branch below.
                        LayoutParams item_final_lp = new LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_tips_width), ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_tips_height));
                        item_final_lp.gravity = Gravity.CENTER;
                        item_final_lp.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_tips_leftmargin);
                        item_final_lp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_tips_rightmargin);
                        other_ll.addView(itemHolder, item_final_lp);
                    } else {
                        LayoutParams item_final_lp = new LayoutParams(-2, -2);
                        item_final_lp.gravity = Gravity.CENTER;
                        item_final_lp.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_leftmargin);
                        item_final_lp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_rightmargin);
                        other_ll.addView(itemHolder, item_final_lp);
                    }
                }
            }
            bottomRow.addView(other_ll, other_ll_lp);
            addView(bottomRow, bllp);
        }
    }

    /**
     * With null data or null items the views are removed but buildLayout returns early, so mItems
     * still holds the previous holders.
     */
    public final void setData(ListInfo listInfo) {
        toolbarData = listInfo;
        removeAllViewsInLayout();
        buildLayout();
    }

    /**
     * Sets the count text on the first live CommentItemHolder and refreshes it; an empty or null
     * tip changes nothing, and any later comment holders are left as they are.
     */
    public final void setTipMessage(String tip) {
        if (!StringUtils.isEmpty(tip)) {
            Iterator it = mItems.iterator();
            while (it.hasNext()) {
                WeakReference item = (WeakReference) it.next();
                if (item.get() instanceof CommentItemHolder) {
                    CommentItemHolder ctv = (CommentItemHolder) item.get();
                    if (!StringUtils.isEmpty(tip)) {
                        ctv.commentCount = tip;
                        ctv.refresh();
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Acts on the first live FavoriteToolbarItem only. The pulse starts only when selecting with
     * animate true, so deselecting never animates. Without a favorite item the call has no effect.
     */
    public final void setFavoriteSelected(boolean selected, boolean animate) {
        Iterator it = mItems.iterator();
        while (it.hasNext()) {
            WeakReference item = (WeakReference) it.next();
            if (item.get() instanceof FavoriteToolbarItem) {
                FavoriteToolbarItem ih = (FavoriteToolbarItem) item.get();
                ih.setSelected(selected);
                if (selected && animate) {
                    ih.animHelper.start();
                }
                return;
            }
        }
    }

    /**
     * Colors the bottom row only once it exists, so a call before the first build with data has no
     * effect.
     */
    final void updateBackground() {
        if (bottomRow != null) {
            bottomRow.setBackgroundColor(ResTools.getColor("default_white"));
        }
    }

    @Override
    public final void onClick(View view) {
        // Views that are not MenuItemHolder instances are ignored, and so is any tap while no
        // listener is set.
        if ((view instanceof MenuItemHolder) && itemClickListener != null) {
            itemClickListener.itemOnClick(1001, 0, view);
        }
    }
}
