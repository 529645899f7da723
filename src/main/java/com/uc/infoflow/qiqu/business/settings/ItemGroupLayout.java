/*
 * A LinearLayout that holds the four IconBadgeView items created by setItems. The other setters
 * change one item's icon, title, sub text or title color. setClickActions ties each item to an
 * action id, which ItemClickAction passes to observer. Each setter checks that items exists and is
 * large enough, so calling one before setItems has no effect.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroupLayout extends LinearLayout {

    /**
     * Receives the action ids that ItemClickAction sends when an item is tapped.
     */
    IUiObserver observer;
    public List items;

    public ItemGroupLayout(Context context, IUiObserver iuiobserver)
    {
        super(context);
        observer = iuiobserver;
    }

    public final void setClickActions(int ai[])
    {
        // Binds only when there are exactly four items. ai needs at least four entries, because
        // item i sends ai[i].
        if(items != null && 4 == items.size())
        {
            for(int i = 0; i < 4; i++)
                ((IconBadgeView)items.get(i)).setOnClickListener(new ItemClickAction(this, ai, i));

        }
    }

    public final void setItemIcon(int i, Drawable drawable)
    {
        if(items != null && items.size() > i && i >= 0 && drawable != null)
            ((IconBadgeView)items.get(i)).setIcon(drawable);
    }

    /**
     * This method and setItemTextColor always act on the second item, index 1, and need at least
     * two items.
     */
    public final void setItemSubText(String text)
    {
        if(items != null && items.size() > 1)
        {
            IconBadgeView item = (IconBadgeView)items.get(1);
            item.setSubText(text);
        }
    }

    public final void setItemText(int index, String text)
    {
        if(items != null && items.size() > index && index >= 0 && StringUtils.isNotEmpty(text))
            ((IconBadgeView)items.get(index)).setTitle(text);
    }

    public final void setItemTextColor(String text)
    {
        if(items != null && items.size() > 1)
        {
            IconBadgeView item = (IconBadgeView)items.get(1);
            // Stores the color name on the item and applies the resolved color to its title at
            // once.
            item.titleColorName = text;
            item.titleView.setTextColor(ResTools.getColor(item.titleColorName));
        }
    }

    /**
     * as, adrawable and ai must each have at least four entries. Each call starts a fresh items
     * list and adds four new views.
     */
    public final void setItems(String as[], Drawable adrawable[], int ai[])
    {
        items = new ArrayList();
        for(int i = 0; i < 4; i++)
        {
            IconBadgeView griditemview = new IconBadgeView(getContext());
            griditemview.setTitle(as[i]);
            griditemview.setIcon(adrawable[i]);
            // A badge is set only for a positive count; 0 or a negative value leaves the item
            // without one.
            if(ai[i] > 0)
                griditemview.setBadgeCount(ai[i]);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ResTools.dpToPxI(68F), ResTools.dpToPxI(56F));
            layoutparams.leftMargin = ResTools.dpToPxI(10F);
            layoutparams.rightMargin = ResTools.dpToPxI(10F);
            // 16 is Gravity.CENTER_VERTICAL. Each item is 68 × 56 dp with 10 dp on both sides, so
            // it takes 88 dp of row width.
            layoutparams.gravity = 16;
            addView(griditemview, layoutparams);
            items.add(griditemview);
        }

    }
}
