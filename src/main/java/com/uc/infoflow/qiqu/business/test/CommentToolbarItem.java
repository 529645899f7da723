/*
 * Supplies the title, branch header, change list and yes/no labels for a TestUpgradeDialog, built
 * from resource strings plus the branch and changes held in a DrawableOverlayView.
 */
package com.uc.infoflow.qiqu.business.test;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

final class CommentToolbarItem implements TestUpgradeDialog.IDataSource {
    final TestController.UpgradeCheckTask task;
    final DrawableOverlayView info;

    CommentToolbarItem(TestController.UpgradeCheckTask upgradeCheckTask, DrawableOverlayView newbieCardRaw) {
        this.task = upgradeCheckTask;
        this.info = newbieCardRaw;
    }

    @Override
    public final String getConfirmText() {
        return ResTools.getUCString(R.string.upgrade_dialog_yes);
    }

    @Override
    public final String getCancelText() {
        return ResTools.getUCString(R.string.upgrade_dialog_no);
    }

    @Override
    public final String getTitle() {
        return ResTools.getUCString(R.string.test_upgrade_tips);
    }

    @Override
    public final String getHeader() {
        DrawableOverlayView e = this.info;
        // The branch name follows the resource prefix directly, with no separator added.
        return ResTools.getUCString(R.string.test_upgrade_branch_tips) + e.branch;
    }

    @Override
    public final String getBody() {
        DrawableOverlayView e = this.info;
        String str = ResTools.getUCString(R.string.test_upgrade_update_tips);
        // A null or empty change list yields the prefix followed by the none-tip string.
        if (e.changes == null || e.changes.size() <= 0) {
            return str + ResTools.getUCString(R.string.test_upgrade_none_tips);
        }
        // Each change becomes a numbered HTML line: with changes "a" and "b" the result is the
        // prefix, then "<br />1. a", then "<br />2. b".
        for (int i = 0; i < e.changes.size(); i++) {
            str = str + "<br />" + (i + 1) + ". " + (String) e.changes.get(i);
        }
        return str;
    }
}
