/*
 * Fill helper for an upload whose payload is a fixed byte array: onFill appends the header and
 * then the seed, returning the current time in milliseconds as the upload id. onFinish requires
 * resultType null, throwing Error otherwise, records rawSize under a fixed statistics key on
 * success, and reports to uploadListener with no cache directory.
 */
package com.wa.base.wa.net;

import com.wa.base.wa.component.stats.StatsReporter;

final class UploadFillHelper implements WaNet.WaUploadProtoctol.FillDataHelper {
    final WaNet.WaUploadProtoctol owner;
    private final byte[] seed;

    UploadFillHelper(WaNet.WaUploadProtoctol waUploadProtoctol, byte[] seed) {
        this.owner = waUploadProtoctol;
        this.seed = seed;
    }

    @Override
    public final String onFill() {
        byte[] header = WaNet.WaUploadProtoctol.buildHeader();
        this.owner.appendData(header);
        this.owner.appendData(this.seed);
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public final void onFinish(int resultCode) {
        if (this.owner.uploadListener != null) {
            if (this.owner.resultType == null) {
                if (resultCode == 0) {
                    StatsReporter.instance.record("1114AA5B512B55CECADDF881C655BFA4", this.owner.rawSize);
                }
                this.owner.uploadListener.onUploadFinished(resultCode, this.owner.uploadInfo, this.owner.responseBody, null);
                return;
            }
            throw new Error("param invalid");
        }
    }
}
