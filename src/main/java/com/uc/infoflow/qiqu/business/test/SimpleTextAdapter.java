/*
 * Shows a list of strings as text rows, one grey-blue TextView per item. New views get a shared
 * full-width, wrap-height layout and 50-pixel padding. Recycled views keep those and only get a
 * new colour and new text.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;

import java.util.ArrayList;

public final class SimpleTextAdapter extends BaseAdapter {
    private Context mContext;
    private AbsListView.LayoutParams layoutParams;
    /**
     * Each item must be a CharSequence, because getView casts it. The list is held rather than
     * copied, so changes to it need notifyDataSetChanged.
     */
    private ArrayList items;

    public SimpleTextAdapter(Context context, ArrayList items) {
        this.items = items;
        this.mContext = context;
        this.layoutParams = new AbsListView.LayoutParams(-1, -2);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (convertView == null) {
            itemView = new TextView(this.mContext);
            itemView.setLayoutParams(this.layoutParams);
            // The padding is set in raw pixels, so it looks smaller on denser screens.
            itemView.setPadding(50, 50, 50, 50);
        } else {
            itemView = convertView;
        }
        TextView textView = (TextView) itemView;
        textView.setTextColor(ResTools.getColor("default_grayblue"));
        textView.setText((CharSequence) this.items.get(position));
        return itemView;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
