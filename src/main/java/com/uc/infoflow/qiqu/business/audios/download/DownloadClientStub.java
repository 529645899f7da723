/*
 * Receives download-service callbacks for AudioDownloader and moves each observer event onto
 * thread 2 as a DownloadResultTask, which decides from the task state what to do; task-creation
 * events are ignored.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import com.uc.base.download.IDownloadClient;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;
import com.uc.util.base.thread.ThreadManager;

class DownloadClientStub extends IDownloadClient.Stub {
	final AudioDownloader audioDownloader;

	DownloadClientStub(AudioDownloader audioDownloader) {
		super();
		this.audioDownloader = audioDownloader;
	}

	@Override
	public void updateCreateTaskEvent(int type, int state, DownloadTaskInfo taskInfo) {
	}

	@Override
	public void updateObserver(int eventType, DownloadTaskInfo taskInfo) {
		ThreadManager.post(2, new DownloadResultTask(this, eventType,
				taskInfo));
	}
}
