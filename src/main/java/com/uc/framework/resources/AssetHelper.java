/*
 * Reads files from the app's asset store through a static AssetManager that callers must assign
 * first; openStream and exists use that field directly, and getInstance refuses to build its
 * singleton until it is set.
 */
package com.uc.framework.resources;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class AssetHelper {
	
	static AssetManager assets;

	private static AssetHelper instance;
	
	/**
	 * Opens the given asset file.
	 * @param fileName
	 * @return the stream, or null if the file cannot be opened
	 */
	static InputStream openStream(String fileName) {
		// Any exception from open, not only a missing file, ends in a null return, so callers must
		// check for null.
		InputStream in = null;
		try {
			in = assets.open(fileName);
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
		}
		return in;
	}
    
    static boolean exists(String fileName) {
        try {
            // Opening the file is the existence test, and the stream is closed at once so the
            // check leaves no file open.
            InputStream in = assets.open(fileName);
            if (in != null) {
                in.close();
            }
            return true;
        } catch (IOException e) {
        }
        return false;
    }
    
	private AssetHelper() {
		
	}
	
	static AssetHelper getInstance() {
		if (assets == null) {
			throw new RuntimeException("Please invoke initAssetsFile function before use getInstance!");
		}
		if (instance == null) {
			instance = new AssetHelper();
		}
		return instance;
	}
}
