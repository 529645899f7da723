/*
 * Callback pair for one audio download's outcome, named by id, with the task's details.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;

public interface IAudioDownloadListener {
	public void onDownloadSuccess(String id, DownloadTaskInfo taskInfo);
	public void onDownloadFail(String id, DownloadTaskInfo taskInfo);
}
