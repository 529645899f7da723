package com.uc.base.util.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a list or grid view whose rows come from a data source: each row's data class picks the
 * item config that creates and binds its view, and a delegate says which rows are enabled.
 */
public abstract class AbsGridViewBuilder {

    /** Gives the rows; read on every adapter call, so the list may change between calls. */
    public interface IDataSource {
        List getDataList();
    }

    /** Says whether the row at a position can be clicked. */
    public interface IDelegate {
        boolean isEnabled(int position);
    }

    /** Creates and binds the view for one data class. */
    public abstract static class ItemViewConfig {
        public abstract View createView();

        public abstract void updateItemView(int position, Object data, View view);

        public abstract Class getDataClass();

        public abstract Class getViewClass();
    }

    protected final IDataSource mDataSource;
    protected final IDelegate mDelegate;
    protected final List<ItemViewConfig> mConfigs = new ArrayList<ItemViewConfig>();
    protected Drawable mSelector;
    protected boolean mCommonConfig;

    protected AbsGridViewBuilder(IDataSource dataSource, IDelegate delegate,
            ItemViewConfig... configs) {
        mDataSource = dataSource;
        mDelegate = delegate;
        if (configs != null) {
            Collections.addAll(mConfigs, configs);
        }
    }

    /** Applies the common list look: no scroll cache, no fading edges, transparent cache hint. */
    public AbsGridViewBuilder useCommonConfig() {
        mCommonConfig = true;
        return this;
    }

    public void setSelector(Drawable selector) {
        mSelector = selector;
    }

    protected void applyCommon(AbsListView view) {
        view.setAdapter(new ConfigAdapter());
        if (mSelector != null) {
            view.setSelector(mSelector);
        }
        if (mCommonConfig) {
            view.setScrollingCacheEnabled(false);
            view.setVerticalFadingEdgeEnabled(false);
            view.setHorizontalFadingEdgeEnabled(false);
            view.setCacheColorHint(0);
        }
    }

    public abstract AbsListView build(Context context);

    /** The config whose data class takes the object, or -1. */
    int configIndexOf(Object data) {
        for (int i = 0; i < mConfigs.size(); i++) {
            Class cls = mConfigs.get(i).getDataClass();
            if (cls != null && cls.isInstance(data)) {
                return i;
            }
        }
        return -1;
    }

    /** Adapts the data source to the views the configs make. */
    final class ConfigAdapter extends BaseAdapter {

        private List data() {
            List list = mDataSource == null ? null : mDataSource.getDataList();
            return list == null ? Collections.emptyList() : list;
        }

        @Override
        public int getCount() {
            return data().size();
        }

        @Override
        public Object getItem(int position) {
            return data().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, mConfigs.size());
        }

        @Override
        public int getItemViewType(int position) {
            int index = configIndexOf(getItem(position));
            return index < 0 ? IGNORE_ITEM_VIEW_TYPE : index;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate == null;
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate == null || mDelegate.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            int index = configIndexOf(item);
            if (index < 0) {
                return convertView != null ? convertView : new View(parent.getContext());
            }
            ItemViewConfig config = mConfigs.get(index);
            View view = convertView;
            Class viewClass = config.getViewClass();
            if (view == null || (viewClass != null && !viewClass.isInstance(view))) {
                view = config.createView();
            }
            config.updateItemView(position, item, view);
            return view;
        }
    }
}
