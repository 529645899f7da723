/*
 * Stores the enabled-category string, encoded by CategoryConfig, in a file named dc under the
 * config directory, and reads it back. WaBroadcastReceiver loads the stored value and passes it to
 * CategoryConfig.applyConfig when the DISABLE_WA_CATEGORY broadcast arrives. Without an adapter,
 * saving returns false and loading returns null.
 */
package com.wa.base.wa.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wa.base.wa.app.AppHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class WaIpcHelper {

    public static BroadcastReceiver receiver;

    public static boolean saveConfig(String enabledCategory) {
        boolean ret = false;
        if(AppHolder.getAdapter() == null) {
            return ret;
        }
        File renameTo = new File(CategoryConfig.getConfigDir() + "/dc");
        // The value is a backtick-separated list. When the entry 1 appears at the start or in the
        // middle, an existing dc file is deleted, and an exact "1" stops there with true. Other
        // values, and "1" when no file existed, are encoded and written.
        if (((enabledCategory.equals("1")
                || enabledCategory.startsWith("1`")
                || enabledCategory.contains("`1`"))
                && renameTo.exists())) {
            renameTo.delete();
            if (enabledCategory.equals("1")) {
                return true;
            }
        }
        enabledCategory = CategoryConfig.encode(enabledCategory);
        File dir = CategoryConfig.getConfigDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File tmpFile = new File(CategoryConfig.getConfigDir() + "/dc.bak");
        FileOutputStream fos = null;
        try {
            byte[] buf = enabledCategory.getBytes();
            // The bytes are written in full to dc.bak before the rename puts them at dc; the
            // method returns whether that rename succeeded.
            fos = new FileOutputStream(tmpFile);
            fos.write(buf);
            fos.close();
            ret = tmpFile.renameTo(renameTo);
        } catch(Exception e) {

        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch(IOException e) {

                }
            }
        }
        return ret;
    }

    public static String loadConfig() {
        String ret = null;
        if(AppHolder.getAdapter() == null) {
            return null;
        }
        File renameTo = new File(CategoryConfig.getConfigDir() + "/dc");
        if (renameTo.exists()) {
            FileInputStream fis = null;
            try {
                // Reads the file in a single read call sized to its length; any read or decode
                // failure leaves the result null.
                byte[] buf = new byte[(int) renameTo.length()];
                fis = new FileInputStream(renameTo);
                fis.read(buf);
                fis.close();
                ret = new String(buf);
                ret = CategoryConfig.decode(ret);
            } catch(Exception e) {

            } finally {
                if(fis != null) {
                    try {
                        fis.close();
                    } catch(IOException e) {

                    }
                }
            }
        }
        return ret;
    }

    public static class WaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
            // A null result is skipped, so a missing or unreadable file leaves the categories as
            // they were.
            if(intent.getAction().equals("com.UCMobile.intent.action.DISABLE_WA_CATEGORY")){
                final String enabledCategory = loadConfig();
                if(enabledCategory != null)
                    CategoryConfig.applyConfig(enabledCategory);
            }
        }
    }
}
