/*
 * Base adapter for lists split into sections, in which each flat position is either a section
 * header or an item. getView asks isSectionHeader first. It then passes header rows to
 * getSectionHeaderView, whose first argument receives a section index, and item rows to
 * getItemView with their section and their position within it. Subclasses supply these lookups and
 * the row count.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.view.View;
import android.view.ViewGroup;

public abstract class SectionedAdapter extends XmlyBaseAdapter {
    @Override
    public abstract int getCount();

    public abstract View getItemView(int position, int section, int positionInSection, View convertView);

    public abstract View getSectionHeaderView(int position, View convertView);

    public abstract int getPositionInSection(int position);

    public abstract int getSectionForPosition(int position);

    public abstract boolean isSectionHeader(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            new StringBuilder("p:").append(position).append(" s:").append(getSectionForPosition(position));
            return getSectionHeaderView(getSectionForPosition(position), convertView);
        }
        new StringBuilder("p:").append(position).append(" s:").append(getSectionForPosition(position)).append(" pIns").append(getPositionInSection(position));
        return getItemView(position, getSectionForPosition(position), getPositionInSection(position), convertView);
    }
}
