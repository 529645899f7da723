package com.uc.framework.resources;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens theme files from the app's assets; set up by Theme's constructor.
 */
final class AssetReader {
    static AssetManager assets;

    private AssetReader() {
    }

    /**
     * Opens the asset, or returns null when it is missing.
     */
    static InputStream open(String path) {
        if (assets == null || path == null) {
            return null;
        }
        try {
            return assets.open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
