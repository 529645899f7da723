/*
 * Decodes image bytes through native code into RGB_565 bitmaps, either from a byte array or from a
 * file read whole into memory. Both paths first run the native library check, whose result is
 * cached in two static flags. The byte path then gets the pixel bytes plus width and height from
 * native code and copies them into a new bitmap.
 */
package com.uc.base.util.temp;

import android.graphics.Bitmap;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.file.FileUtils;
import com.uc.util.BitmapUtils;
import com.uc.util.base.log.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class LentpDec {
    private static boolean sHasCheckLentpLIbLoadSuccess;
    private static boolean sIsLentpLibLoadSuccess;

    public static Bitmap getBitmap(byte[] bytes) {
        Bitmap bitmap = null;
        isLentpLibLoadSuccess();
        if (!(bytes == null || bytes.length <= 0)) {
            int[] pWH = new int[2];
            // Native code fills pWH with width then height. A null or empty result leaves the
            // method returning null.
            byte[] outResult = nativeDecode(bytes, bytes.length, pWH);
            if (!(outResult == null || outResult.length == 0)) {
                bitmap = BitmapUtils.createBitmap(pWH[0], pWH[1], Bitmap.Config.RGB_565);
                if (bitmap != null) {
                    // RGB_565 takes two bytes per pixel, so the decoded buffer must hold at least
                    // width*height*2 bytes for this copy.
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(outResult));
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmap(File file) {
        Bitmap bitmap = null;
        isLentpLibLoadSuccess();
        byte[] bytes = null;
        try {
            bytes = FileUtils.getBytesFromFile(file);
        } catch (IOException e) {
        }
        // A read failure is swallowed and leaves bytes null, so an unreadable file yields null
        // instead of an exception.
        if (bytes != null && bytes.length > 0) {
            bitmap = getBitmap(bytes);
        }
        return bitmap;
    }

    public static boolean isLentpLibLoadSuccess() {
        // The native check runs once per process. Its true or false result is kept and returned on
        // later calls.
        if (!sHasCheckLentpLIbLoadSuccess) {
            String soPath = AppContextHolder.getApplicationContext().getApplicationInfo().dataDir + "/lib/libimagehelper.so";
            Log.d("LentpDec", "isLentpLibLoadSuccess, libPath:" + soPath);
            sIsLentpLibLoadSuccess = nativeIsSupportLentp(soPath);
            sHasCheckLentpLIbLoadSuccess = true;
        }
        return sIsLentpLibLoadSuccess;
    }

    private static native byte[] nativeDecode(byte[] data, int length, int[] outSize);

    private static native boolean nativeIsSupportLentp(String libPath);
}
