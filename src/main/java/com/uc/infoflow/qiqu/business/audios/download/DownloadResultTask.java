/*
 * Handles one download-service event on thread 2, judged by the task's state and not by eventType.
 * State 1005 moves the finished file from its temp location into the audio folder under the md5
 * name and reports success only if the file is then there; state 1006 reports failure; any other
 * state is ignored.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import android.text.TextUtils;

import com.uc.infoflow.qiqu.base.download.DownloadErrorCodes;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;
import com.uc.util.base.log.Log;

import java.io.File;

final class DownloadResultTask implements Runnable {
	final DownloadClientStub downloader;
	final int eventType;
	final DownloadTaskInfo taskInfo;

	DownloadResultTask(DownloadClientStub downloader, int eventType,
			DownloadTaskInfo taskInfo) {
		this.downloader = downloader;
		this.eventType = eventType;
		this.taskInfo = taskInfo;
	}

	@Override
	public final void run() {
		if (taskInfo != null) {
			int errorcode = DownloadErrorCodes.toErrorCode(this.taskInfo.state);
			if (errorcode == 1005) {
				Log.i("DownloadBusiness", "AudioDownloader: downloadSuccess....");
				// move the finished file from the temp folder into the audio folder
				boolean isMoved = false;
				if ((taskInfo != null)
						&& (!TextUtils.isEmpty(taskInfo.md5))) {
					String fileName = taskInfo.fileName;
					String newFileName = AudioDownloader.buildFileName(fileName,
							taskInfo.md5);
					if (!TextUtils.isEmpty(newFileName)) {
						// filePath and fileName are joined with no separator added, so filePath
						// must end with one, as the tmpDir given to each task does.
						String infoflowPath = taskInfo.filePath + fileName;
						String audioPath = AudioDownloader.audioDir + newFileName;
						File file = new File(infoflowPath);
						if (file.exists()) {
							file.renameTo(new File(audioPath));
							file = new File(audioPath);
							// Success is judged by the destination existing as a file, not by
							// renameTo's result; the task info is then pointed at the new location
							// before listeners see it.
							if ((file.exists()) && (!file.isDirectory())) {
								isMoved = true;
							}
							if (isMoved) {
								taskInfo.fileName = newFileName;
								taskInfo.filePath = AudioDownloader.audioDir;
							}
							Log.i("DownloadBusiness",
									"AudioDownloader: moveFile src:" + infoflowPath
											+ " des:" + audioPath);
						}
					}
				}
				// A missing md5, a missing source file or a failed move turns a finished download
				// into a failure.
				if (isMoved) {
					AudioDownloader.sendDownloadChangedBroadcast();
					downloader.audioDownloader
							.notifySuccess(taskInfo.originUrl, taskInfo);
				}else{
					downloader.audioDownloader
							.notifyFailure(taskInfo.originUrl, taskInfo);
				}
				
			} else if (errorcode == 1006) {
				Log.i("DownloadBusiness", "AudioDownloader: downloadFail....");
				downloader.audioDownloader.notifyFailure(taskInfo.originUrl,
						taskInfo);
			}
		}
	}
}
