/*
 * Adapts a list of EmotionTabData into grid cells, adding one extra delete cell after the last
 * entry. Cells carry the emotion key as their tag, and the delete cell reports id -1. Both are
 * read by EmotionItemClickListener. A theme-change notification refreshes the cells so their icons
 * are drawn again from the current theme.
 */
package com.uc.framework.ui.widget.chatinput;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.ThemeManager;

import java.util.ArrayList;

/**
 * 表情列表的适配器，最后一项为删除按钮
 */
public final class EmotionTabAdapter extends BaseAdapter implements INotify {

    /**
     * Must be set before the adapter is used. Each entry is cast to EmotionTabData in getView.
     */
    ArrayList items;

    @Override
    public final int getCount() {
        // The extra cell is the delete button. For example, 20 emotions give 21 cells.
        return items.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions below items.size() use the position as their id. The delete cell gets -1,
        // which the click listener checks.
        return position < items.size() ? (long) position : -1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Each cell is a full-width frame 64dp high, holding the icon centred (gravity 17).
        FrameLayout layout = new FrameLayout(parent.getContext());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, ResTools.dpToPxI(64.0f));
        layout.setLayoutParams(lp);
        imageView = new ImageView(parent.getContext());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2, -2);
        flp.gravity = 17;
        layout.addView(imageView, flp);

        String icon = "";
        if (position < items.size()) {
            icon = ((EmotionTabData) items.get(position)).iconName;
            // The key placed in the tag is what the click listener passes to onEmotionSelect.
            layout.setTag(((EmotionTabData) items.get(position)).key);
        } else {
            // The delete cell gets no tag, so it is recognised only by its id.
            icon = "delete_org.png";
        }

        // The drawable is fetched from the current theme on every getView call, which is why
        // notifyDataSetChanged is enough after a theme change.
        Drawable imgDrawable = ThemeManager.getInstance().theme.getDrawable(icon);
        imageView.setBackgroundDrawable(imgDrawable);
        return layout;
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (NotificationIds.THEME_CHANGED == event.id) {
            notifyDataSetChanged();
        }
    }
}
