/*
 * Appends benchmark result text to CSV files in a smooth directory on external storage, choosing
 * the file from the type string. Unknown types and null results write nothing. The directory and
 * the file are created when missing, and the file is opened in append mode, so results build up
 * across calls. IO errors are logged and passed to the fatal exception handler.
 */
package com.uc.base.util.smooth;

import android.os.Environment;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SmoothBenchmarkUtils {
    private static final boolean DEBUG = false;
    private static final String TAG = "Smooth";
    private static final String SMOOTH_FILE_DIR_UNDER_SDCARD = "/smooth/";
    private static final String LOOPER_DATA_PATH = "looper.csv";
    private static final String LOOPER_MSG_DATA_PATH = "looper_msg.csv";
    private static final String FPS_DATA_PATH = "fps.csv";
    private static final String CONSUME_DATA_PATH = "consume.csv";

    /**
     * Type strings must match exactly; for example, "ShellSmoothFps" goes to fps.csv.
     */
    public static void write(String type, String result) {
        if ("ShellSmoothConsume".equals(type)) {
            writeBenchmark(CONSUME_DATA_PATH, result);
        } else if ("ShellSmoothFps".equals(type)) {
            writeBenchmark(FPS_DATA_PATH, result);
        } else if ("ShellSmoothLooper".equals(type)) {
            writeBenchmark(LOOPER_DATA_PATH, result);
        } else if ("ShellSmoothLooperMsg".equals(type)) {
            writeBenchmark(LOOPER_MSG_DATA_PATH, result);
        }

    }

    private static void writeBenchmark(String fileName, String result) {
        if (result != null) {
            FileWriter writer = null;

            String smoothPath;
            try {
                smoothPath = Environment.getExternalStorageDirectory().getPath() + SMOOTH_FILE_DIR_UNDER_SDCARD;
                File smoothDir = new File(smoothPath);
                if (!smoothDir.exists()) {
                    smoothDir.mkdirs();
                }

                try {
                    String path = smoothPath + fileName;
                    File f = new File(path);
                    if (!f.exists()) {
                        f.createNewFile();
                    }

                    // Append mode with no separator added: the caller must include its own line
                    // breaks or commas.
                    writer = new FileWriter(f, true);
                    writer.write(result);
                } catch (IOException e) {
                    Log.e(TAG, "write occured exception:" + e.getMessage());
                    ExceptionHandler.processFatalException(e);
                    // Returning here still runs the finally block, which closes the writer if it
                    // was opened before the error.
                    return;
                }

                try {
                    writer.close();
                } catch (IOException e) {
                    ExceptionHandler.processFatalException(e);
                }

            } finally {
                // Covers the early return after an IOException, where the writer may still be
                // open.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        ExceptionHandler.processFatalException(e);
                    }
                }

            }

        }
    }
}
