package com.uc.base.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;

/**
 * Writes text files line by line (UTF-8, one "\n" after each line) and creates files with their
 * folders.
 */
final class FileUtil {

    private FileUtil() {
    }

    static void writeTextFile(File target, Collection lines, boolean append) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(target, append), "UTF-8");
        try {
            if (lines != null) {
                for (Object line : lines) {
                    writer.write(String.valueOf(line));
                    writer.write('\n');
                }
            }
        } finally {
            writer.close();
        }
    }

    static void writeTextFile(File target, String[] lines, boolean append) throws IOException {
        writeTextFile(target, lines == null ? null : Arrays.asList(lines), append);
    }

    /**
     * The file at the path, created with its folders when missing; an existing file is emptied
     * when truncate is set. Null when it cannot be created.
     */
    static File createNewFile(String path, boolean truncate) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (file.exists() && truncate) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
