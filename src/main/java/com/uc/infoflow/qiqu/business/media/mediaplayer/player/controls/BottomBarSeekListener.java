/*
 * Passes user drags on the bottom bar's seek bar to the owner's observer: message 10004 when a
 * touch starts, 10003 for each user-made progress change and 10005 when the touch ends.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.widget.SeekBar;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;

final class BottomBarSeekListener implements SeekBar.OnSeekBarChangeListener {
	final BottomBarView owner;
	private int lastProgress;
	
	BottomBarSeekListener(BottomBarView bottombarview) {
		this.owner = bottombarview;
		lastProgress = 0;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			ActionParams ucp = ActionParams.obtain();
            // The flag is true when the thumb is at or past where the touch began. For example, a
            // start at 400 and a current value of 600 give true.
            ucp.put(MediaKeys.keyMediaBuffering, progress >= lastProgress);
            // The bar's max is 1000, so progress is in thousandths: 250 becomes 0.25.
            float completion = (float) (progress / 1000f);
			ucp.put(MediaKeys.keyMediaCompletion, completion);
			owner.observer.handleMessage(10003, ucp, null);
			// The params are recycled as soon as handleMessage returns, so the observer must not
			// keep a reference to them.
			ucp.recycle();
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		lastProgress = seekBar.getProgress();
		owner.observer.handleMessage(10004, null, null);
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		owner.observer.handleMessage(10005, null, null);	
	}
}
