/*
 * Feeds an expandable list from a list of MockCardGroup: each group is a row with a name and an
 * all-check box, and each child is a checkable text row. Child order comes from a group's
 * childNames and child counts from its children map. A child shows as checked when its name is in
 * the group's selectedNames. Views are inflated only when no recycled view is given.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.CheckBox;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;

public final class MockDataAdapter extends BaseExpandableListAdapter {
    /**
     * Every element must be a MockCardGroup; the casts below fail otherwise.
     */
    ArrayList groups;
    private LayoutInflater inflater;

    public MockDataAdapter(Context context, ArrayList listMockGroup) {
        this.groups = listMockGroup;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // The count uses the map size while the rows use childNames, so childNames must have at
        // least as many entries as the map.
        return ((MockCardGroup) this.groups.get(groupPosition)).children.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return ((MockCardGroup) this.groups.get(groupPosition)).mName;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        MockCardGroup group = (MockCardGroup) this.groups.get(groupPosition);
        // Resolves the child by name: position 1 takes the second entry of childNames and returns
        // that name's value from the map.
        return group.children.get(group.childNames.get(childPosition));
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (convertView == null) {
            rootView = this.inflater.inflate(R.layout.settings_list_item_parent, parent, false);
        }
        rootView.setTag(getGroup(groupPosition).toString());
        TextView contentText = (TextView) rootView.findViewById(R.id.list_item_text_view);
        contentText.setText(getGroup(groupPosition).toString());
        contentText.setTextColor(ResTools.getColor("default_grayblue"));
        CheckBox cb = (CheckBox) rootView.findViewById(R.id.parent_all_check);
        // A recycled row gets a fresh checkbox state and a new ExpandToggleListener for this
        // position on every bind, so it never keeps another group's state or listener.
        cb.setChecked(((MockCardGroup) this.groups.get(groupPosition)).checked);
        cb.setOnClickListener(new ExpandToggleListener(this, groupPosition));
        return rootView;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChildBoolean, View convertView, ViewGroup parent) {
        View childView = convertView;
        if (convertView == null) {
            childView = this.inflater.inflate(R.layout.settings_list_item_child, parent, false);
        }
        CheckedTextView checkedTextview = (CheckedTextView) childView.findViewById(R.id.list_item_text_child);
        checkedTextview.setTextColor(ResTools.getColor("default_grayblue"));
        checkedTextview.setText((CharSequence) ((MockCardGroup) this.groups.get(groupPosition)).childNames.get(childPosition));
        // The check mark is recomputed on every bind from the displayed name, so a recycled row
        // never shows a stale state.
        checkedTextview.setChecked(((MockCardGroup) this.groups.get(groupPosition)).selectedNames.contains(checkedTextview.getText().toString()));
        return childView;
    }
}
