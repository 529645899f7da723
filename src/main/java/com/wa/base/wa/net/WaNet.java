package com.wa.base.wa.net;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.app.AppHolder;
import com.wa.base.wa.config.CategoryConfig;
import com.wa.base.wa.util.WaHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Uploads the stats lines to the stats server: the cached lines of all categories (moved into an
 * upload folder first, so lines written meanwhile wait for the next upload) or one request at
 * once. The body is gzip of a header line and the lines, sent by POST; HTTP 200 is success.
 */
public final class WaNet {
    /** Listeners that add their own lines to each upload, by source name. */
    public static final HashMap listeners = new HashMap();
    private static long sLastUploadTime;

    private WaNet() {
    }

    public static void addListener(String source, WaEntry.WaListenerInterface listener) {
        synchronized (listeners) {
            listeners.put(source, listener);
        }
    }

    public static long getLastUploadTime() {
        return sLastUploadTime;
    }

    public static void setLastUploadTime(long time) {
        sLastUploadTime = time;
    }

    /**
     * Uploads the cached lines to uploadAddr; the callback gets the result code, the bytes sent,
     * the compression ratio and the folder that was sent. Returns whether anything was sent.
     */
    public static boolean upload(boolean isWifi, boolean isMobile, long sizeLimit, boolean skipQuotaReset,
            String uploadAddr, List otherAddrs, boolean forced, WaEntry.IUploadCallback callback) {
        if (uploadAddr == null || AppHolder.getContext() == null) {
            if (callback != null) {
                callback.onUploadFinished(-1, 0, 0f, null);
            }
            return false;
        }
        WaUploadProtoctol protocol = new WaUploadProtoctol(uploadAddr, callback, File.class);
        protocol.isWifi = isWifi;
        protocol.isMobile = isMobile;
        protocol.sizeLimit = sizeLimit;
        protocol.forcedOnly = forced;
        File root = new File(AppHolder.getContext().getFilesDir(), "wa/upload");
        protocol.wifiDirPath = new File(root, "wifi").getPath();
        protocol.mobileDirPath = new File(root, "mobile").getPath();
        if (!isWifi && !isMobile) {
            protocol.isWifi = true;
        }
        return protocol.run(new FileUploadHelper(protocol, null, null));
    }

    /** Sends one request (lines built by WaHelper.buildRequest) at once. */
    public static boolean upload(byte[] request, WaEntry.IUploadCallback callback) {
        String url = com.wa.base.wa.upload.UploadHelper.getServerUrl(1);
        if (url == null || request == null) {
            if (callback != null) {
                callback.onUploadFinished(-1, 0, 0f, null);
            }
            return false;
        }
        WaUploadProtoctol protocol = new WaUploadProtoctol(url, callback, null);
        return protocol.run(new UploadFillHelper(protocol, request));
    }

    /** One upload: the data is filled in by a FillDataHelper, gzip-counted, then posted. */
    public static final class WaUploadProtoctol {
        /** Fills the body (returns its id, "" for nothing to send) and hears the result. */
        public interface FillDataHelper {
            String onFill();

            void onFinish(int code);
        }

        /** The counting streams' view of the upload they belong to. */
        public final class Session {
            final WaUploadProtoctol outer = WaUploadProtoctol.this;
        }

        final String url;
        final WaEntry.IUploadCallback uploadListener;
        final Class resultType;
        ByteArrayOutputStream compressedBuffer;
        GZIPOutputStream dataStream;
        long rawSize;
        long compressedSize;
        long headerSize;
        long sizeLimit;
        boolean writeError;
        boolean uploadFailed;
        boolean isWifi;
        boolean isMobile;
        boolean forcedOnly;
        String wifiDirPath;
        String mobileDirPath;
        File cacheDir;
        int uploadInfo;
        float responseBody;

        WaUploadProtoctol(String url, WaEntry.IUploadCallback listener, Class resultType) {
            this.url = url;
            this.uploadListener = listener;
            this.resultType = resultType;
            Session session = new Session();
            this.compressedBuffer = new CountingStream(session);
            try {
                this.dataStream = new CountingGzipStream(session, this.compressedBuffer);
            } catch (IOException e) {
                this.writeError = true;
            }
        }

        /** The first line of every upload: the app name and the time it was sent. */
        public static byte[] buildHeader() {
            String app = CategoryConfig.getAppName();
            return ("lt=uc`app=" + (app == null ? "" : app) + "`tm=" + System.currentTimeMillis() + "\n").getBytes();
        }

        final void appendData(byte[] data) {
            if (data == null || dataStream == null) {
                return;
            }
            try {
                dataStream.write(data);
            } catch (IOException e) {
                writeError = true;
            }
        }

        /**
         * Moves the cached files of every upload type into cacheDir and appends their lines.
         * Returns whether any line was found.
         */
        final boolean loadCachedData(String category, List names) {
            boolean found = false;
            File[] pending = cacheDir.listFiles();
            if (pending != null) {
                for (File file : pending) {
                    found |= appendFile(file);
                }
            }
            for (int type : CategoryConfig.uploadTypes) {
                File[] files = new File(WaHelper.getCacheDir(type)).listFiles();
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    File moved = new File(cacheDir, type + "_" + file.getName());
                    if (moved.exists() || !file.renameTo(moved)) {
                        continue;
                    }
                    found |= appendFile(moved);
                }
            }
            return found;
        }

        private boolean appendFile(File file) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                int count;
                boolean any = false;
                while ((count = in.read(buffer)) > 0) {
                    dataStream.write(buffer, 0, count);
                    any = true;
                }
                return any;
            } catch (IOException e) {
                writeError = true;
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // read already done
                    }
                }
            }
        }

        /** Fills, posts and reports; returns whether a body was sent. */
        final boolean run(FillDataHelper helper) {
            String id = helper.onFill();
            if (id == null || id.length() == 0 || writeError) {
                helper.onFinish(-1);
                return false;
            }
            int code;
            try {
                dataStream.close();
                byte[] body = compressedBuffer.toByteArray();
                uploadInfo = body.length;
                responseBody = rawSize == 0 ? 0f : (float) body.length / rawSize;
                code = post(body);
            } catch (IOException e) {
                code = 1;
            }
            uploadFailed = code != 0;
            if (code != 0) {
                AppHolder.setLastErrorCode(code);
            } else {
                setLastUploadTime(System.currentTimeMillis());
            }
            helper.onFinish(code);
            return true;
        }

        private int post(byte[] body) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestProperty("Content-Encoding", "gzip");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
                int status = connection.getResponseCode();
                return status == HttpURLConnection.HTTP_OK ? 0 : status;
            } finally {
                connection.disconnect();
            }
        }
    }

    static ArrayList copyOf(List list) {
        return list == null ? new ArrayList() : new ArrayList(list);
    }
}
