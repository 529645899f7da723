/*
 * Fills an upload's data stream with a header, log records from registered listeners and cached
 * data, then reports the result back to the listeners. onFill creates the wifi and mobile cache
 * directories, picks one by network type, appends the header, runs the listeners in phase 1, loads
 * cached data, runs them again in phase 2 and returns an upload id. Each listener gets one
 * LineWriter from helpers, kept across phases, which writes prefixed lines to owner.dataStream
 * under a time gate and a byte cap. onFinish tells uploadListener, runs phase 3 with the outcome,
 * and on success deletes the cache directory.
 */
package com.wa.base.wa.net;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.config.CategoryConfig;
import com.wa.base.wa.config.WaSetting;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FileUploadHelper implements WaNet.WaUploadProtoctol.FillDataHelper {
    private final String category;
    /**
     * One LineWriter per listener, looked up by helperFor, so byteCount, limitReached and hasData
     * carry over from phase 1 into phases 2 and 3.
     */
    private HashMap<WaEntry.WaListenerInterface, LineWriter> helpers;
    /**
     * Passed unchanged to loadCachedData along with category.
     */
    private final List names;
    final WaNet.WaUploadProtoctol owner;

    /**
     * Handed to a listener's onInvoked; both writeLine forms refuse output once limitReached is
     * set, either by the interval gate in setUploadParams or by crossing byteLimit.
     */
    final class LineWriter implements WaEntry.WaListenerInterface.InvokeHelper {
        final FileUploadHelper outer = FileUploadHelper.this;
        /**
         * Running total of bytes this writer has sent to dataStream. The cap is checked only after
         * a write, so the write that crosses it still goes out: with byteLimit 100 and byteCount
         * 90, a 30-byte line is written, byteCount becomes 120, and the next call returns false.
         */
        private int byteCount = 0;
        private int byteLimit = 0;
        private boolean dataWrote = false;
        /**
         * Set on the first non-null write and never cleared, even when that write then fails.
         */
        private boolean hasData = false;
        private boolean limitReached = false;
        /**
         * Listener name set by notifyListeners before each call; used as the ct= value and to look
         * up the log type.
         */
        private String mCategory = null;
        private boolean uploaded = false;

        LineWriter() {
        }

        @Override
        public final boolean isDataWrote() {
            return this.dataWrote;
        }

        @Override
        public final void setUploadParams(long minInterval, int byteLimit) {
            long lastUploadTime = WaSetting.getLastUploadTime();
            // Writing is blocked when the last upload was less than minInterval milliseconds ago. A
            // byteLimit of zero or less means there is no size cap.
            if (System.currentTimeMillis() - lastUploadTime < minInterval) {
                this.limitReached = true;
            }
            this.byteLimit = byteLimit;
        }

        /**
         * Failure is checked before network type, and mobile before wifi, so an upload with both
         * isMobile and isWifi set reports mobile.
         */
        @Override
        public final String getUploadedInfo() {
            String info;
            if (FileUploadHelper.this.owner.uploadFailed) {
                if (FileUploadHelper.this.owner.isMobile) {
                    info = "of_mobile";
                } else if (FileUploadHelper.this.owner.isWifi) {
                    info = "of_wifi";
                } else {
                    info = "of_invalid";
                }
            } else if (FileUploadHelper.this.owner.isMobile) {
                info = "of_ok_mobile";
            } else if (FileUploadHelper.this.owner.isWifi) {
                info = "of_ok_wifi";
            } else {
                info = "of_none";
            }
            return info;
        }

        @Override
        public final boolean isUploaded() {
            return this.uploaded;
        }

        @Override
        public final boolean writeLine(String line) {
            if (this.limitReached) {
                return false;
            }
            try {
                // A null line returns false without setting hasData; the limit check above runs
                // first.
                if (line == null) {
                    return false;
                }
                this.hasData = true;
                String type;
                String logType = CategoryConfig.forCategory(this.mCategory).logType;
                StringBuilder stringBuilder = new StringBuilder("lt=");
                if (logType == null) {
                    type = "ev";
                } else {
                    type = logType;
                }
                // Record format is lt=<type>`ct=<category>`<line> plus a newline, encoded with the
                // platform default charset; for category app, no configured logType and line a=1
                // it writes lt=ev`ct=app`a=1 then a newline.
                byte[] bytes = stringBuilder.append(type).append("`ct=").append(this.mCategory).append("`").append(line).append("\n").toString().getBytes();
                FileUploadHelper.this.owner.dataStream.write(bytes);
                this.byteCount += bytes.length;
                if (this.byteLimit > 0 && this.byteCount > this.byteLimit) {
                    this.limitReached = true;
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Writes one record built from the map's entries; a null map returns false without setting
         * hasData.
         */
        @Override
        public final boolean writeLine(Map map) {
            if (this.limitReached) {
                return false;
            }
            if (map != null) {
                try {
                    this.hasData = true;
                    // The newline goes before the record rather than after it, closing whatever
                    // came earlier; notifyListeners adds the final newline. For category app and
                    // map {a=1} the bytes are a newline then lt=ev`ct=app`a=1.
                    byte[] bytes = "\n".getBytes();
                    FileUploadHelper.this.owner.dataStream.write(bytes);
                    this.byteCount = bytes.length + this.byteCount;
                    String logType = CategoryConfig.forCategory(this.mCategory).logType;
                    StringBuilder stringBuilder = new StringBuilder("lt=");
                    if (logType == null) {
                        logType = "ev";
                    }
                    bytes = stringBuilder.append(logType).append("`ct=").append(this.mCategory).toString().getBytes();
                    FileUploadHelper.this.owner.dataStream.write(bytes);
                    this.byteCount = bytes.length + this.byteCount;
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        // Keys and values are cast to String, so any other type throws
                        // ClassCastException, which is not caught here; entries appear in the
                        // map's iteration order.
                        bytes = ("`" + ((String) entry.getKey()) + "=" + ((String) entry.getValue())).getBytes();
                        FileUploadHelper.this.owner.dataStream.write(bytes);
                        this.byteCount = bytes.length + this.byteCount;
                    }
                    // The cap is checked once after all entries, so a large map is written whole
                    // even past byteLimit.
                    if (this.byteLimit > 0 && this.byteCount > this.byteLimit) {
                        this.limitReached = true;
                    }
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
            return false;
        }

        /**
         * Swaps the data stream for a fresh counting pair and writes the given bytes into it.
         */
        @Override
        public final boolean replaceDataForTest(byte[] data, Map map) {
            try {
                // Closing finishes the old gzip stream before its replacement is built; rawSize
                // restarts at zero while compressedSize is not touched here.
                FileUploadHelper.this.owner.dataStream.close();
                FileUploadHelper.this.owner.rawSize = 0;
                FileUploadHelper.this.owner.compressedBuffer = new CountingBuffer(this);
                FileUploadHelper.this.owner.dataStream = new CountingGzipBuffer(this, FileUploadHelper.this.owner.compressedBuffer);
                // These bytes bypass writeLine, so they get no prefix and no cap check and do not
                // set hasData; a non-empty map then follows as one record.
                FileUploadHelper.this.owner.dataStream.write(data);
                if (!map.isEmpty()) {
                    writeLine(map);
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    FileUploadHelper(WaNet.WaUploadProtoctol waUploadProtoctol, String category, List names) {
        this.owner = waUploadProtoctol;
        this.category = category;
        this.names = names;
        this.helpers = new HashMap();
    }

    // Returns the name of the oldest cached file as the upload id when cached data was loaded.
    @Override
    public final String onFill() {
        // Both directories are created whatever the network type.
        File file = new File(this.owner.wifiDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(this.owner.mobileDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // When neither isWifi nor isMobile is set, cacheDir keeps whatever value it already had.
        if (this.owner.isWifi) {
            this.owner.cacheDir = new File(this.owner.wifiDirPath);
        } else if (this.owner.isMobile) {
            this.owner.cacheDir = new File(this.owner.mobileDirPath);
        }
        if (!this.owner.cacheDir.exists()) {
            this.owner.cacheDir.mkdirs();
        }
        byte[] header = WaNet.WaUploadProtoctol.buildHeader();
        this.owner.appendData(header);
        // headerSize captures rawSize right after the header, before any listener or cached data
        // is added.
        this.owner.headerSize = this.owner.rawSize;
        // Phase 1 runs before cached data is loaded and phase 2 after, with dataWrote telling
        // phase-2 writers whether loading succeeded.
        boolean wroteBefore = notifyListeners(false, 1);
        boolean loaded = this.owner.loadCachedData(this.category, this.names);
        boolean wroteAfter = notifyListeners(loaded, 2);
        // Without cached data the id is the current time in milliseconds when any listener wrote,
        // otherwise an empty string.
        if (!loaded) {
            if (wroteBefore || wroteAfter) {
                return String.valueOf(System.currentTimeMillis());
            }
            return "";
        }
        String[] fileNames = this.owner.cacheDir.list();
        String uploadId;
        // A null list, as when the directory cannot be read, or an empty directory both end in an
        // empty string.
        if (fileNames == null || fileNames.length == 0) {
            uploadId = null;
        } else {
            List asList = Arrays.asList(fileNames);
            // Sorting is by string, not number: names 100.wa and 99.wa sort with 100.wa first,
            // giving id 100; replace removes every .wa in the name, not only a suffix.
            Collections.sort(asList);
            uploadId = ((String) asList.get(0)).replace(".wa", "");
        }
        if (uploadId != null) {
            return uploadId;
        }
        return "";
    }

    /**
     * Invokes the listeners with the given phase; under forcedOnly, only the "forced" entry runs. Returns
     * true if any invoked writer has ever written data, and in that case ends the data with one
     * newline byte.
     */
    private boolean notifyListeners(boolean dataWrote, int phase) {
        if (WaNet.listeners.size() == 0) {
            return false;
        }
        boolean anyData = false;
        for (Map.Entry entry : (Set<Map.Entry>) WaNet.listeners.entrySet()) {
            String name = (String) entry.getKey();
            if (!this.owner.forcedOnly || name.equals("forced")) {
                LineWriter helperFor = helperFor((WaEntry.WaListenerInterface) entry.getValue());
                // Set before onInvoked so the listener sees them through isDataWrote and the
                // writer uses the name as its category.
                helperFor.dataWrote = dataWrote;
                helperFor.mCategory = name;
                ((WaEntry.WaListenerInterface) entry.getValue()).onInvoked(phase, name, helperFor);
                // Because hasData is never cleared, a writer that wrote in phase 1 also counts in
                // phase 2, so the closing newline is written again then.
                anyData = anyData || helperFor.hasData;
            }
        }
        if (anyData) {
            try {
                // Writes the single byte 10, a newline; an IOException is dropped and the method
                // still reports data.
                this.owner.dataStream.write(10);
            } catch (IOException e) {
            }
        }
        return anyData;
    }

    /**
     * Acts only when uploadListener is set, and then only for resultType File.class; any other
     * type throws Error. Listeners hear of the outcome after uploadListener does.
     */
    @Override
    public final void onFinish(int resultCode) {
        if (this.owner.uploadListener != null) {
            if (this.owner.resultType == File.class) {
                boolean succeeded;
                this.owner.uploadListener.onUploadFinished(resultCode, this.owner.uploadInfo, this.owner.responseBody, this.owner.cacheDir);
                if (resultCode == 0) {
                    succeeded = true;
                } else {
                    succeeded = false;
                }
                if (WaNet.listeners.size() != 0) {
                    // Phase 3 goes to every listener, without the forcedOnly filter; mCategory is
                    // left from earlier phases, and is null for a writer first created here.
                    for (Map.Entry entry : (Set<Map.Entry>) WaNet.listeners.entrySet()) {
                        String name = (String) entry.getKey();
                        LineWriter helperFor = helperFor((WaEntry.WaListenerInterface) entry.getValue());
                        // uploaded is true only for resultCode 0.
                        helperFor.uploaded = succeeded;
                        ((WaEntry.WaListenerInterface) entry.getValue()).onInvoked(3, name, helperFor);
                    }
                }
                if (resultCode == 0) {
                    WaNet.WaUploadProtoctol waUploadProtoctol = this.owner;
                    // delete fails on a non-empty directory, so its direct children are deleted
                    // first and the directory delete is tried again; the children's results are
                    // ignored.
                    if (waUploadProtoctol.cacheDir != null && waUploadProtoctol.cacheDir.exists() && !waUploadProtoctol.cacheDir.delete()) {
                        File[] listFiles = waUploadProtoctol.cacheDir.listFiles();
                        if (listFiles != null) {
                            for (File cachedFile : listFiles) {
                                cachedFile.delete();
                            }
                        }
                        if (!waUploadProtoctol.cacheDir.delete()) {
                            new Throwable();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            throw new Error("param invalid");
        }
    }

    /**
     * Returns the writer stored for this listener, creating and storing one on first use; lookup
     * follows the listener's equals and hashCode.
     */
    private LineWriter helperFor(WaEntry.WaListenerInterface waListenerInterface) {
        LineWriter lineWriter = this.helpers.get(waListenerInterface);
        if (lineWriter != null) {
            return lineWriter;
        }
        lineWriter = new LineWriter();
        this.helpers.put(waListenerInterface, lineWriter);
        return lineWriter;
    }
}
