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
     * Maps each item to a stable id given once in the constructor, so an item keeps its id when it
     * moves between lists. A duplicate item keeps only the last id.
     */
    private HashMap indexMap;

    public SelectionsManageView gridView;

    private Context mContext;

    private int nextIndex;
    public List fixedItems;
    public List selectedItems;
    public List unselectedItems;
    public int columnCount;

    /**
     * Items are copied into new lists, so later changes to the caller's lists have no effect. Ids
     * run 0.. in order fixed, selected, unselected.
     */
    public CellGridAdapter(List list, List list1, List list2) {
        nextIndex = 0;
        indexMap = new HashMap();
        fixedItems = new ArrayList();
        selectedItems = new ArrayList();
        unselectedItems = new ArrayList();

        fixedItems.addAll(list);
        selectedItems.addAll(list1);
        unselectedItems.addAll(list2);
        indexItems(list);
        indexItems(list1);
        indexItems(list2);
    }

    private void indexItems(List list) {
        for (Object item : list) {
            indexMap.put(item, Integer.valueOf(nextIndex++));
        }
    }

    /**
     * Must be called before any position math: every method divides by or offsets with
     * columnCount.
     */
    public void setGridView(SelectionsManageView selectionsmanageview) {
        gridView = selectionsmanageview;
        mContext = selectionsmanageview.getContext();
        columnCount = selectionsmanageview.numColumns;
    }

    /**
     * Layout is one title row, fixed, selected, trailing fill, a second title row, unselected.
     */
    public int getCount() {
        return columnCount + fixedItems.size() + selectedItems.size()
                + getTrailingFillCount() + columnCount + unselectedItems.size();
    }

    /**
     * Blank cells that finish the last fixed+selected row. With 4 columns and 6 items, 4 - (1 + 5
     * % 4) = 2; with 8 items it is 0. With 0 items, -1 % 4 is -1 in Java, so a whole row of 4
     * blanks is added.
     */
    public final int getTrailingFillCount() {
        return columnCount
                - (1 + (fixedItems.size() + selectedItems.size() - 1)
                        % columnCount);
    }

    /**
     * Fill and title positions return null, so getItemId reports -1 for them.
     */
    public Object getItem(int i) {
        Object obj = null;
        if (i != -1) {
            if (i < columnCount)
                ;
            else if (i - columnCount < fixedItems.size())
                obj = fixedItems.get(i - columnCount);
            else if (i - columnCount - fixedItems.size() < selectedItems.size())
                obj = selectedItems.get(i - columnCount - fixedItems.size());
            else if (i - columnCount - fixedItems.size()
                    - selectedItems.size() >= getTrailingFillCount()
                            + columnCount)
                obj = unselectedItems
                        .get((i - columnCount - fixedItems.size()
                                - selectedItems.size() - getTrailingFillCount())
                                - columnCount);
        }
        return obj;
    }

    public long getItemId(int i) {
        long l = -1L;
        // The upper bound counts all real items plus both title rows and the fill, which equals
        // getCount().
        if (i != -1
                && i < columnCount + this.indexMap.size() + columnCount
                        + getTrailingFillCount()) {
            Object obj = getItem(i);
            if (obj != null)
                l = ((Integer) indexMap.get(((Object) (obj)))).intValue();
        }
        return l;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // The cell view is fetched first even for title fills, which then replace it.
        View view1 = getCellView(i, view);
        switch (getType(i)) {
        case FIRSTLY_TITLE_FILL:
            // The wrapper is tagged with the title view so it measures to the title's height and
            // leaves room for it. 4 is INVISIBLE, so space is kept but nothing is drawn.
            view1 = new CellWrapperLayout(mContext);
            view1.setTag(gridView.headerView);
            view1.setVisibility(4);
            break;
        case SELECTED_FILL:
            view1.setVisibility(4);
            break;
        case SECONDARY_TITLE_FILL:
            view1 = new CellWrapperLayout(mContext);
            view1.setTag(gridView.stickyTitleView);
            view1.setVisibility(4);
            break;

        case FIXED:
        case SELECTED:
        case UNSELECTED:
            view1.setVisibility(0);
            break;
        }

        return view1;
    }

    /**
     * Every type below returns a value 0..5, inside this count, as the recycler requires.
     */
    public int getViewTypeCount() {
        return CellType.values().length;
    }

    public int getItemViewType(int i) {
        int j;
        switch (getType(i)) {
        default:
            j = super.getItemViewType(i);
            break;
        case FIRSTLY_TITLE_FILL:
            j = 0;
            break;
        case FIXED:
            j = 1;
            break;
        case SELECTED:
            j = 2;
            break;
        case SELECTED_FILL:
            j = 3;
            break;
        case SECONDARY_TITLE_FILL:
            j = 4;
            break;
        case UNSELECTED:
            j = 5;
            break;
        }
        return j;
    }

    public abstract View getCellView(int i, View view);
    /**
     * Positions are adapter positions; each is mapped to a list index by removing title, fixed,
     * and fill offsets. Positions past the selected list are taken as unselected.
     */
    public void reorderCells(int i, int j) {
        if (i != j) {
            List list = this.selectedItems;
            int posInList = i - (this.fixedItems.size() + this.columnCount);
            if(posInList >= this.selectedItems.size()) {
                list = this.unselectedItems;
                posInList -= (this.getTrailingFillCount() + this.columnCount + this.selectedItems.size());
            }

            List list1 = this.selectedItems;
            int posInList1 = j - (this.fixedItems.size() + this.columnCount);
            if(posInList1 >= this.selectedItems.size()) {
                list1 = this.unselectedItems;
                posInList1 -= (this.getTrailingFillCount() + this.columnCount + this.selectedItems.size());
            }

            // Removal happens before insertion, so the target index refers to the list with the
            // item already removed.
            Object obj = list.remove(posInList);
            list1.add(posInList1, obj);
            notifyDataSetChanged();
        }
    }

    /**
     * The item goes to the end of the unselected list.
     */
    public void unselect(int i) {
        int j = i - columnCount - fixedItems.size();
        unselectedItems.add(selectedItems.remove(j));
        notifyDataSetChanged();
    }

    /**
     * The item goes to the end of the selected list.
     */
    public void select(int i) {
        int j = (i - columnCount - fixedItems.size() - selectedItems.size()
                - getTrailingFillCount() - columnCount);
        selectedItems.add(unselectedItems.remove(j));
        notifyDataSetChanged();
    }

    /**
     * Same section order as getCount(); anything past the second title row is UNSELECTED.
     */
    public CellType getType(int i) {
        CellType type = CellType.UNSELECTED;
        if (i < columnCount) {
            type = CellType.FIRSTLY_TITLE_FILL;
        } else {
            int j = i - columnCount;
            if (j < fixedItems.size())
                type = CellType.FIXED;
            else {
                int k = j - fixedItems.size();
                if (k < selectedItems.size())
                    type = CellType.SELECTED;
                else {
                    int l = k - selectedItems.size();
                    if (l < getTrailingFillCount())
                        type = CellType.SELECTED_FILL;
                    else {
                        int i1 = l - getTrailingFillCount();
                        type = (i1 >= columnCount) ? type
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

    public List getSelectedList() {
        return selectedItems;
    }

    public List getUnselectedList() {
        return unselectedItems;
    }

    public int getFirstSecondaryFillPos() {
        return columnCount + fixedItems.size() + selectedItems.size()
                + getTrailingFillCount();
    }

    protected final class CellWrapperLayout extends FrameLayout {

        /**
         * Match parent in both directions when the tagged view has no params.
         */
        protected final android.widget.FrameLayout.LayoutParams generateDefaultLayoutParams() {
            return new android.widget.FrameLayout.LayoutParams(-1, -1);
        }

        /**
         * Width comes from the grid cell; height comes from the tagged title view, measured
         * without limits. If that view is GONE, its last measured height is used.
         */
        protected final void onMeasure(int i, int j) {
            View view = (View) getTag();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = generateDefaultLayoutParams();
                view.setLayoutParams(layoutParams);
            }
            if (view.getVisibility() != 8) {
                int k = getChildMeasureSpec(
                        android.view.View.MeasureSpec.makeMeasureSpec(0, 0), 0,
                        layoutParams.width);
                int l = getChildMeasureSpec(
                        android.view.View.MeasureSpec.makeMeasureSpec(0, 0), 0,
                        layoutParams.height);
                view.measure(k, l);
            }
            setMeasuredDimension(android.view.View.MeasureSpec.getSize(i),
                    view.getMeasuredHeight());
        }

        public CellWrapperLayout(Context context) {
            super(context);
        }
    }
}
