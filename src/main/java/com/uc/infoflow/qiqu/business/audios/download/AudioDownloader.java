/*
 * Downloads audio files through the shared download service and keeps the local audio folder under
 * a size limit. download() trims the folder, reports success at once when a file named after the
 * md5 already exists, fails when free space is 100 MB or less, and otherwise submits a task that
 * writes into the tmp folder. Service callbacks reach DownloadClientStub, whose DownloadResultTask
 * moves the finished file into the audio folder and calls notifySuccess or notifyFailure, which
 * post to thread 2 for the listeners. Changes to the stored files are announced by broadcast to
 * AudioDownloadedFileObserver.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import android.content.Intent;
import android.text.TextUtils;

import com.uc.base.download.DownloadManagerServiceProxy;
import com.uc.base.download.IDownloadClient;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.file.FileUtils;
import com.uc.infoflow.qiqu.base.download.DownloadErrorCodes;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AudioDownloader {
	/**
	 * Finished files live directly here; the service writes into tmpDir while a task runs.
	 */
	protected static final String audioDir = InfoFlowDownloader.downloadDir
			+ "audio" + File.separator;
	private static final String tmpDir = audioDir + "tmp"
			+ File.separator;
	/**
	 * Insertion-ordered set of listeners; addListener skips null and repeated ones.
	 */
	Set listeners = new LinkedHashSet();
	private Comparator fileComparator = new LastModifiedComparator(this);

	private IDownloadClient.Stub downloadClient = new DownloadClientStub(
			this);

	public static AudioDownloader getInstance() {
		return InstanceHolder.instance;
	}

	public final void addListener(IAudioDownloadListener listener) {
		if ((null != listener) && (!this.listeners.contains(listener)))
			this.listeners.add(listener);
	}

	/**
	 * Hands the result to NotifySuccessTask on thread 2 instead of calling listeners on the
	 * current thread.
	 */
	final void notifySuccess(String id, DownloadTaskInfo taskInfo) {
		ThreadManager.post(2, new NotifySuccessTask(this, id,
				taskInfo));
	}

	final void notifyFailure(String id, DownloadTaskInfo taskInfo) {
		ThreadManager.post(2, new NotifyFailTask(this, id,
				taskInfo));
	}

	/**
	 * Trims the folder in three steps: collect active task names, pick stale temp entries, then
	 * pick files in comparator order until at most 69905066 bytes remain, deleting every pick at
	 * the end. It returns true when the folder is at most 104857600 bytes (100 × 1024 × 1024)
	 * afterwards, or early when the folder is missing or was a plain file.
	 */
	private boolean adjustSize() {
		File audioDirFile = new File(audioDir);
		FileUtils.makeDirs(audioDir);
		try {
			if (!audioDirFile.exists()) {
				Log.i("DownloadBusiness",
						"AudioDownloader: adjustSize: 0Byte");
				return true;
			}
			if (!audioDirFile.isDirectory()) {
				FileUtils.delete(audioDirFile);
				Log.i("DownloadBusiness",
						"AudioDownloader: adjustSize: 0Byte");
				return true;
			}
			long currentSize = FileUtils.getFileSizeByte(audioDirFile);
			Log.i("DownloadBusiness", "AudioDownloader: currentSize: "
					+ currentSize + "Byte");
			long deleteSize = 0L;
			ArrayList deleteFiles = new ArrayList();
			ArrayList downloadingFileName = new ArrayList();
			File tmpLocalFile = new File(tmpDir);
			DownloadTaskInfo[] allTasks;
			int length;
			int i;
			DownloadTaskInfo taskInfo;
			// States 1005 and 1006, which DownloadResultTask treats as finished and failed, are
			// left out, so only active tasks protect their temp files.
			if ((allTasks = DownloadManagerServiceProxy.InstanceHolder.getInstance()
					.getAllTasks()) != null && allTasks.length > 0) {
				length = allTasks.length;
				i = 0;
				for (; i < length; i++) {
					taskInfo = allTasks[i];
					if ((1006 != DownloadErrorCodes.toErrorCode(taskInfo.state)) && (1005 != DownloadErrorCodes
							.toErrorCode(taskInfo.state))) {
						downloadingFileName.add(taskInfo.fileName);
					}
				}
			}
			// temp files older than five hours that no running task uses, and temp subfolders, are removed
			if (tmpLocalFile.exists() && tmpLocalFile.isDirectory()) {
				File[] tmpFiles;
				if (((tmpFiles = tmpLocalFile.listFiles()) != null)) {
					File tmpFileArray[] = tmpFiles;
					i = tmpFileArray.length;
					for (length = 0; length < i; length++) {
						File tmpFile = tmpFileArray[length];
						boolean isDeleteFile;
						// By operator precedence an entry is picked when it is no active task's
						// file and is over 18000000 ms (5 × 3600 × 1000) old, or whenever it is a
						// directory.
						if ((tmpFile != null)
								&& (isDeleteFile = !downloadingFileName
										.contains(tmpFile.getName()))
								&& (System.currentTimeMillis() - tmpFile
										.lastModified() > 18000000L) || ((tmpFile != null) && (tmpFile
								.isDirectory()))) {
							deleteSize += FileUtils.getFileSizeByte(tmpFile);
							deleteFiles.add(tmpFile);
						}
					}
				}
			}
			// above 100 MB, files are removed in comparator order until two thirds of that remain
			if ((currentSize > 104857600L)
					&& (currentSize - deleteSize > 69905066L)) {
				// Temp picks already count in deleteSize; for example 120 MB with 10 MB stale temp
				// leaves 110 MB, above 69905066 (100 MB × 2 / 3), so files are picked until the
				// rest reaches that figure.
				File[] audioFiles;
				if (((audioFiles = audioDirFile.listFiles()) != null)) {
					ArrayList sortFiles = new ArrayList(
							audioFiles.length);
					for (File f : audioFiles) {
						sortFiles.add(f);
					}
					Collections.sort(sortFiles, fileComparator);
					f:

					for (File f : (List<File>) sortFiles) {
						if (f != null) {
							if (currentSize - deleteSize <= 69905066L) {
								break ;
							}
							
							// The tmp folder itself is kept; a plain file named tmp and any other
							// subfolder are deleted but add nothing to deleteSize, so only regular
							// files lower the total.
							if (("tmp".equals(f.getName()))
									&& (f.isDirectory()))
								continue f;
							if (("tmp").equals(f.getName())
									&& (!f.isDirectory())) {
								deleteFiles.add(f);
							} else if (f.isDirectory()) {
								deleteFiles.add(f);
							} else {
								deleteSize += FileUtils.getFileSizeByte(f);
								deleteFiles.add(f);
							}
						}
					}
				}
			}
			Log.i("DownloadBusiness", "AudioDownloader: adjustSize:"
					+ deleteSize + "Byte");
			// Deletion runs only after selection ends, so the size checks above work on estimates,
			// not on the disk.
			for (File file : (List<File>) deleteFiles) {
				FileUtils.delete(file);
			}
		} catch (Exception ex) {
			Log.e("DownloadBusiness", "AudioDownloader: " + ex.getMessage());
		}
		// The broadcast goes out even after an exception, so the observer rescans whatever was
		// deleted.
		sendDownloadChangedBroadcast();
		return FileUtils.getFileSizeByte(audioDirFile) <= 104857600L;
	}

	// a downloaded audio is stored under its md5
	static String buildFileName(String filePath, String md5) {
		// Returns null when either argument is empty; otherwise the stored name is the md5 alone,
		// so files keep no suffix on disk.
		if ((!TextUtils.isEmpty(filePath)) && (!TextUtils.isEmpty(md5))) {
			String suffix = FileUtils.getSuffixFromFileName(filePath);
			if (TextUtils.isEmpty(suffix))
				;
		} else {
			return null;
		}
		return md5;
	}

	private AudioDownloader() {
		// Registers for type 10, the same type passed to every DownloadTask created in this class.
		DownloadManagerServiceProxy.InstanceHolder.getInstance().registerClient(10,
				this.downloadClient);
	}

	/**
	 * Listeners learn the outcome only through notifySuccess or notifyFailure; an empty filePath
	 * or md5 returns with no callback at all.
	 */
	public final void download(String filePath, String md5) {
		if ((!TextUtils.isEmpty(filePath)) && (!TextUtils.isEmpty(md5))) {
			boolean isDownloaded = false;
			// Trimming runs before the cache check, so a cached file removed by it is fetched
			// again.
			adjustSize();
			if ((!TextUtils.isEmpty(filePath))
					&& (!TextUtils.isEmpty(md5))) {
				String fileName = buildFileName(filePath, md5);
				if ((!TextUtils.isEmpty(fileName))
						&& (new File(audioDir, fileName).exists()))
					isDownloaded = true;
			}
			if (isDownloaded) {
				String fileName = buildFileName(filePath, md5);
				if (!TextUtils.isEmpty(fileName)) {
					// This task is built only to resolve the stored path and name and is never
					// submitted; on a hit the reported id is the URL passed in.
					DownloadTask task = DownloadTask.DownloadRequestFactory.create(
							filePath, audioDir, fileName, 10);
					File cachedFile = new File(task.taskInfo.filePath,
							task.taskInfo.fileName);
					if (cachedFile.exists() && cachedFile.isFile()) {
						cachedFile
								.setLastModified(System.currentTimeMillis());
						notifySuccess(filePath, task.taskInfo);
						return;
					}
				}
			}
			FileUtils.makeDirs(audioDir);
			// isDownloaded is reused as an enough-space flag: 100 MB or less free means failure
			// with a null taskInfo.
			if (104857600L >= FileUtils
					.getSDCardAvailableSize(audioDir)) {
				isDownloaded = false;
			}else{
				isDownloaded = true;
			}
			
			if (!isDownloaded) {
				notifyFailure(filePath, null);
			} else {
				DownloadTask task = DownloadTask.DownloadRequestFactory.create(
						filePath, tmpDir, md5, 10);
				// DownloadResultTask needs the md5 to rename the finished temp file and reports
				// failure without it.
				task.taskInfo.md5 = md5;
				DownloadManagerServiceProxy.InstanceHolder.getInstance().submitTask(
						task.taskInfo);
			}
		}
	}

	static void sendDownloadChangedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("audio_downloaded_file_changed");
		// Matches the action AudioDownloadedFileObserver listens for, so each send makes it rescan
		// the folder.
		AppContextHolder.getApplicationContext().sendBroadcast(intent);
	}

	private static final class InstanceHolder {
		/**
		 * Created on the first getInstance call, which also registers the download client.
		 */
		private static final AudioDownloader instance = new AudioDownloader();
	}
}
