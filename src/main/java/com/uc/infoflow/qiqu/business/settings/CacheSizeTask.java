package com.uc.infoflow.qiqu.business.settings;

import com.uc.base.util.file.FileUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.preload.PreloadManager;

import java.text.DecimalFormat;

final class CacheSizeTask implements Runnable {
    final SettingsWindow2 handler;

    CacheSizeTask(SettingsWindow2 settingsWindow2) {
        this.handler = settingsWindow2;
    }

    public final void run() {
        // Adds the image loader's (its default disk cache directory) and the preload manager's cache
        // directories. The label is posted
        // to the handler rather than set here.
        long totalSize = 0 + FileUtils.getFileSizeByte(com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(com.uc.base.system.context.AppContextHolder.getApplicationContext())) + FileUtils.getFileSizeByte(PreloadManager.getInstance().cache.cacheDir);
        String uCString;
        // Zero or less shows the no-cache text instead of "0B". This also keeps log10 away from
        // zero.
        if (totalSize <= 0) {
            uCString = ResTools.getUCString(R.string.no_cache_setting_item);
        } else {
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // Index of the largest 1024-based unit that fits the size
            int unitIndex = (int) (Math.log10(totalSize) / Math.log10(1024.0d));
            if (unitIndex >= 5) {
                uCString = ResTools.getUCString(R.string.no_cache_setting_item);
            } else {
                // Example: 1,572,864 bytes gives index 2 and 1.5, shown as "1.5MB". The pattern
                // drops a trailing ".0", so 2048 shows "2KB".
                CharSequence format = new DecimalFormat("####.#").format(totalSize / Math.pow(1024.0d, unitIndex));
                uCString = format + units[unitIndex];
            }
        }
        this.handler.post(new TextUpdateRunnable(this, uCString));
    }
}
