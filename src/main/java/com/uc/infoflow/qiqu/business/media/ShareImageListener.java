/*
 * Receives image-load events for one share started by MenuItemClickListener and reaches the
 * controller through that listener's controller field. startHandleImage shows the loading dialog
 * made by the click. Success and failure run the same steps: share using the title and URL of the
 * controller's current itemData and the string received as the path, dismiss the dialog, record a
 * share stat for sourceType 1, and send commandId457 with true if resumeOnHide is set.
 */
package com.uc.infoflow.qiqu.business.media;

import android.os.Message;

import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.ShareStatistics;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

final class ShareImageListener implements ShareImageHelper.ImageListener {
    final ArticleMenuController.MenuItemClickListener menuItemClickListener;
    final ShareItem shareItem;

    ShareImageListener(ArticleMenuController.MenuItemClickListener menuItemClickListener2, ShareItem shareItem2) {
        menuItemClickListener = menuItemClickListener2;
        shareItem = shareItem2;
    }

    @Override
    public final void startHandleImage() {
        if (menuItemClickListener.controller.shareLoadingDialog != null) {
            menuItemClickListener.controller.shareLoadingDialog.show();
        }
    }

    @Override
    public final void handleImageSuccess(String str) {
        ArticleMenuController articleMenuController = menuItemClickListener.controller;
        // itemData is read when the image finishes, not when the share was clicked.
        articleMenuController.shareToPlatform(articleMenuController.itemData.title, menuItemClickListener.controller.itemData.url, str, shareItem);
        if (menuItemClickListener.controller.shareLoadingDialog != null) {
            menuItemClickListener.controller.shareLoadingDialog.dismiss();
        }
        if (menuItemClickListener.controller.sourceType == 1) {
            ShareStatistics.getInstance().recordSharePre(2,shareItem.id,0);
        }
        if (menuItemClickListener.controller.resumeOnHide) {
            // Clearing the flag before sending means a second image callback in the same show
            // sends no second message.
            menuItemClickListener.controller.resumeOnHide = false;
            Message obtain = Message.obtain();
            obtain.what = MessageIds.commandId457;
            obtain.obj = Boolean.valueOf(true);
            MessageDispatcher.getInstance().sendMessage(obtain);
        }
    }

    @Override
    public final void handleImageFail(String str) {
        ArticleMenuController articleMenuController = menuItemClickListener.controller;
        articleMenuController.shareToPlatform(articleMenuController.itemData.title, menuItemClickListener.controller.itemData.url, str, shareItem);
        if (menuItemClickListener.controller.shareLoadingDialog != null) {
            menuItemClickListener.controller.shareLoadingDialog.dismiss();
        }
        if (menuItemClickListener.controller.sourceType == 1) {
            ShareStatistics.getInstance().recordSharePre(2,shareItem.id,0);
        }
        if (menuItemClickListener.controller.resumeOnHide) {
            // On failure, the string passed in is still used as the share path, with the same
            // follow-up as on success.
            menuItemClickListener.controller.resumeOnHide = false;
            Message obtain = Message.obtain();
            obtain.what = MessageIds.commandId457;
            obtain.obj = Boolean.valueOf(true);
            MessageDispatcher.getInstance().sendMessage(obtain);
        }
    }
}
