/*
 * Gathers, as nested interfaces, the callbacks through which network responses for danmaku,
 * favourites, episodes, server time and source switching reach their requesters. Most pair a
 * failure method carrying an int errorCode with a success method carrying the parsed response.
 * Several also pass back the request info object, so one listener can tell which request finished.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.infoflow.qiqu.business.media.myvideo.bean.VideoFavouriteItem;
import com.uc.infoflow.qiqu.business.media.myvideo.protocol.DanmakuContentResponse;
import com.uc.infoflow.qiqu.business.media.myvideo.protocol.DanmakuHotResponse;

import java.util.List;

public final class RemoteResponseCallback{

	public static interface DanmakuContentResponseCallback {
		public abstract void onDanmakuContentResponseFail(VideoRequestInfo.RequestInfo requestinfo, int errorCode);

		public abstract void onDanmakuContentResponseSuccess(VideoRequestInfo.RequestInfo requestinfo,
				DanmakuContentResponse danmakucontentresponse);
	}

	public static interface DanmakuHotResponseCallback {

		public abstract void onDanmakuHotResponseFail(int errorCode);

		public abstract void onDanmakuHotResponseSuccess(DanmakuHotResponse danmakuhotresponse);
	}

	public static interface DanmakuSubmitResponseCallback {

		public abstract void onDanmakuSubmitResponseFail(int errorCode);

		public abstract void onDanmakuSubmitResponseSuccess();
	}

	/**
	 * Both outcomes carry the VideoAddFavRequestInfo back, and success adds the resulting
	 * VideoFavouriteItem.
	 */
	public static interface VideoAddFavResponseCallback {

		public abstract void onAddFavResponseFail(VideoRequestInfo.VideoAddFavRequestInfo
				videoaddfavrequestinfo, int errorCode);

		public abstract void onAddFavResponseSuccess(VideoRequestInfo.VideoAddFavRequestInfo
				videoaddfavrequestinfo, VideoFavouriteItem videofavouriteitem);
	}

	public static interface VideoAddFavResponseCallbackToPlayer {

		public abstract void onAddFavResponse();
	}

	/**
	 * Travels with a switch-source request and comes back in both outcomes of
	 * VideoSwitchSourceResponseCallback, so the response handler can call it with the result.
	 * onSwitchSource carries the source, quality and format as strings.
	 */
	public static interface VideoDoSwtichSourceCallBack {
		public abstract void onRequestSwitchSourceEnd(boolean success);

		public abstract void onRequestSwitchSourceStart();

		public abstract void onSwitchSource(String source, String quality, String format);
	}

	public static interface VideoEpisodesResponseCallback {

		public abstract void onEpisodesResponseFail(VideoRequestInfo.EpisodesRequestInfo episodesrequestinfo,
				int errorCode);

		public abstract void onEpisodesResponseSuccess(VideoRequestInfo.EpisodesRequestInfo episodesrequestinfo,
				DramaData data);
	}

	public static interface VideoServerTimestampResponseCallback {
		public abstract void onServerTimestampReponseFail(int errorCode);

		public abstract void onServerTimestampReponseSuccess(long lncreaseVal);
	}

	/**
	 * Both outcomes identify the request by sourceId and source. Success adds a raw List whose
	 * element type the signature does not fix.
	 */
	public static interface VideoSwitchSourceResponseCallback {
		public abstract void onSwitchSourceFail(String sourceId, String source,
				int errorCode,
				VideoDoSwtichSourceCallBack callback);

		public abstract void onSwitchSourceSuccess(String sourceId, String source,
				VideoDoSwtichSourceCallBack callback, List li);
	}

	public static interface VideoUpdateFavResponseCallback {

		public abstract void onUpdateFavResponseFail(int errorCode);

		public abstract void onUpdateFavResponseSuccess(List list);
	}
}
