/*
 * Implements the offline-download listener for one AudioPlayCardView and keeps that card as its
 * owner; AudioPlayCard hands this instance to its observer with action 424.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audioplay;

import com.uc.infoflow.qiqu.business.audios.offline.XmlyOfflineListener;

final class AudioOfflineListener implements XmlyOfflineListener {
	final AudioPlayCardView owner;

	AudioOfflineListener(AudioPlayCardView card) {
		owner = card;
	}
	
	@Override
	public void onOfflineSuccess(String albumId) {
	}

	@Override
	public void onOfflineProgressChange(String albumId, int progress) {
	}
}
