/*
 * Creates a ListView for the data source, delegate and item configs kept by AbsGridViewBuilder.
 * Its only own setting is the divider height, which build applies before the shared setup in
 * applyCommon.
 */
package com.uc.base.util.view;

import android.content.Context;
import android.widget.ListView;

/**
 * Builds a ListView over a data source with one item config per row data class.
 */
public class ListViewBuilder extends AbsGridViewBuilder {

    /**
     * -1 means unset, and build then keeps the ListView's own divider height. Any value of 0 or
     * more, 0 included, is applied.
     */
    private int mDividerHeight = -1;

    protected ListViewBuilder(IDataSource dataSource, IDelegate delegate,
            ItemViewConfig... configs) {
        super(dataSource, delegate, configs);
    }

    public static ListViewBuilder newInstance(IDataSource dataSource, IDelegate delegate,
            ItemViewConfig... configs) {
        return new ListViewBuilder(dataSource, delegate, configs);
    }

    @Override
    public ListViewBuilder useCommonConfig() {
        super.useCommonConfig();
        return this;
    }

    public void setDividerHeight(int height) {
        mDividerHeight = height;
    }

    @Override
    public ListView build(Context context) {
        ListView listView = new ListView(context);
        if (mDividerHeight >= 0) {
            listView.setDividerHeight(mDividerHeight);
        }
        applyCommon(listView);
        return listView;
    }
}
