/*
 * Keeps an in-memory map from each downloaded audio file's name without suffix to its absolute
 * path, built by scanning AudioDownloader's audio folder. The single instance scans once on
 * creation, registers itself on the application context for the "audio_downloaded_file_changed"
 * broadcast, and rescans from scratch on each one. AudioDownloader sends that broadcast after
 * trimming the folder and after moving a finished file in. isDownloaded answers from the map
 * alone, so it can lag until the broadcast arrives.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.file.FileUtils;
import com.uc.util.base.log.Log;

import java.io.File;
import java.util.HashMap;

public class AudioDownloadedFileObserver extends
		BroadcastReceiver {
	private boolean registered;
	public HashMap downloadedFiles = new HashMap();

	public static AudioDownloadedFileObserver getInstance() {
		return InstanceHolder.instance;
	}

	private void update() {
		// Clearing first drops entries for files deleted since the last scan.
		this.downloadedFiles.clear();
		File file = new File(AudioDownloader.audioDir);
		if ((file.exists()) && (file.isDirectory())) {
			File[] list = file.listFiles();
			if (null != list) {
				File[] fileArray = list;
				int length = fileArray.length;
				for (int i = 0; i < length; i++) {
					File child = fileArray[i];
					if (child != null) {
						String fileName = FileUtils.getFileNameWithoutSuffix(child
								.getName());
						if ((!TextUtils.isEmpty(fileName))
								&& (!child.isDirectory())) {
							try {
								this.downloadedFiles.put(String.valueOf(fileName),
										child.getAbsolutePath());
								Log.i("DownloadBusiness",
										"AudioDownloadedFileObserver: downloaded id contain : "
												+ fileName);
							} catch (NumberFormatException e) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The key is the file name without suffix, which for files AudioDownloader stores is the md5.
	 */
	public final boolean isDownloaded(String fileName) {
		return this.downloadedFiles.containsKey(fileName);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		update();
	}

	private AudioDownloadedFileObserver() {
		update();
		if (!this.registered) {
			this.registered = true;
			AppContextHolder.getApplicationContext().registerReceiver(
					this, new IntentFilter("audio_downloaded_file_changed"));
		}
	}

	private static final class InstanceHolder {
		private static AudioDownloadedFileObserver instance = new AudioDownloadedFileObserver();
	}
}
