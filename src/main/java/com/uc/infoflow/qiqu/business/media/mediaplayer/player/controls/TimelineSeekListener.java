/*
 * Relays user drags on FullscreenBar's seek bar to that bar's observer: 10004 when a touch begins,
 * 10003 for each user-made change and 10005 when the touch ends. Programmatic progress changes
 * send nothing.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.widget.SeekBar;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;

final class TimelineSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FullscreenBar owner;
    private int lastProgress;

    TimelineSeekListener(FullscreenBar  fullscreen) {
        this.owner = fullscreen;
        lastProgress = 0;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            ActionParams ucp = ActionParams.obtain();
            // Compared with the progress captured at touch start. For example, a start at 500 and
            // a current value of 480 give false.
            ucp.put(MediaKeys.keyMediaBuffering, progress >= lastProgress);
            // Dividing by 1000 treats progress as thousandths: 480 becomes 0.48.
            float completion = progress / 1000f;
            ucp.put(MediaKeys.keyMediaCompletion, completion);
            owner.observer.handleMessage(10003, ucp, null);
            // The params are recycled right after handleMessage returns, so the observer must not
            // keep them.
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
