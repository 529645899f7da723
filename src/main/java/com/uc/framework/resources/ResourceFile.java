package com.uc.framework.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file given by path: a file on disk (an absolute path, fileType 4096) or else an asset of the
 * app (fileType 4097). Theme config files and the app's config files are read through it.
 */
public final class ResourceFile {
    static final int TYPE_FILE = 4096;
    static final int TYPE_ASSET = 4097;

    final String path;
    int fileType;

    public ResourceFile(String path) {
        this.path = path;
        this.fileType = path != null && path.startsWith(File.separator) ? TYPE_FILE : TYPE_ASSET;
    }

    /**
     * Opens the file, or returns null when it does not exist.
     */
    public InputStream getInputStream() {
        if (fileType == TYPE_FILE) {
            try {
                return new FileInputStream(path);
            } catch (IOException e) {
                return null;
            }
        }
        return AssetReader.open(path);
    }

    public static String getSDCardPath() {
        return StorageHelper.getSDCardPath();
    }
}
