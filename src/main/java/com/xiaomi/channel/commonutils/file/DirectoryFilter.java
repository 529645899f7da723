/*
 * Accepts only directories, so File.listFiles with it returns just subdirectories.
 */
package com.xiaomi.channel.commonutils.file;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
    DirectoryFilter() {
    }

    @Override
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}
