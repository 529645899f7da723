/*
 * Connects Weex video components to MediaPlayerManager. play and playContinuous copy string
 * properties into a Bundle, wrap it with the listener in a PlayRequest, and send it through the
 * manager's dispatcher. The View that comes back is handed to the ValueCallback. pause, stop and
 * component destruction are forwarded to the manager. Both play methods return without calling the
 * callback when the dispatcher is null.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;
import com.uc.weex.WeexPageClient;

import java.util.Map;

public final class MediaVideoClient implements WeexPageClient.VideoClient {

	@Override
	public final void onComponentDestroy(View component) {
		MediaPlayerManager.getInstance().dispatcher.sendCommand(MessageIds.MSG_DESTROY_VIDEO_COMPONENT);
	}

	@Override
	public final void play(Map properties, ValueCallback callback, WeexPageClient.VideoClient.VideoCallback listener) {
		final MediaPlayerManager mediaPlayerManager = MediaPlayerManager.getInstance();
		if (mediaPlayerManager.dispatcher == null) {
			return;
		}
		// The manager's playingArticle is cleared before the request is built, so no earlier
		// article is set on it when this request is sent.
		mediaPlayerManager.playingArticle = null;
		Bundle params = new Bundle();
		params.putString("pageUrl", (String) properties.get("pageUrl"));
		params.putString("title", (String) properties.get("title"));
		// Boolean.parseBoolean gives true only for "true" in any case; a missing (null) or any
		// other value gives false.
		params.putBoolean("adVideo", Boolean.parseBoolean((String) properties.get("adVideo")));
		params.putBoolean("showShare", Boolean.parseBoolean((String) properties.get("showShare")));
		params.putString("videoId", (String) properties.get("videoId"));
		params.putString("pageFrom", (String) properties.get("pageFrom"));
		// play always uses playOp 2 and the card entrance, while playContinuous takes playOp from
		// the properties and picks the entrance from pageFrom.
		params.putInt("playOp", 2);
		params.putString("videoType", (String) properties.get("videoType"));
		params.putSerializable("videoEntrance", VideoConstant.VideoEntrance.of(VideoConstant.VideoFromType.TYPE_CARD));
		Message msg = new Message();
		msg.what = MessageIds.commandId191;
		msg.obj = new MediaPlayerManager.PlayRequest(params, listener);
		// The synchronous reply is cast to View, so the handler of this message must return a View
		// or null.
		View cornerView = (View) mediaPlayerManager.dispatcher.sendMessageSync(msg);
		callback.onReceiveValue(cornerView);
	}

	@Override
	public final void playContinuous(Map props, ValueCallback callback, WeexPageClient.VideoClient.VideoCallback listener) {
		final MediaPlayerManager mediaPlayerManager = MediaPlayerManager.getInstance();
		if (mediaPlayerManager.dispatcher == null) {
			return;
		}
		mediaPlayerManager.playingArticle = null;
		Bundle data = new Bundle();
		data.putString("pageUrl", (String) props.get("pageUrl"));
		data.putString("title", (String) props.get("title"));
		// Unlike play, adVideo is always false here, whatever the properties say.
		data.putBoolean("adVideo", false);
		data.putString("articleId", (String) props.get("articleId"));
		String isfromParams = (String) props.get("isFromWemedia");
		data.putBoolean("isFromWemedia", Boolean.parseBoolean(isfromParams));
		data.putBoolean("isNeedHide", true);
		data.putBoolean("isNeedVideoList", true);
		String pageFrom = (String) props.get("pageFrom");
		data.putString("pageFrom", pageFrom);
		data.putString("videoType", (String) props.get("videoType"));
		data.putString("videoId", (String) props.get("videoId"));
		// Integer.parseInt throws NumberFormatException when playOp is missing or not numeric. The
		// same holds for pageFrom below and for channelId with Long.parseLong.
		data.putInt("playOp", Integer.parseInt((String) props.get("playOp")));

		int from = Integer.parseInt(pageFrom);
		// Example: pageFrom "7" gives TYPE_IMMERSION, and "3" or any other number gives TYPE_CARD.
		VideoConstant.VideoFromType fromType = (from == 7) ? VideoConstant.VideoFromType.TYPE_IMMERSION : VideoConstant.VideoFromType.TYPE_CARD;
		data.putSerializable("videoEntrance", VideoConstant.VideoEntrance.of(fromType));
		data.putLong("channelId", Long.parseLong((String) props.get("channelId")));
		data.putString("channelTag", (String) props.get("channelTag"));

		MediaPlayerManager.PlayRequest request = new MediaPlayerManager.PlayRequest(data, listener);
		// This path dispatches with MSG_START_MEDIA_PLAY and an object, whereas play builds a
		// Message and sends it synchronously.
		View view = (View) mediaPlayerManager.dispatcher.dispatchWithObject(MessageIds.MSG_START_MEDIA_PLAY, request);
		callback.onReceiveValue(view);
	}

	@Override
	public final void pause(View view) {
		// The view argument is not passed on, here or in stop.
		MediaPlayerManager.getInstance().requestVideoPause();
	}

	@Override
	public final void stop(View view) {
		MediaPlayerManager.getInstance().dispatcher.sendCommand(MessageIds.commandId217);
	}

}
