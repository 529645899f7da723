/*
 * Shows title bar action items in one horizontal row and passes a click on any of them to the
 * listener given at construction. setActionItems rebuilds the child views and mItems together and
 * makes this bar each item's click listener; onClick forwards the clicked item, and onThemeChange
 * refreshes the icons of the items held in mItems.
 */
package com.uc.framework.ui.widget.titlebar.actionbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.framework.ui.widget.titlebar.TitleBarActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of title bar action items; a click on an item goes to the listener.
 */
public abstract class ActionBar extends LinearLayout implements View.OnClickListener {

    /** Told which item was clicked. */
    public interface ActionBarListener {
        void onActionBarItemClick(TitleBarActionItem item);
    }

    protected final ActionBarListener mListener;
    protected final List mItems = new ArrayList();

    public ActionBar(Context context, ActionBarListener listener) {
        super(context);
        mListener = listener;
        setOrientation(HORIZONTAL);
    }

    /** Replaces the items; null leaves the bar empty. */
    public void setActionItems(List items) {
        // Views and mItems are cleared together so they hold the same items; an element that is
        // not a TitleBarActionItem throws at the cast below, after earlier items were already
        // added.
        removeAllViews();
        mItems.clear();
        if (items == null) {
            return;
        }
        for (Object o : items) {
            TitleBarActionItem item = (TitleBarActionItem) o;
            item.setOnClickListener(this);
            mItems.add(item);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onThemeChange() {
        for (Object o : mItems) {
            ((TitleBarActionItem) o).updateIconTheme();
        }
    }

    @Override
    public void onClick(View v) {
        // The constructor accepts a null listener, and then clicks are dropped.
        if (mListener != null && v instanceof TitleBarActionItem) {
            mListener.onActionBarItemClick((TitleBarActionItem) v);
        }
    }
}
