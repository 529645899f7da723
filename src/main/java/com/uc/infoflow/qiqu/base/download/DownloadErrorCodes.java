/*
 * Maps a task state byte to an int code: 0, 100 and 101 give 1003; 1 and 103 give 1004; -1, 2 and
 * 3 give 1002, 1005 and 1006; any other byte gives 0.
 */
package com.uc.infoflow.qiqu.base.download;

public final class DownloadErrorCodes {
    public static int toErrorCode(byte b) {
        if (b != (byte) 101 && b != (byte) 0 && b != (byte) 100) {
            if (b == (byte) 1 || b == (byte) 103) {
                return 1004;
            }
            if (b == (byte) -1) {
                return 1002;
            }
            if (b == (byte) 2) {
                return 1005;
            }
            if (b == (byte) 3) {
                return 1006;
            }
            return 0;
        }
        return 1003;
    }
}
