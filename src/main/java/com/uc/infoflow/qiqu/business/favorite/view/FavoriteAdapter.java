/*
 * Binds a list of FavoriteItem objects to RecordItemView rows for a list view. The public items
 * list is set from outside, and while it is null the adapter reports no rows. Each new row gets
 * the adapter's shared click and long-click listeners, which reach the view callback through this
 * adapter.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.infoflow.qiqu.base.view.RecordItemView;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;

import java.util.ArrayList;

public final class FavoriteAdapter extends BaseAdapter {
    FavoriteView.IFavoriteViewCallback callback;
    /**
     * A raw list; getItem casts each element to FavoriteItem, so it must hold only those.
     */
    public ArrayList items;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private Context mContext;

    public FavoriteAdapter(Context context, FavoriteView.IFavoriteViewCallback callback) {
        this.clickListener = new com.uc.infoflow.qiqu.business.favorite.view.ItemClickListener(this);
        this.longClickListener = new com.uc.infoflow.qiqu.business.favorite.view.ItemLongClickListener(this);
        mContext = context;
        this.callback = callback;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items == null ? null : (FavoriteItem) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so rows can be told apart only by position.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // Listeners are attached only when a row is first created. Recycled rows keep them, so
        // reuse needs only a rebind.
        if (convertView == null) {
            itemView = new RecordItemView(mContext);
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
        } else {
            itemView = convertView;
        }
        FavoriteItem item = (FavoriteItem) getItem(position);
        ((RecordItemView) itemView).bindItem(item, position, false);
        return itemView;
    }
}
