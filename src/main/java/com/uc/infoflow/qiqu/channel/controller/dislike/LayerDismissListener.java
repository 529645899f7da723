/*
 * Closes the no-interest layer. On a confirmed close it sends the selected items to the popup
 * controller's observer as action 338. In every case it then dismisses the popup window and
 * records the outcome with the item count.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.nointerest.InfoFlowNoInterestLayer;
import com.uc.infoflow.qiqu.channel.widget.nointerest.NoInterestLayout;

import java.util.List;

final class LayerDismissListener implements InfoFlowNoInterestLayer.InfoFlowNoInterestLayerListener {
    final NoInterestPopupController popupController;
    final NoInterestLayout contentView;

    LayerDismissListener(NoInterestPopupController controller, NoInterestLayout layout) {
        popupController = controller;
        contentView = layout;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onDismiss(boolean isPositive) {
        List selectedItems = contentView.getSelectedItems();
        if (isPositive) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.DISLIKE_ITEMS, selectedItems);
            // NoInterestHandler reports these items when it handles action 338. The params come
            // from a pool and are recycled right after this call, so the receiver must read them
            // before returning.
            popupController.observer.handleAction(338, params, null);
            params.recycle();
        }
        if (popupController.popupWindow != null) {
            popupController.popupWindow.dismiss();
        }
        WaStatTracker.getInstance();
        WaStatTracker.reportDislikeDialog(isPositive, selectedItems.size(), popupController.position);
    }
}
