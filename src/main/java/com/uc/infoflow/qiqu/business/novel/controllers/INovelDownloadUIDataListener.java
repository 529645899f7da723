/*
 * Receives a novel's download button text, status code and progress.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

// 小说下载刷新接口
public interface INovelDownloadUIDataListener {
    void onNotifyDownloadStatus(String novelId, String tipsText, int taskStatus, float downloadProgress);
}
