/*
 * Base class for a catalog fetch. It stores the catalog id, request type and chapter fields, and
 * keeps a list of request ids that starts with the constructor's id; addRequestId appends more, so
 * one result can answer several requests. Subclasses provide the URL and the load. The notify
 * methods pass errors or received data to the loader with the whole id list, and do nothing while
 * the loader is null.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import java.util.ArrayList;

public abstract class CatalogRequest {
	protected String catalogId;
	protected int requestType;
	protected int requestId;
	protected ArrayList requestIds = new ArrayList();
	protected String suffix;
	protected String chapterId;
	protected String chapterName;
	protected int chapterOrder;
	protected long updateTime;
	protected NovelCatalogLoader.INovelCatalogLoader loader;

	public CatalogRequest(String catalogId, int reqId, int reqType, String suffix,
			String chapterId, String chapterName, long updateTime,
			int chapterOrder) {
		// 请求对象构造
		this.requestId = reqId;
		this.catalogId = catalogId;
		// The initial id goes into the list as well as into requestId, so every notification
		// carries it.
		this.requestIds.add(Integer.valueOf(reqId));
		this.requestType = reqType;
		this.suffix = suffix;
		this.chapterId = chapterId;
		this.chapterName = chapterName;
		this.updateTime = updateTime;
		this.chapterOrder = chapterOrder;
	}

	/**
	 * Reports a network failure with the fixed error code 4.
	 */
	protected final void notifyNetError() {
		if (this.loader != null)
			this.loader.onNovelNetCatalogError(this.requestIds,
					this.catalogId, 4);
	}

	static String statusKey = "status";

	/**
	 * Integer.parseInt throws NumberFormatException for a null or non-numeric code such as "abc",
	 * before the loader is called.
	 */
	protected final void notifyErrorCode(String errorCode) {
		if (this.loader != null)
			this.loader.onNovelNetCatalogError(this.requestIds,
					this.catalogId, Integer.parseInt(errorCode));
	}

	protected final void notifyReceived(NovelCatalogData catalogData) {
		if (this.loader != null)
			this.loader.onNovelNetCatalogReceived(
					this.requestIds, this.catalogId, catalogData);
	}

	public abstract String getRequestUrl();

	abstract void startLoad(NovelCatalogLoader.INovelCatalogLoader iNovelCatalogLoader) ;

	public final void addRequestId(int id) {
		this.requestIds.add(Integer.valueOf(id));
	}
}
