/*
 * Base list adapter that reports no rows and no views, keeps a channel id for subclasses to read,
 * and turns a state change into a plain data-set notification.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

/**
 * BaseListView适配器的基类
 */
public class XmlyBaseAdapter extends BaseAdapter {

    protected String channelId;
    /**
     * Calls BaseAdapter's notifyDataSetChanged directly through super, so a subclass override of
     * notifyDataSetChanged is skipped on this path.
     */
    public void onStateChanged(NotifyItem.State state) {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final String getChannelId() {
        return channelId;
    }
}
