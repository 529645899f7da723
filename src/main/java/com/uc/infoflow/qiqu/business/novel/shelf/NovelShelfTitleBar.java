/*
 * Title bar of the novel shelf that switches its action items between three menus: an edit button,
 * select all with finish, and cancel select all with finish. It listens to its own clicks,
 * forwards each one to the outer listener and then changes menu. Edit and cancel select all lead
 * to the edit menu, and finish leads back to the normal one. titleState records the menu on
 * screen, and each show method rebuilds the items only when that state differs.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import android.content.Context;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.framework.ui.widget.titlebar.ITitleBarListener;
import com.uc.framework.ui.widget.titlebar.TitleBarActionItem;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.List;

public final class NovelShelfTitleBar extends DefaultTitleBar implements ITitleBarListener {
    
    /**
     * Outer listener; it receives each action click before the menu is switched.
     */
    protected ITitleBarListener listener;
    
    TitleState titleState = TitleState.StateNone;
    protected enum TitleState {
        StateNone,      //标题栏显示之前
        StateNormal,    //标题栏显示编辑按钮
        StateEdit,      //标题栏显示选择全部按钮
        /**
         * Cancel select all and finish are shown.
         */
        StateSelectAll,
    }

    public NovelShelfTitleBar(Context context, ITitleBarListener listener) {
        super(context, listener);
        this.listener = listener;
        // The bar becomes its own listener so it can switch menus on click; the outer listener is
        // reached only through the forward in onTitleBarActionItemClick.
        setTitleBarListener(this); // 设置标题栏监听器
    }

    public final void onThemeChange() {
        super.onThemeChange();
    }

	@Override
	public final void onTitleBarActionItemClick(int id) {
		if (listener != null) {
			listener.onTitleBarActionItemClick(id);
		}
		// Select all (90027) is only forwarded; nothing here moves to the cancel-select-all menu.
		if (90023 == id) {
			showEditMenu();
		} else if (90025 == id) {
			showNormalMenu();
		} else if (90028 == id) {
			showEditMenu();
		}
	}

    public final void setEditState(boolean editIsShow, boolean isEditMode) {
        // editIsShow takes precedence: it empties the bar and resets titleState to StateNone, so
        // the next show call rebuilds its items even if that menu was on screen before.
        if (editIsShow) {
            setActionItems(null);
            titleState = TitleState.StateNone;
        } else if (isEditMode) {
            showEditMenu();
        } else {
            showNormalMenu();
        }
    }

    public final void showEditMenu() {
        // Entering from any other state, including StateSelectAll, replaces the items with select
        // all and finish.
        if (titleState != TitleState.StateEdit) {
            List actionItems = new ArrayList();
            // 全选
            TitleBarActionItem selectAllItem = new TitleBarActionItem(getContext());
            selectAllItem.actionId = 90027;
            selectAllItem.setText(ResTools.getUCString(R.string.select_all));
            selectAllItem.setTextColorName("constant_yellow");
            actionItems.add(selectAllItem);

            // 完成
            TitleBarActionItem finishItem = new TitleBarActionItem(getContext());
            finishItem.actionId = 90025;
            finishItem.setText(ResTools.getUCString(R.string.infoflow_channel_edit_title_tips4));
            finishItem.setTextColorName("constant_yellow");
            actionItems.add(finishItem);

            setActionItems(actionItems);
            titleState = TitleState.StateEdit;
        }
    }

    /**
     * With every book selected, the select-all item turns into cancel select all (90028, which
     * goes back to the edit menu) beside finish.
     */
    public final void showCancelSelectAllMenu() {
        if (titleState != TitleState.StateSelectAll) {
            List actionItems = new ArrayList();
            TitleBarActionItem cancelSelectAllItem = new TitleBarActionItem(getContext());
            cancelSelectAllItem.actionId = 90028;
            cancelSelectAllItem.setText(ResTools.getUCString(R.string.account_mgmt_avatar_select_cancel));
            cancelSelectAllItem.setTextColorName("constant_yellow");
            actionItems.add(cancelSelectAllItem);

            TitleBarActionItem finishItem = new TitleBarActionItem(getContext());
            finishItem.actionId = 90025;
            finishItem.setText(ResTools.getUCString(R.string.infoflow_channel_edit_title_tips4));
            finishItem.setTextColorName("constant_yellow");
            actionItems.add(finishItem);

            setActionItems(actionItems);
            titleState = TitleState.StateSelectAll;
        }
    }

    private void showNormalMenu() {
        // Leaving edit or select-all state replaces the items with the single edit button.
        if (titleState != TitleState.StateNormal) {
            List actionItems = new ArrayList();
            // 编辑
            TitleBarActionItem editItem = new TitleBarActionItem(getContext());
            editItem.actionId = 90023;
            editItem.setText(ResTools.getUCString(R.string.edit));
            editItem.setTextColorName("constant_yellow");
            actionItems.add(editItem);

            setActionItems(actionItems);
            titleState = TitleState.StateNormal;
        }
    }
}
