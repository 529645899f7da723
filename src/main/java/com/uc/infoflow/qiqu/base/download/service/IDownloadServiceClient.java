/*
 * Declares the callbacks a download service client implements: updateCreateTaskEvent receives an
 * event code, a type and the DownloadTask, and updateObserver receives an event code with an
 * untyped task object. The constants are those event codes. Their values run from 1 to 17 with 6
 * and 7 not assigned, and they are declared alphabetically rather than by value.
 */
package com.uc.infoflow.qiqu.base.download.service;

import com.uc.infoflow.qiqu.base.download.DownloadTask;

public abstract interface IDownloadServiceClient
{
  public static final int DOWNLOAD_SERVICE_ADD_TASK = 1;
  public static final int DOWNLOAD_SERVICE_CREATETASK_COMPLETED = 8;
  public static final int DOWNLOAD_SERVICE_CREATETASK_FAIL_EXIST_SAME_URL = 5;
  public static final int DOWNLOAD_SERVICE_DELETE_TASK = 4;
  public static final int DOWNLOAD_SERVICE_EXISTING_INCREMENT_UPGRADE_TASK = 14;
  public static final int DOWNLOAD_SERVICE_NET_SWITCH_ALL_TASK_PAUSED = 15;
  public static final int DOWNLOAD_SERVICE_NOTIFICATION_CLICK = 13;
  public static final int DOWNLOAD_SERVICE_RENAME_TASK_RESP = 11;
  public static final int DOWNLOAD_SERVICE_TASK_DOWNLOAD_COMPLETED = 9;
  public static final int DOWNLOAD_SERVICE_TASK_DOWNLOAD_ERROR = 10;
  public static final int DOWNLOAD_SERVICE_TASK_STATUS_CHANGE = 2;
  public static final int DOWNLOAD_SERVICE_TOAST_START_WAITING_TASK = 16;
  public static final int DOWNLOAD_SERVICE_TOAST_STOP_RUNNING_TASK = 17;
  public static final int DOWNLOAD_SERVICE_UPDATE_TASK = 3;
  public static final int DOWNLOAD_SERVICE_UPDATE_TASK_SAFE_LEVEL = 12;

  public abstract void updateCreateTaskEvent(int event, int type, DownloadTask task);

  public abstract void updateObserver(int event, Object task);
}
