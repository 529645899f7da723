/*
 * Collects behaviour stat records in statCache and uploads them as one batch at a time. The log
 * and build methods create StatRecord entries (article reads with duration, shares, pushes, iflow
 * actions, audio plays). flushRecords moves everything from the cache into uploadingRecords and
 * posts it. StatUploadListener then either drops that batch on success or returns it to the cache
 * on error. While a batch is in flight, new records wait in the cache until a later flush.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.application.infoflow.model.bean.ArticleRecord;
import com.uc.application.infoflow.model.bean.StatRecord;
import com.uc.application.infoflow.model.bean.StatRecordCache;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.audios.download.AudioDownloadedFileObserver;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.EventLogUploader;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InfoFlowStatManager {


	// ====== 单例 ==================================================
	public static InfoFlowStatManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	private static final class InstanceHolder {

		private static final InfoFlowStatManager INSTANCE = new InfoFlowStatManager();
	}
	private InfoFlowStatManager() {}


	// ========= 初始化 ==============================================
	public static final String TAG = InfoFlowStatManager.class.getSimpleName();

	/** 记录成功进去的文章 */
	public StatRecord currentArticle = null;

	
	/**
	 * Entry timestamp in milliseconds, set by callers. Values of zero or below mean no article was
	 * entered, and onArticleExit resets it to -1 so a second exit is ignored.
	 */
	public long enterTime;


	/** 正在发送的缓存 */
	List uploadingRecords = new ArrayList();

	/** 退出时，触发上传机制 */
	public final void onArticleExit() {
		if (enterTime > 0 && currentArticle != null) {
			// Example: entering at 10_000 ms and exiting at 25_000 ms gives a duration of 15_000.
			long duration = System.currentTimeMillis() - enterTime;
			currentArticle.duration = duration;
			Log.i(TAG, "exitArticle duration: " + duration);
			enterTime = -1;
			// Removing before adding keeps the article in the cache only once and moves it to the
			// end.
			statCache.records.remove(currentArticle);
			statCache.records.add(currentArticle);

			currentArticle = null;
			// 有待上传条目时，尝试上传
			if (NetworkUtil.isWifi() || statCache.records.size()>0) {
				flushRecords();
			}
			
		} else{
			Log.i(TAG, "before exit article, no enter article, so drop it!!!!");
		}
	}
	
	
	/** 没有正在上传的记录时，上传缓存中的记录 */
	public final void flushRecords() {

		// Only one upload runs at a time. New records stay in statCache until the listener clears
		// uploadingRecords.
		if (uploadingRecords.size() > 0) {
			Log.i(TAG, "Uploading!!! add stat record to temp array!!!");
		} else if(statCache.records.size() > 0){ //开始发送
			uploadingRecords.addAll(statCache.records);
			statCache.records.clear();
			// start async upload to server!!!
			if (uploadingRecords.size() > 0) {
				postRecords(uploadingRecords, new StatUploadListener(this));
				Log.i(TAG, "Start upload!!! upload ");
			}
		}
	}

	/** 行为日志，按 opType 记录 iflow 事件 */
	public final void logIflowEvent(ArticleInfo info, int iflowAction) {
		Log.d(TAG, "statsIflowEventLogRequest");
		if (info != null) {
			StatRecord record = new StatRecord();
			record.articleId = info.id;
			record.itemType = info.itemType;
			record.type = iflowAction;
			record.category = info.category;
			record.fetchTime = info.fetchTime;
			record.statInfo = info.statInfo;
			record.timestamp = System.currentTimeMillis();
			// Queued only. The record is sent with the next flush, not immediately.
			statCache.records.add(record);
		}
	}
	public final void logShareEvent(Article article) {
		Log.d(TAG, "statsShareLogRequest");
		// Articles marked disableStat are never logged. The share record uses type 2.
		if (article == null || article.getInfo().disableStat) {
			return;
		}

		StatRecord record = new StatRecord();
		record.articleId = article.getId();
		record.itemType = article.getSecondaryInfo().itemType;

		record.type = 2;
		record.category = article.getCategory();
		record.fetchTime = article.getFetchTime();
		record.timestamp = System.currentTimeMillis();

		statCache.records.add(record);
	}

	/**
	 * Returns null for a null card, an empty id, or disableStat. Otherwise it builds a record of
	 * type 15 when forced and type 1 when not.
	 */
	public static ArticleRecord buildArticleRecord(BaseChannelArticle bca, boolean isForce){
		if (bca == null || StringUtils.isEmpty(bca.getId()) || bca.getData().disableStat ) {
			return null;
		}
		String category = bca.getCategory();
		String articleId;
		String subId = "";


		// 有父卡片时，以父卡片ID为文章ID，自身ID作为子ID
		if (!StringUtils.isEmpty(bca.getParentId())) {
			// Example: with parentId "P" and id "C" the record has articleId "P" and subId "C".
			// Without a parent, subId stays "".
			articleId = bca.getParentId();
			subId = bca.getId();
		}else {
			articleId = bca.getId();
		}


		ArticleRecord infoRecord = new ArticleRecord();
		infoRecord.type = isForce ? 15 : 1;
		if (bca instanceof ArticleBase) {
			// itemType is filled only for ArticleBase cards and keeps its default for any other
			// card.
			infoRecord.itemType = ((ArticleBase)bca).getSecondaryInfo().itemType;
		}
		infoRecord.articleId = articleId;
		infoRecord.subId = subId;

		infoRecord.fetchTime = bca.getFetchTime();
		infoRecord.timestamp = System.currentTimeMillis();
		infoRecord.category = category;

		return infoRecord;
	}


	/** 行为日志，推送点击 */
	public static StatRecord buildPushRecord(ArticleInfo info, boolean isForce){
		StatRecord record = null;
		if (info != null && !StringUtils.isEmpty(info.id)){
			record = new StatRecord();
			record.type = 1;
			record.articleId = info.id;
			record.timestamp = System.currentTimeMillis();
			record.fetchTime = info.fetchTime;
			try {
				JSONObject obj = new JSONObject();
				obj.put("source", "push");
				record.content = obj.toString();
			} catch (Exception e) {}
		}
		return record;
	}

	/** 上传统计记录，已登录时附带账号信息 */
	public static void postRecords(List records, ResponseListener listener){
		ApiRequest req = new ApiRequest();
		
		// When an account exists, the request carries "uc" as the platform and the uid encrypted
		// with SECURE_AES128. Anonymous uploads carry neither.
		AccountInfo accountInfo = AccountManager2.getInstance().getAccount(false);
		if (accountInfo != null) {
			req.addParam("acpf=", "uc");
			req.addParam("acid=", EncryptHelper.encrypt(accountInfo.mUid, EncryptMethod.SECURE_AES128));
		}
		
		ApiClient.uploadStats(records, req, listener);
	}
	
	public StatRecordCache statCache = new StatRecordCache();

	public final void flushIfIdle(){
		// Uploads are deferred while an article is open, so its read record can join a later
		// batch.
		if (currentArticle == null) {
			flushRecords();
		} 
	}
	
	
	/**
	 * Queues two records for one audio play, a type 1 and a type 15 that also has error_type, and
	 * flushes them at once. A third record is sent through EventLogUploader.
	 */
	public final void logAudioEvent(AudioTrack track, final long played, final int playStart,final int errorType){
		if (track == null){
			return;
		}

		int scene = 0;
		// Maps playStart codes to scene: 0→0, 2→1, 12→2, 3→4, 13→3, 15→5, 4→7, and every other
		// code →6. For example, playStart 13 gives scene 3.
		if (playStart == 0) {
			scene = 0;
		}else if (playStart == 2) {
			scene = 1;
		}else if (playStart == 12) {
			scene = 2;
		}else if (playStart == 3) {
			scene = 4;
		}else if (playStart == 13) {
			scene = 3;
		}else if (playStart == 15) {
			scene = 5;
		}else if (playStart == 4) {
			scene = 7;
		}else if (playStart == 3) {
			scene = 4;
		}
		else{
			scene = 6;
		}
		if (track != null) {
			StatRecord record = new StatRecord();
			record.type = 1;
			record.itemType = 6;
			record.articleId = track.getArticleId();
			record.timestamp = System.currentTimeMillis();

			try {
				JSONObject obj = new JSONObject();
				obj.putOpt("ums_id",track.getUmsId());
				obj.putOpt("played",played);
				obj.putOpt("scene",scene);
				obj.putOpt("nt_type",AudioDownloadedFileObserver.getInstance().isDownloaded(track.getId())	? "1" : "0");
				obj.putOpt("album_id",track.getAlbumId());
				obj.putOpt("track_id",track.getId());
				obj.putOpt("origin_page_url",track.getPageUrl());
				obj.putOpt("parser",track.getParser());
				record.extra = obj;
			} catch (Exception e) {
				ExceptionHandler.processFatalException(e);
			}
			statCache.records.add(record);
		}

		StatRecord record = new StatRecord();
		record.type = 15;
		record.itemType = 6;
		record.articleId = track.getArticleId();
		record.timestamp = System.currentTimeMillis();

		try {
			JSONObject obj = new JSONObject();
			obj.putOpt("ums_id",track.getUmsId());
			obj.putOpt("played",played);
			obj.putOpt("error_type",errorType);
			Log.i("audio_stat", "clien event:"+scene);
			obj.putOpt("scene",scene);
			obj.putOpt("nt_type",AudioDownloadedFileObserver.getInstance().isDownloaded(track.getId()) ? "1" : "0");
			obj.putOpt("album_id",track.getAlbumId());
			obj.putOpt("track_id",track.getId());
			obj.putOpt("origin_page_url",track.getPageUrl());
			obj.putOpt("parser",track.getParser());

			record.extra = obj;
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
		}
		statCache.records.add(record);
		flushRecords();//立即上报

		EventLogUploader uploader=EventLogUploader.InstanceHolder.getInstance();
		if (track!=null){
			StatRecord r = new StatRecord();
			r.type = 15;
			r.timestamp = System.currentTimeMillis();
			try {
				JSONObject obj=uploader.buildLogJson(track.getId(),track.getAlbumId());
				obj.putOpt("ums_id",track.getUmsId());
				obj.putOpt("played",played);
				obj.putOpt("scene",scene);
				obj.putOpt("nt_type",AudioDownloadedFileObserver.getInstance().isDownloaded(track.getId()) ? "1" : "0");
				obj.putOpt("origin_page_url",track.getPageUrl());
				obj.putOpt("parser",track.getParser());
                // auto is 0 when the reporter's enterType is 4 and 1 otherwise.
                obj.putOpt("auto",StatsReporter.getInstance().enterType==4?0:1);
				obj.putOpt("error_type",errorType);
				r.extra = obj;
			} catch (Exception e) {
				ExceptionHandler.processFatalException(e);
			}
			// This record goes into the uploader's own pending buffer, not statCache, and
			// upload(null) is asked to send it.
			uploader.pendingBuffer.records.add(r);
			uploader.upload(null);
		}
	}

}
