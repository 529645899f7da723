/*
 * Passes the image loader's callbacks on to an InfoflowImageListener under a fixed imageKey, and
 * records statistics along the way. onLoadingStarted stamps the start time. onImageDownloaded
 * marks that a download happened and adds the file size to per-source traffic counters.
 * onLoadingComplete and onLoadingFailed then send one timed result record, but only when that
 * download flag is set. Every failure and every loader event is also reported as an exception
 * stat, and a successful source-type-1 load is written to the loader's memory cache.
 */
package com.uc.infoflow.qiqu.channel.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListenerEx;
import com.uc.base.imageloader.exception.ImageLoaderNetException;
import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.base.stat.TrafficStatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.wa.base.wa.WaBody;
import com.wa.base.wa.WaEntry;

import java.io.File;

final class InfoFlowImageLoadListener implements ImageLoadingListenerEx {
    /**
     * Set by onImageDownloaded; loads for which that callback never ran send no timed result
     * record on completion or failure.
     */
    private boolean downloaded;
    final String imageKey;
    final InfoFlowImageLoader.InfoFlowImageListener listener;
    /**
     * Wall-clock millis stamped in onLoadingStarted; reportLoadResult subtracts it from the
     * current time to get the load duration.
     */
    private long mStartTime;
    final InfoFlowImageLoader loader;
    /**
     * Selects the traffic counter a download feeds: 1 feeds the thumbnail totals, 2 the picture
     * totals, and other values feed neither. Type 1 also triggers the memory-cache write on
     * success.
     */
    final int sourceType;

    InfoFlowImageLoadListener(InfoFlowImageLoader infoFlowImageLoader, InfoFlowImageLoader.InfoFlowImageListener infoFlowImageListener, String imageKey, int sourceType) {
        this.loader = infoFlowImageLoader;
        this.listener = infoFlowImageListener;
        this.imageKey = imageKey;
        this.sourceType = sourceType;
        this.mStartTime = 0;
        this.downloaded = false;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.mStartTime = System.currentTimeMillis();
        if (this.listener != null) {
            this.listener.onLoadingStarted(this.imageKey, view);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure types map to statuses as follows: decoding 2, IO 5 when the cause is an
        // ImageLoaderNetException and 1 otherwise, out of memory 3, unknown 4. Any other type
        // keeps -1 and sends no result record.
        int status = -1;
        if (this.downloaded) {
            if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
                status = 2;
            } else if (failReason.getType() == FailReason.FailType.IO_ERROR) {
                if (failReason.getCause() instanceof ImageLoaderNetException) {
                    status = 5;
                } else {
                    status = 1;
                }
            } else if (failReason.getType() == FailReason.FailType.OUT_OF_MEMORY) {
                status = 3;
            } else if (failReason.getType() == FailReason.FailType.UNKNOWN) {
                status = 4;
            }
            if (status != -1) {
                reportLoadResult(status);
            }
        }
        // Sent for every failure, downloaded or not: the cause is summarised at depth 3, and the
        // fail type's ordinal goes in as the extra value.
        WaStatTracker.getInstance();
        WaStatTracker.reportException("e_imageloader", InfoFlowUtils.getStackTraceSummary(failReason.getCause(), 3), String.valueOf(failReason.getType().ordinal()));
        if (this.listener != null) {
            this.listener.onLoadingFailed(this.imageKey, view, failReason);
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (this.downloaded) {
            reportLoadResult(0);
        }
        if (this.listener != null) {
            // When a listener exists, type 1 maps imageKey to the loaded URI in the loader's
            // memory cache before the listener is notified.
            if (this.sourceType == 1) {
                this.loader.putMemoryCache(this.imageKey, imageUri);
            }
            this.listener.onLoadingComplete(this.imageKey, view, bitmap);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        if (this.listener != null) {
            this.listener.onLoadingCancelled(this.imageKey, view);
        }
    }

    @Override
    public final void onImageDownloaded(String imageUri, File file) {
        // Set even when file is null, so the later result is still timed and reported although no
        // size is counted.
        this.downloaded = true;
        if (file != null) {
            if (this.sourceType == 1) {
                TrafficStatReporter reporter = TrafficStatReporter.InstanceHolder.getInstance();
                // Sizes are added in KB. For example, a 51200-byte file adds 50.0 to the size sum
                // and 1 to the count, while an empty file changes neither.
                float size = file.length();
                if (size > 0.0f) {
                    TrafficStatReporter.ImageStats stats = reporter.imageStats;
                    stats.thumbnailSizeKb = size / 1024.0f + stats.thumbnailSizeKb;
                    reporter.imageStats.thumbnailCount++;
                }
            } else if (this.sourceType == 2) {
                TrafficStatReporter reporter = TrafficStatReporter.InstanceHolder.getInstance();
                float size = file.length();
                if (size > 0.0f) {
                    TrafficStatReporter.ImageStats stats = reporter.imageStats;
                    stats.picSizeKb = size / 1024.0f + stats.picSizeKb;
                    reporter.imageStats.picCount++;
                }
            }
        }
    }

    @Override
    public final void onEvent(String imageUri, int event) {
        WaStatTracker.getInstance();
        WaStatTracker.reportException("e_imageloader", String.valueOf(event), null);
    }

    private void reportLoadResult(int status) {
        long duration = System.currentTimeMillis() - this.mStartTime;
        // 0: no network, 1: wifi, 2: other network
        int networkType = NetworkUtil.isNetworkConnected() ? NetworkUtil.isWifi() ? 1 : 2 : 0;
        TrafficStatReporter.InstanceHolder.getInstance();
        int loadTime = (int) duration;
        WaBody body = new WaBody().put("ev_ct", "yf_tech").put("ev_ac", "img_download");
        // The duration is bucketed: 1 to 1000 ms is "0", up to 2000 is "1", up to 4000 is "2", up
        // to 8000 is "3", up to 15000 is "4", and longer is "5". For example, 3500 ms gives "2".
        body.put("load_tm",
                loadTime > 0 && loadTime <= 1000 ? "0"
                : loadTime <= 2000 ? "1" : loadTime <= 4000 ? "2" : loadTime <= 8000 ? "3" : loadTime <= 15000 ? "4" : "5");
        body.put("load_sta", String.valueOf(status));
        body.put("load_net", String.valueOf(networkType));
        body.put("tag", String.valueOf(this.sourceType));
        body.build();
        // The record is filed under the "infoflow" category with no extra keys.
        WaEntry.recordStat("infoflow", body, new String[0]);
    }
}
