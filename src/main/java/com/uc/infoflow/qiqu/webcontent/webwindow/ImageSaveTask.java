/*
 * Runnable that completes an image save. It first asks the system to scan the file at savePath. It
 * then records a save-picture stat with the manager's current mode and shows a success toast for
 * 1000 ms.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class ImageSaveTask implements Runnable {
    final ImageSaveManager manager;
    final String savePath;

    ImageSaveTask(ImageSaveManager manager, String savePath) {
        this.manager = manager;
        this.savePath = savePath;
    }

    @Override
    public final void run() {
        SystemHelper.getInstance();
        SystemHelper.scanMediaFile(AppContextHolder.getContext(), this.savePath);
        WaStatTracker.getInstance().reportSavePic(1, this.manager.mode);
        ToastManager.getInstance().showWithType((byte) 5, ResTools.getUCString(R.string.image_save_success), 1000, ResTools.getColor("default_grayblue"));
    }
}
