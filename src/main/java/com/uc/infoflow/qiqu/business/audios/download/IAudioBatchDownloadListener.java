/*
 * Callback for a batch of audio downloads, delivering all results in one call.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import java.util.List;

public abstract interface IAudioBatchDownloadListener {
	abstract void onComplete(List results);
}
