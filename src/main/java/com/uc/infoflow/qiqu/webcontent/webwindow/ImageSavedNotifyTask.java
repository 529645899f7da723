package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.widget.Toast;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;

/**
 * Tells the user, on the main thread, that an image was saved.
 */
final class ImageSavedNotifyTask implements Runnable {
    final ImageSaveManager manager;
    final String path;

    ImageSavedNotifyTask(ImageSaveManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public final void run() {
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.image_save_success), Toast.LENGTH_SHORT);
    }
}
