/*
 * Opens the file, reads up to 12 leading bytes, and passes them with the count actually read to
 * typeOf. typeOf matches them against fixed signatures. Open or read errors give UNKNOWN.
 */
package com.uc.base.util.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells a file's type from its first bytes (magic numbers), whatever its name says.
 */
public final class FileTypeJudge {

    /** The file types told apart. */
    public enum FileType {
        JPEG, PNG, GIF, BMP, WEBP, ZIP, PDF, UNKNOWN
    }

    private FileTypeJudge() {
    }

    /** The type of the file at the path; UNKNOWN when unreadable or unrecognised. */
    public static FileType getType(String path) {
        if (path == null) {
            return FileType.UNKNOWN;
        }
        // Twelve bytes is the longest signature checked, the WEBP one.
        byte[] head = new byte[12];
        int n;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // One read may return fewer than 12 bytes, or -1 for an empty file; with -1 every
            // length check in typeOf fails, giving UNKNOWN.
            n = in.read(head);
        } catch (IOException e) {
            return FileType.UNKNOWN;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
        return typeOf(head, n);
    }

    /**
     * Checks run in this order and the first match wins; bytes above 0x7F are masked with 0xFF so
     * they compare as unsigned values.
     */
    static FileType typeOf(byte[] h, int n) {
        if (n >= 3 && (h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8 && (h[2] & 0xFF) == 0xFF) {
            return FileType.JPEG;
        }
        if (n >= 4 && (h[0] & 0xFF) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
            return FileType.PNG;
        }
        if (n >= 4 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') {
            return FileType.GIF;
        }
        if (n >= 2 && h[0] == 'B' && h[1] == 'M') {
            return FileType.BMP;
        }
        // Needs "RIFF" at bytes 0 to 3 and "WEBP" at bytes 8 to 11; the size bytes 4 to 7 are not
        // checked.
        if (n >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
            return FileType.WEBP;
        }
        // "PK" followed by the raw bytes 3 and 4, not the characters '3' and '4'.
        if (n >= 4 && h[0] == 'P' && h[1] == 'K' && h[2] == 3 && h[3] == 4) {
            return FileType.ZIP;
        }
        if (n >= 4 && h[0] == '%' && h[1] == 'P' && h[2] == 'D' && h[3] == 'F') {
            return FileType.PDF;
        }
        return FileType.UNKNOWN;
    }
}
