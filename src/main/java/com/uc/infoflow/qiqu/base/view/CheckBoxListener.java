/*
 * Mirrors a NormalCheckBox's new state into the item bound to an ItemHolder, then sends action 381
 * with null arguments to that holder's observer; each step is skipped when its target is null.
 */
package com.uc.infoflow.qiqu.base.view;

final class CheckBoxListener implements NormalCheckBox.OnCheckedChangeListener {
    final ItemHolder itemView;

    CheckBoxListener(ItemHolder itemHolder) {
        itemView = itemHolder;
    }

    @Override
    public final void onCheckedChanged(NormalCheckBox checkBox, boolean isChecked) {
        if (itemView.item != null) {
            itemView.item.setSelected(isChecked);
        }
        if (itemView.uiObserver != null) {
            itemView.uiObserver.handleAction(381, null, null);
        }
    }
}
