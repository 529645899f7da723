/*
 * Maps three item lists (fixed, selected, unselected) onto one flat grid of cells in this order: a
 * row of invisible title fillers, the fixed items, the selected items, invisible fillers up to the
 * end of that row, a second row of title fillers, then the unselected items. Every position-based
 * method recomputes these range boundaries from the current list sizes, so they stay consistent
 * only while the lists change through this class. setGridView must run before any counting,
 * because columnCount starts at 0 and getTrailingFillCount divides by it. Subclasses supply the
 * real cell views through getCellView.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 输入：固定、已选、未选三个列表。
 * 
 * 作用：根据不同情况处理单元格，填充空白。
 * 选中一项， 取消选中一项， 重排两项。
 * 各区段的起始index，终止index。
 * 
 * 布局：
 * 1. 固定项之前、未选项之前各加上一行标题填充（非实体化）。
 * 2. 在已选项尾部增加单元格填充，补满整行。（非实体化）
 */
public abstract class CellGridAdapter extends BaseAdapter implements
        ISelectionAdapter {
    /**
     * Stable id per item, numbered in constructor order (fixed, then selected, then unselected);
     * ids stay with items as they move between lists, and an item that appears twice keeps only
     * its last number.
     */
    private HashMap indexMap;

    public SelectionsManageView gridView;

    private Context mContext;

    private int nextIndex;
    public List fixedItems;
    public List selectedItems;
    public List unselectedItems;
    /**
     * Copied once from the view's numColumns in setGridView; a later change to the view's column
     * count is not seen here.
     */
    public int columnCount;

    /**
     * The lists are copied into new ArrayLists, so later changes to the caller's lists do not
     * reach the adapter.
     */
    public CellGridAdapter(List fixed, List selected, List unselected) {
        nextIndex = 0;
        indexMap = new HashMap();
        fixedItems = new ArrayList();
        selectedItems = new ArrayList();
        unselectedItems = new ArrayList();

        fixedItems.addAll(fixed);
        selectedItems.addAll(selected);
        unselectedItems.addAll(unselected);
        indexItems(fixed);
        indexItems(selected);
        indexItems(unselected);
    }

    private void indexItems(List list) {
        for (Object item : list) {
            indexMap.put(item, Integer.valueOf(nextIndex++));
        }
    }

    public void setGridView(SelectionsManageView manageView) {
        gridView = manageView;
        mContext = manageView.getContext();
        columnCount = manageView.numColumns;
    }

    /**
     * Total cells: two title rows of columnCount cells each, plus all items and the trailing
     * fillers.
     */
    public int getCount() {
        return columnCount + fixedItems.size() + selectedItems.size()
                + getTrailingFillCount() + columnCount + unselectedItems.size();
    }

    /**
     * Blanks needed to finish the row holding the last fixed or selected item. With 4 columns and
     * 5 such items: (5-1)%4=0, so 4-1=3 blanks; with 8 items: 7%4=3, so 0. With none at all,
     * Java's -1%4 is -1, giving a full row of 4 blanks.
     */
    public final int getTrailingFillCount() {
        return columnCount
                - (1 + (fixedItems.size() + selectedItems.size() - 1)
                        % columnCount);
    }

    /**
     * Returns null for position -1 and for every title or filler cell; only fixed, selected and
     * unselected positions yield an item.
     */
    public Object getItem(int position) {
        Object item = null;
        if (position != -1) {
            if (position < columnCount)
                ;
            else if (position - columnCount < fixedItems.size())
                item = fixedItems.get(position - columnCount);
            else if (position - columnCount - fixedItems.size() < selectedItems.size())
                item = selectedItems.get(position - columnCount - fixedItems.size());
            else if (position - columnCount - fixedItems.size()
                    - selectedItems.size() >= getTrailingFillCount()
                            + columnCount)
                item = unselectedItems
                        .get((position - columnCount - fixedItems.size()
                                - selectedItems.size() - getTrailingFillCount())
                                - columnCount);
        }
        return item;
    }

    /**
     * The bound equals getCount as long as no item was indexed twice; out-of-range and non-item
     * positions give -1.
     */
    public long getItemId(int position) {
        long id = -1L;
        if (position != -1
                && position < columnCount + this.indexMap.size() + columnCount
                        + getTrailingFillCount()) {
            Object item = getItem(position);
            if (item != null)
                id = ((Integer) indexMap.get(item)).intValue();
        }
        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The subclass view is fetched for every position, but both title rows discard it for a
        // fresh wrapper tagged with the header or sticky title view, so the invisible cell takes
        // that title's height.
        View cellView = getCellView(position, convertView);
        switch (getType(position)) {
        case FIRSTLY_TITLE_FILL:
            cellView = new CellWrapperLayout(mContext);
            cellView.setTag(gridView.headerView);
            // 4 is View.INVISIBLE: the filler keeps its layout space but is not drawn; 0 below is
            // View.VISIBLE.
            cellView.setVisibility(4);
            break;
        case SELECTED_FILL:
            cellView.setVisibility(4);
            break;
        case SECONDARY_TITLE_FILL:
            cellView = new CellWrapperLayout(mContext);
            cellView.setTag(gridView.stickyTitleView);
            cellView.setVisibility(4);
            break;

        case FIXED:
        case SELECTED:
        case UNSELECTED:
            cellView.setVisibility(0);
            break;
        }

        return cellView;
    }

    /**
     * getItemViewType hands out the fixed codes 0 to 5, which the adapter contract requires to
     * stay below this count.
     */
    public int getViewTypeCount() {
        return CellType.values().length;
    }

    public int getItemViewType(int position) {
        int viewType;
        switch (getType(position)) {
        default:
            viewType = super.getItemViewType(position);
            break;
        case FIRSTLY_TITLE_FILL:
            viewType = 0;
            break;
        case FIXED:
            viewType = 1;
            break;
        case SELECTED:
            viewType = 2;
            break;
        case SELECTED_FILL:
            viewType = 3;
            break;
        case SECONDARY_TITLE_FILL:
            viewType = 4;
            break;
        case UNSELECTED:
            viewType = 5;
            break;
        }
        return viewType;
    }

    public abstract View getCellView(int position, View convertView);
    /**
     * Moves one item within or between the selected and unselected lists. An offset past the
     * selected list is taken as unselected and shifted past the fillers and second title row: with
     * 4 columns, 2 fixed, 3 selected and 3 fillers, position 16 gives 16-6=10, then 10-(3+4+3)=0.
     * Both indexes use sizes from before the move; fixed or title positions give negative indexes,
     * which make the list calls throw IndexOutOfBoundsException.
     */
    public void reorderCells(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            List fromList = this.selectedItems;
            int fromIndex = fromPosition - (this.fixedItems.size() + this.columnCount);
            if(fromIndex >= this.selectedItems.size()) {
                fromList = this.unselectedItems;
                fromIndex -= (this.getTrailingFillCount() + this.columnCount + this.selectedItems.size());
            }

            List toList = this.selectedItems;
            int toIndex = toPosition - (this.fixedItems.size() + this.columnCount);
            if(toIndex >= this.selectedItems.size()) {
                toList = this.unselectedItems;
                toIndex -= (this.getTrailingFillCount() + this.columnCount + this.selectedItems.size());
            }

            // Removing first shifts later items left, so a forward move within one list lands at
            // toIndex in the shortened list.
            Object item = fromList.remove(fromIndex);
            toList.add(toIndex, item);
            notifyDataSetChanged();
        }
    }

    /**
     * position must be a selected cell, and the item is appended to the end of the unselected
     * list; e.g. with 4 columns and 2 fixed, position 7 removes selected index 1.
     */
    public void unselect(int position) {
        int index = position - columnCount - fixedItems.size();
        unselectedItems.add(selectedItems.remove(index));
        notifyDataSetChanged();
    }

    /**
     * position must be an unselected cell; the item is appended after the last selected item,
     * which can change the filler count and shift every unselected position. E.g. 4 columns, 2
     * fixed, 3 selected, 3 fillers: position 17 takes unselected index 1.
     */
    public void select(int position) {
        int index = (position - columnCount - fixedItems.size() - selectedItems.size()
                - getTrailingFillCount() - columnCount);
        selectedItems.add(unselectedItems.remove(index));
        notifyDataSetChanged();
    }

    /**
     * Walks the ranges in layout order; anything past the second title row, including positions
     * beyond getCount, is reported as UNSELECTED.
     */
    public CellType getType(int position) {
        CellType type = CellType.UNSELECTED;
        if (position < columnCount) {
            type = CellType.FIRSTLY_TITLE_FILL;
        } else {
            int fixedIndex = position - columnCount;
            if (fixedIndex < fixedItems.size())
                type = CellType.FIXED;
            else {
                int selectedIndex = fixedIndex - fixedItems.size();
                if (selectedIndex < selectedItems.size())
                    type = CellType.SELECTED;
                else {
                    int fillIndex = selectedIndex - selectedItems.size();
                    if (fillIndex < getTrailingFillCount())
                        type = CellType.SELECTED_FILL;
                    else {
                        int titleIndex = fillIndex - getTrailingFillCount();
                        type = (titleIndex >= columnCount) ? type
                                : CellType.SECONDARY_TITLE_FILL;
                    }
                }
            }
        }
        return type;
    }

    public int getFirstFixPos() {
        return columnCount;
    }

    public int getFirstSelectedPos() {
        return columnCount + fixedItems.size();
    }

    /**
     * With no selected items this gives the cell just before getFirstSelectedPos.
     */
    public int getLastSelectedPos() {
        return (columnCount + fixedItems.size() + selectedItems.size()) - 1;
    }

    public int getFirstUnselectedPos() {
        return columnCount + fixedItems.size() + selectedItems.size()
                + getTrailingFillCount() + columnCount;
    }

    public int getLastUnselectedPos() {
        return (columnCount + fixedItems.size() + selectedItems.size()
                + getTrailingFillCount() + columnCount + unselectedItems.size()) - 1;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the grid without any
     * notifyDataSetChanged.
     */
    public List getSelectedList() {
        return selectedItems;
    }

    public List getUnselectedList() {
        return unselectedItems;
    }

    /**
     * Position of the first filler after the selected items, or of the second title row when no
     * fillers are needed.
     */
    public int getFirstSecondaryFillPos() {
        return columnCount + fixedItems.size() + selectedItems.size()
                + getTrailingFillCount();
    }

    protected final class CellWrapperLayout extends FrameLayout {

        protected final android.widget.FrameLayout.LayoutParams generateDefaultLayoutParams() {
            return new android.widget.FrameLayout.LayoutParams(-1, -1);
        }

        /**
         * Measures the tagged title with unspecified constraints (spec mode and size 0) so its
         * natural height becomes this cell's height, while the width follows the incoming spec. If
         * the title is GONE (8) it is not re-measured and its previous measured height is used.
         * The tag must be a View, as getView sets it.
         */
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View titleView = (View) getTag();
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = generateDefaultLayoutParams();
                titleView.setLayoutParams(layoutParams);
            }
            if (titleView.getVisibility() != 8) {
                int childWidthSpec = getChildMeasureSpec(
                        android.view.View.MeasureSpec.makeMeasureSpec(0, 0), 0,
                        layoutParams.width);
                int childHeightSpec = getChildMeasureSpec(
                        android.view.View.MeasureSpec.makeMeasureSpec(0, 0), 0,
                        layoutParams.height);
                titleView.measure(childWidthSpec, childHeightSpec);
            }
            setMeasuredDimension(android.view.View.MeasureSpec.getSize(widthMeasureSpec),
                    titleView.getMeasuredHeight());
        }

        public CellWrapperLayout(Context context) {
            super(context);
        }
    }
}
