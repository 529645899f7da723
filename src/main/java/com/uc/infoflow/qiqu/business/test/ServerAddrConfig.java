/*
 * Loads and saves server address overrides, kept as key=value lines between begin and end marker
 * lines in an ini file on the SD card. The constructor reads the file at once; callers edit
 * addrMap, set modified, then call saveToFile.
 */
package com.uc.infoflow.qiqu.business.test;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.framework.resources.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ServerAddrConfig {
    final String beginMarker = "[ServerAddrBegin]";
    final String endMarker = "[ServerAddrEnd]";
    /**
     * Must be set by whoever changes addrMap; without it saveToFile writes nothing.
     */
    boolean modified = false;
    private File mFile;
    HashMap addrMap = new HashMap();

    public ServerAddrConfig() {
        this.mFile = new File(StorageHelper.getSDCardPath() + "data/ServerAddr.ini");
        init();
    }

    /**
     * Lines before the begin marker are ignored and reading stops at the end marker. A missing or
     * unreadable file leaves the map empty, and any error is swallowed while the entries read so
     * far are kept.
     */
    private void init() {
        try {
            boolean inSection = false;
            if (this.mFile.exists() && this.mFile.canRead()) {
                String[] split;
                for (String line : FileUtils.readTextFile(this.mFile)) {
                    if (!inSection) {
                        if (line.startsWith("[ServerAddrBegin]")) {
                            inSection = true;
                        }
                    } else if (line.startsWith("[ServerAddrEnd]")) {
                        break;
                    } else {
                        try {
                            // Limit 2 splits at the first '=' only: "host=a=b" gives key "host"
                            // and value "a=b", while a line with no '=' gives one part and is
                            // skipped.
                            split = line.split("=", 2);
                        } catch (Exception e) {
                            ExceptionHandler.processHarmlessException(e);
                            split = null;
                        }
                        if (split != null && split.length == 2) {
                            this.addrMap.put(split[0], split[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processHarmlessException(e);
        }
    }

    public final boolean saveToFile() {
        if (!this.modified) {
            return false;
        } else if (this.addrMap.size() <= 0) {
            // An emptied map deletes the file instead of writing an empty section; if there is no
            // file, nothing is deleted and the result is false.
            return this.mFile.exists() ? this.mFile.delete() : false;
        } else {
            List lines = new ArrayList();
            lines.add("[ServerAddrBegin]");
            // Entries follow HashMap iteration order, so the order of lines in the file isn't
            // fixed.
            for (Map.Entry entry : (Set<Map.Entry>) this.addrMap.entrySet()) {
                lines.add(entry.getKey() + "=" + entry.getValue());
            }
            lines.add("[ServerAddrEnd]");
            try {
                FileUtils.writeTextFile(this.mFile, lines, false);
                return true;
            } catch (IOException e) {
                ExceptionHandler.processHarmlessException(e);
                return false;
            }
        }
    }
}
