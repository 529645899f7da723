package com.uc.util.base.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Appends log lines to a file, buffering them until a set number of lines is reached or
 * {@link #flush()} is called.
 */
public final class DebugLogger {

    private String mPath;
    private String mFileName;
    private int mMaxLines = 20;
    private final List<String> mLines = new ArrayList<String>();

    public synchronized void setLogPathAndFileName(String path, String fileName) {
        mPath = path;
        mFileName = fileName;
    }

    public synchronized void setMaxLinesForFlush(int maxLines) {
        mMaxLines = Math.max(1, maxLines);
    }

    public synchronized void writeLog(String line) {
        mLines.add(line == null ? "" : line);
        if (mLines.size() >= mMaxLines) {
            flush();
        }
    }

    /** Writes the buffered lines; they are dropped when no file is set or it cannot be written. */
    public synchronized void flush() {
        if (mLines.isEmpty() || mPath == null || mFileName == null) {
            mLines.clear();
            return;
        }
        File dir = new File(mPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, mFileName), true);
            for (String line : mLines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            android.util.Log.w("DebugLogger", "write failed", e);
        } finally {
            mLines.clear();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
