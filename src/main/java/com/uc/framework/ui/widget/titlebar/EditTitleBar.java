package com.uc.framework.ui.widget.titlebar;

import android.content.Context;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar of a list that can be edited. Outside edit mode it shows an edit item (90023) when
 * the list has entries; in edit mode it shows select all, cancel (90024, leaves edit mode) and
 * delete (90025, leaves edit mode deleting the selected entries), the delete item counting the
 * selection. The edit, cancel and delete items are reported to the title bar listener; select all
 * asks the all-select listener, which answers how many entries are now selected.
 */
public class EditTitleBar extends DefaultTitleBar {
    public static final int ID_EDIT = 90023;
    public static final int ID_CANCEL = 90024;
    public static final int ID_DELETE = 90025;
    private static final int ID_SELECT_ALL = 90026;

    /** Told when select all is toggled; returns the number of entries selected after it. */
    public interface IOnAllSelectChangeListener {
        int onAllSelectChange(boolean all);
    }

    private IOnAllSelectChangeListener mAllSelectListener;
    private final TitleBarActionItem mEditItem;
    private final TitleBarActionItem mSelectAllItem;
    private final TitleBarActionItem mCancelItem;
    private final TitleBarActionItem mDeleteItem;
    private boolean mEditing;
    private boolean mAllSelected;
    private int mCount;

    public EditTitleBar(Context context, ITitleBarListener listener) {
        super(context, listener);
        mEditItem = createItem(context, ID_EDIT, ResTools.getUCString(R.string.edit));
        mSelectAllItem = createItem(context, ID_SELECT_ALL, ResTools.getUCString(R.string.select_all));
        mCancelItem = createItem(context, ID_CANCEL, ResTools.getUCString(R.string.button_cancel));
        mDeleteItem = createItem(context, ID_DELETE, null);
        setSelectedCount(0);
        updateItems();
    }

    private static TitleBarActionItem createItem(Context context, int id, String text) {
        TitleBarActionItem item = new TitleBarActionItem(context);
        item.setId(id);
        item.setText(text);
        item.setTextColorName("default_grayblue");
        return item;
    }

    public void setOnAllSelectChangeListener(IOnAllSelectChangeListener listener) {
        mAllSelectListener = listener;
    }

    /** The number of entries in the list; the edit item shows only when there are some. */
    public void setCount(int count) {
        mCount = count;
        updateItems();
    }

    public void setSelectedCount(int count) {
        String delete = ResTools.getUCString(R.string.delete);
        mDeleteItem.setText(count > 0 ? delete + "(" + count + ")" : delete);
        mDeleteItem.setEnabled(count > 0);
    }

    private void updateItems() {
        List<TitleBarActionItem> items = new ArrayList<TitleBarActionItem>();
        if (mEditing) {
            items.add(mSelectAllItem);
            items.add(mCancelItem);
            items.add(mDeleteItem);
        } else if (mCount > 0) {
            items.add(mEditItem);
        }
        setActionItems(items);
    }

    @Override
    public void onActionBarItemClick(TitleBarActionItem item) {
        int id = item.getId();
        if (id == ID_SELECT_ALL) {
            mAllSelected = !mAllSelected;
            if (mAllSelectListener != null) {
                setSelectedCount(mAllSelectListener.onAllSelectChange(mAllSelected));
            }
            return;
        }
        if (id == ID_EDIT || id == ID_CANCEL || id == ID_DELETE) {
            mEditing = id == ID_EDIT;
            mAllSelected = false;
            setSelectedCount(0);
            updateItems();
        }
        super.onActionBarItemClick(item);
    }
}
