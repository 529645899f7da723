/*
 * Gives the list builder the owning view's current dataList on each call, so replacing that field
 * changes what it returns.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import com.uc.base.util.view.AbsGridViewBuilder;

import java.util.List;

final class WeMediaDataSource implements AbsGridViewBuilder.IDataSource {
    final TabContentView owner;

    WeMediaDataSource(TabContentView tabContentView) {
        this.owner = tabContentView;
    }

    public final List getDataList() {
        return this.owner.dataList;
    }
}
