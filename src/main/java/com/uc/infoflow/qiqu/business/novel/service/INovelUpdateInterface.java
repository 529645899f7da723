/*
 * Callback contract for updating a novel by id and reporting progress.
 */
package com.uc.infoflow.qiqu.business.novel.service;

public interface INovelUpdateInterface {

	void updateNovel(String novelID, boolean shouldUpdate);
	
	//响应更新的进度
	void notifyUpdateNovelProgress(int progress);
}
