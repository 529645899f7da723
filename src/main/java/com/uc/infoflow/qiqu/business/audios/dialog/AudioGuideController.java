/*
 * Watches audio playback completions and, once two finished tracks from the album held in
 * currentBean have been counted, shows a subscribe guide dialog for that album if it is not
 * subscribed yet. The constructor registers the object with AudioServiceClient and asks the data
 * model to load its recent ids, which the completion handler later reads to decide whether the
 * guide was already shown. Counting happens only for enterType values 2, 3, 4, 8 and 14; any other
 * value resets the count to zero on each completion. Every other playback callback is left empty.
 */
package com.uc.infoflow.qiqu.business.audios.dialog;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.LocalAudioModel;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;

public final class AudioGuideController implements
		IAudioPlayCallbackListener {
	private SubscribeGuideDialog guideDialog;
	private IUiObserver uiObserver;

	/**
	 * Within this class only onAudioCompleteCallBack changes it: up by one per matching
	 * completion, back to zero when enterType is outside the counted set.
	 */
	public int playCount = 0;
	/**
	 * The album being played; while it is null every completion is ignored.
	 */
	public AudioBase currentBean;

	public AudioGuideController(IUiObserver uiObserver) {
		this.uiObserver = uiObserver;
		AudioServiceClient.getInstance().addPlayCallbackListener(this);
		AudioModelManager.Holder.getInstance().dataModel
				.loadRecentIds();
	}

	@Override
	public final void onVpsStartCallback(String eqId) {
	}

	@Override
	public final void onAudioPrepareCallBack(String eqId) {
	}

	@Override
	public final void onAudioPlayCallBack(String eqId) {
	}

	@Override
	public final void onAudioPauseCallBack(String eqId) {
	}

	@Override
	public final void onAudioCompleteCallBack(String eqId) {
		if (null != this.currentBean) {
			if ((StatsReporter.getInstance().enterType != 3)
					&& (StatsReporter.getInstance().enterType != 4)
					&& (StatsReporter.getInstance().enterType != 8)
					&& (StatsReporter.getInstance().enterType != 14)
					&& (StatsReporter.getInstance().enterType != 2)) {
				this.playCount = 0;
			} else {
				// The track is looked up by id in the subscribe model's cache; a track missing
				// from the cache or from another album adds nothing, though the dialog check below
				// still runs.
				AudioItem2 item = AudioModelManager.Holder.getInstance().subscribeModel.findTrackInCache(eqId);
				if ((null != item)
						&& (StringUtils.equals(item.getAlbumId(),
								this.currentBean.getId()))) {
					this.playCount += 1;
				}
				// after two completed plays of the same album, the subscribe guide is shown once per album
				if ((this.playCount >= 2)
						&& (!AudioModelManager.Holder
								.getInstance().subscriptionModel
								.isSubscribed(this.currentBean))) {
					// isNew ends true only when the album id is already in recentIds, which blocks
					// the dialog; with id "A" absent, the dialog shows and "A" is added, so a
					// third completion finds it and shows nothing.
					boolean isNew = true;
					LocalAudioModel dataModel = AudioModelManager.Holder.getInstance().dataModel;
					String id = this.currentBean.getId();
					if (StringUtils.isNotEmpty(id)) {
						if (!dataModel.recentIds.contains(id))
							isNew = false;
						else
							isNew = true;
					}else{
						// An empty or null id flips isNew to false, so the dialog shows on every
						// qualifying completion and no id is recorded.
						if(!isNew)
							isNew = true;
						else
							isNew = false;
					}
					if (!isNew) {
						this.guideDialog = new SubscribeGuideDialog(
								AppContextHolder.getContext(),
								this.uiObserver, this.currentBean);
						this.guideDialog.show();
						LocalAudioModel dataModel1 = AudioModelManager.Holder.getInstance().dataModel;
						id = this.currentBean.getId();
						if (StringUtils.isNotEmpty(id)) {
							if (!dataModel1.recentIds.contains(id))
								dataModel1.recentIds.add(id);
						}
						StatsReporter.getInstance();
						StatsReporter.reportLeadShow();
					}
				}
			}
		}
	}

	@Override
	public final void onAudioErrorCallBack(String eqId, int errorType,
			int errorCode) {
	}

	@Override
	public final void onAudioIdChange(String fromEqId, String toEqId) {
	}
}
