/*
 * Orders File objects by lastModified time, returning -1, 0 or 1, so older files sort first. The
 * comparison itself never reads the stored AudioDownloader.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {

    final AudioDownloader outer;

    LastModifiedComparator(AudioDownloader audiodownloader) {
        outer = audiodownloader;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        return ((File)obj).lastModified() >= ((File)obj1).lastModified() ? ((File)obj).lastModified() <= ((File)obj1).lastModified() ? 0 : 1 : -1;
    }
}
