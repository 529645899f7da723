/*
 * Stacks the favorites list and an empty placeholder in one frame, both at full size, with the
 * placeholder hidden at first. The adapter gets the callback passed in, so row clicks reach it.
 * Theme changes pass down to both children, and scroll listeners go to the inner list.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.UICallBacks;
import com.uc.infoflow.qiqu.base.view.RecordItemView;
import com.uc.infoflow.qiqu.business.account.personal.IScrollListener;

import java.util.ArrayList;

public final class FavoriteView extends FrameLayout implements IScrollListener {
    private FavoriteView.IFavoriteViewCallback callback;
    public FavoriteListView listView;
    public ArrayList items;
    public FavoriteAdapter adapter;
    public EmptyView emptyView;
    public boolean emptyShown;

    public FavoriteView(Context context, IFavoriteViewCallback callback) {
        super(context);
        this.callback = callback;
        listView = new FavoriteListView(getContext());
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(-1, -1);
        addView(listView, listParams);
        // The adapter shares this view's callback, so row clicks and long clicks end up in it.
        adapter = new FavoriteAdapter(getContext(), this.callback);
        listView.setAdapter(adapter);
        emptyView = new EmptyView(getContext());
        FrameLayout.LayoutParams emptyParams = new FrameLayout.LayoutParams(-1, -1);
        emptyParams.gravity = 17;
        // Added after the list, so the FrameLayout draws the placeholder on top when it is
        // visible.
        addView(emptyView, emptyParams);
        emptyView.setVisibility(View.GONE);
        onThemeChange();
    }

    public final void onThemeChange() {
        if (emptyView != null) {
            emptyView.onThemeChange();
        }
        if (listView != null) {
            listView.onThemeChange();
        }
        setBackgroundColor(ResTools.getColor("default_white"));
    }

    public static void clear() {}

    public final void showEmptyView() {
        // Only the placeholder's visibility changes; the list underneath stays as it is.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // A null listener is ignored, so the list keeps its current listener instead of having it
        // cleared.
        if (listener != null) {
            listView.setOnScrollListener(listener);
        }
    }

    public interface IFavoriteViewCallback extends UICallBacks {
        void onItemClick(RecordItemView param1);

        void onItemLongClick(RecordItemView param1);

        void onTabChanged(boolean param1);
    }
}
