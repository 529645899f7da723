/*
 * Handles the two buttons of a playback confirmation for one stream. The first button stores the
 * union-free flag as true, resets the Wi-Fi play confirmation and starts playback at the saved
 * position with the saved auto-play choice. The second stores false and does not play, and any
 * other id does nothing.
 */
package com.uc.infoflow.qiqu.business.audios;

import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.media.myvideo.playback.WifiPlayGuard;

final class DialogClickListener implements IDialogOnClickListener {

    final String playUrl;
    final int playPosition;
    final boolean autoPlay;

    DialogClickListener(String playUrl, int playPosition, boolean autoPlay) {
        this.playUrl = playUrl;
        this.playPosition = playPosition;
        this.autoPlay = autoPlay;
    }

    @Override
    public final boolean onDialogClick(BaseDialog baseDialog, int id, Object object) {
        if (id == BaseButtonDialog.firstButtonId) {
            AudioListUtil.setUnionFreeFlag(true);
            WifiPlayGuard.resetConfirmDialog();
            AudioServiceClient.getInstance().startPlay(playUrl, playPosition, autoPlay);
        } else if (id == BaseButtonDialog.secondButtonId) {
            AudioListUtil.setUnionFreeFlag(false);
        }

        // Returns false on every path, whichever button was pressed.
        return false;
    }
}
