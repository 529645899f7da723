package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base for adapters whose flat positions mix section headers and items. Subclasses map each
 * position to a section and to a position inside that section.
 */
public abstract class SectionedAdapter extends XmlyBaseAdapter {
    @Override
    public abstract int getCount();

    public abstract View getItemView(int i, int i2, int i3, View view);

    public abstract View getSectionHeaderView(int i, View view);

    public abstract int getPositionInSection(int i);

    public abstract int getSectionForPosition(int i);

    public abstract boolean isSectionHeader(int i);

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Header rows get a header view for their section; other rows get an item view with both
        // the section and the in-section position.
        if (isSectionHeader(i)) {
            new StringBuilder("p:").append(i).append(" s:").append(getSectionForPosition(i));
            return getSectionHeaderView(getSectionForPosition(i), view);
        }
        new StringBuilder("p:").append(i).append(" s:").append(getSectionForPosition(i)).append(" pIns").append(getPositionInSection(i));
        return getItemView(i, getSectionForPosition(i), getPositionInSection(i), view);
    }
}
