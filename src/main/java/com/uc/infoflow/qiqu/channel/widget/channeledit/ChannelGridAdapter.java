/*
 * Feeds the channel edit grid from three sections kept by CellGridAdapter: fixed, selected and
 * unselected channels. create partitions the list and seeds a stack of current channel ids.
 * select, unselect and reorderCells turn grid positions into section indexes, update each item's
 * flags and record changed ids, then let the superclass move the cell. After a section change
 * GridSelectionListener sets needsRebuild, and syncList, also run by getCurrentList, rewrites the
 * caller's list in section order. isCurrent marks the channel whose id is on top of the stack, and
 * getCellView colours that channel's name.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.AbsListView;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channeledit.dragview.CellGridAdapter;
import com.uc.infoflow.qiqu.channel.widget.channeledit.dragview.CellType;
import com.uc.infoflow.qiqu.channel.widget.channeledit.dragview.SelectionsManageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public final class ChannelGridAdapter extends CellGridAdapter {
    /**
     * create sets this to the caller's own list, so syncList edits that list in place.
     */
    private List mList = new ArrayList();
    private Context mContext;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    ChannelEditViewListener listener;
    /**
     * Ids of channels made current, with the most recent on top; select and cell clicks push ids,
     * and unselect removes them.
     */
    Stack idStack = new Stack();
    private final long defaultId;
    long currentId;
    Set selectedIds;
    Set unselectedIds;
    /**
     * Set when the sections change and cleared once syncList has rebuilt mList.
     */
    boolean needsRebuild;

    /**
     * Items go to exactly one section: fixed wins over selected, so a fixed item with subscribed
     * false still lands in fixed.
     */
    public static ChannelGridAdapter create(Context context, List channels, ChannelEditViewListener channelEditViewListener) {
        List fixed = new ArrayList();
        List selected = new ArrayList();
        List unselected = new ArrayList();
        Stack currentIds = new Stack();
        for (ChannelItem channelItem : (List<ChannelItem>) channels) {
            if (channelItem.fixed) {
                fixed.add(channelItem);
            } else if (channelItem.subscribed) {
                selected.add(channelItem);
            } else {
                unselected.add(channelItem);
            }
            if (channelItem.isCurrent) {
                currentIds.add(Long.valueOf(channelItem.id));
            }
        }
        ChannelGridAdapter adapter = new ChannelGridAdapter(fixed, selected, unselected);
        // The context is set only after construction, so it is first used in getCellView and not
        // in the constructor.
        adapter.mContext = context;
        adapter.mList = channels;
        adapter.listener = channelEditViewListener;
        adapter.idStack = currentIds;
        // Ids are pushed in list order, so the last isCurrent item wins: current ids 3 then 7 give
        // currentId 7, and with none the value is -1.
        adapter.currentId = currentIds.isEmpty() ? adapter.defaultId : ((Long) currentIds.peek()).longValue();
        return adapter;
    }

    private ChannelGridAdapter(List fixed, List selected, List unselected) {
        super(fixed, selected, unselected);
        this.defaultId = -1;
        this.currentId = this.defaultId;
        this.selectedIds = new HashSet();
        this.unselectedIds = new HashSet();
        this.needsRebuild = false;
        float strokeWidth = ResTools.getDimen(R.dimen.iflow_channellist_grid_item_stroke_width);
        this.selectedPaint = new Paint();
        this.selectedPaint.setAntiAlias(true);
        this.selectedPaint.setStrokeWidth(strokeWidth);
        this.selectedPaint.setStyle(Paint.Style.STROKE);
        this.unselectedPaint = new Paint();
        this.unselectedPaint.setAntiAlias(true);
        // Runs after both paints exist, because it sets their colours.
        onThemeChange();
    }

    @Override
    public final View getCellView(int position, View convertView) {
        View cellView = null;
        CellType type = getType(position);
        // Only channel cells and fill cells get a GridCellView; any other type gets the recycled
        // view back unchanged.
        if (!(type == CellType.FIXED || type == CellType.SELECTED || type == CellType.UNSELECTED || type == CellType.SELECTED_FILL)) {
            return convertView;
        }
        // The recycled view is reused only if it is a GridCellView; otherwise a fresh cell is
        // built.
        if (convertView != null && (convertView instanceof GridCellView)) {
            cellView = convertView;
        }
        if (cellView == null) {
            cellView = new GridCellView(this.mContext, this.unselectedPaint);
            cellView.setLayoutParams(new AbsListView.LayoutParams(-1, ResTools.getDimenInt(R.dimen.iflow_channeledit_grid_item_text_height)));
        }
        GridCellView gridCellView = (GridCellView) cellView;
        if (type == CellType.SELECTED_FILL) {
            // Fill cells bind an empty ChannelItem and skip the styling below.
            gridCellView.bindData(new ChannelItem());
            return cellView;
        }
        ChannelItem channelItem = (ChannelItem) getItem(position);
        gridCellView.bindData(channelItem);
        gridCellView.setEditState(this.gridView.isEditing(), false);
        CellPainter cellPainter = gridCellView.nameView;
        // Both branches use the same background; only the current channel's name turns yellow.
        if (cellPainter.item.isCurrent) {
            cellPainter.mPaint.setColor(ResTools.getColor("default_background_gray"));
            cellPainter.nameView.setTextColor(ResTools.getColor("constant_yellow"));
        } else {
            cellPainter.mPaint.setColor(ResTools.getColor("default_background_gray"));
            cellPainter.nameView.setTextColor(ResTools.getColor("default_grayblue"));
        }
        cellPainter.invalidate();
        ((GridCellView.DeleteIconView) gridCellView.deleteIcon).icon = null;
        gridCellView.hotTextView.setTextColor(ResTools.getColor("default_white"));
        // A corner radius of half the hot label's height gives pill-shaped ends: a height of 20 px
        // gives a radius of 10.
        ShapeDrawable roundRectShapeDrawable = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.iflow_channeledit_hot_text_height) / 2, ResTools.getColor("constant_red"));
        gridCellView.hotTextView.setBackgroundDrawable(roundRectShapeDrawable);
        return cellView;
    }

    public final void onThemeChange() {
        this.selectedPaint.setColor(ResTools.getColor("constant_yellow"));
        this.unselectedPaint.setColor(ResTools.getColor("default_gray50"));
    }

    public final List getCurrentList() {
        syncList();
        return this.mList;
    }

    /**
     * Rebuild order is fixed, then selected, then unselected, and subscribed is rewritten to match
     * the section, so fixed items always come out selected.
     */
    final void syncList() {
        // Does nothing until a section change, so repeated calls cost nothing.
        if (this.needsRebuild) {
            this.mList.clear();
            for (ChannelItem channelItem : (List<ChannelItem>) this.fixedItems) {
                channelItem.subscribed = true;
                this.mList.add(channelItem);
            }
            for (ChannelItem channelItem : (List<ChannelItem>) this.selectedItems) {
                channelItem.subscribed = true;
                this.mList.add(channelItem);
            }
            for (ChannelItem channelItem : (List<ChannelItem>) this.unselectedItems) {
                channelItem.subscribed = false;
                this.mList.add(channelItem);
            }
            this.needsRebuild = false;
        }
    }

    public final boolean setEditable(boolean editable, boolean animate) {
        // Returns false and changes nothing when the grid is already in the requested state.
        if (this.gridView.isEditing() == editable) {
            return false;
        }
        this.gridView.setEditable(editable);
        // getChildAt covers only attached children; positions without one return null, and the
        // instanceof check skips them.
        for (int i = 0; i < getCount(); i++) {
            View childAt = this.gridView.getChildAt(i);
            if (childAt instanceof GridCellView) {
                ((GridCellView) childAt).setEditState(editable, animate);
            }
        }
        return true;
    }

    public final void unselect(int position) {
        // Trace: with columnCount 4 and 2 fixed items, position 7 is index 1 in selectedItems. The
        // item is read before super.unselect moves it between sections.
        int index = (position - this.columnCount) - this.fixedItems.size();
        ChannelItem channelItem = (ChannelItem) this.selectedItems.get(index);
        channelItem.subscribed = false;
        channelItem.editedByUser = false;
        this.unselectedIds.add(channelItem.id);
        super.unselect(position);
        // Stack.remove drops only the first matching id; the flags are then recomputed from the
        // new top.
        this.idStack.remove(Long.valueOf(channelItem.id));
        updateCurrentFlags();
    }

    public final void select(int position) {
        // index of the cell within the unselected section
        int index = ((((position - this.columnCount) - this.fixedItems.size()) - this.selectedItems.size()) - getTrailingFillCount()) - this.columnCount;
        // Trace: 4 columns, 2 fixed, 5 selected and 3 trailing fill cells put position 18 at index
        // 0 of unselectedItems. This index must be computed before super.select changes the
        // section sizes.
        ChannelItem channelItem = (ChannelItem) this.unselectedItems.get(index);
        channelItem.subscribed = true;
        channelItem.editedByUser = true;
        this.selectedIds.add(channelItem.id);
        super.select(position);
        this.idStack.push(channelItem.id);
        updateCurrentFlags();
    }

    public final void reorderCells(int fromPosition, int toPosition) {
        ((ChannelItem) this.selectedItems.get((fromPosition - this.columnCount) - this.fixedItems.size())).editedByUser = true;
        super.reorderCells(fromPosition, toPosition);
    }

    /**
     * Recomputes isCurrent from the stack top. With an empty stack every flag is cleared and the
     * first fixed item, if there is one, becomes current. Otherwise only fixed or selected items
     * with the top id are current, and unselected items never are.
     */
    private void updateCurrentFlags() {
        long topId = -1;
        Iterator it;
        ChannelItem channelItem;
        if (this.idStack.isEmpty()) {
            it = this.fixedItems.iterator();
            while (it.hasNext()) {
                ((ChannelItem) it.next()).isCurrent = false;
            }
            it = this.selectedItems.iterator();
            while (it.hasNext()) {
                ((ChannelItem) it.next()).isCurrent = false;
            }
            it = this.unselectedItems.iterator();
            while (it.hasNext()) {
                ((ChannelItem) it.next()).isCurrent = false;
            }
            if (!this.fixedItems.isEmpty()) {
                ((ChannelItem) this.fixedItems.get(0)).isCurrent = true;
                return;
            }
            return;
        }
        if (!this.idStack.isEmpty()) {
            topId = ((Long) this.idStack.peek()).longValue();
        }
        it = this.fixedItems.iterator();
        while (it.hasNext()) {
            channelItem = (ChannelItem) it.next();
            channelItem.isCurrent = channelItem.id == topId;
        }
        it = this.selectedItems.iterator();
        while (it.hasNext()) {
            channelItem = (ChannelItem) it.next();
            channelItem.isCurrent = channelItem.id == topId;
        }
        it = this.unselectedItems.iterator();
        while (it.hasNext()) {
            ((ChannelItem) it.next()).isCurrent = false;
        }
    }

    /**
     * Implemented by the edit window, which receives item taps and section changes here.
     */
    interface ChannelEditViewListener {
        void onChannelItemClick(ChannelItem channelItem);

        void onSelectionChanged(List selectedList, List unselectedList);
    }
}
