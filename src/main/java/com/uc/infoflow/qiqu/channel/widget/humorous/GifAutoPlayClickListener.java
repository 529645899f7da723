/*
 * Click handler for an auto-play on/off toggle. It fills a pooled ActionParams with the requested
 * auto-play flag, sends it to the owner card's uiObserver as action 110, and recycles the params
 * afterwards.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

//自动播放ON-OFF按钮的监听
final class GifAutoPlayClickListener implements View.OnClickListener {
    final HumorousCardView2 owner;

    GifAutoPlayClickListener(HumorousCardView2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActionParams actionParams = ActionParams.obtain();
        if ((this.owner.uiObserver instanceof IGifAutoPlayable)) {
            // Requests the opposite of what isPlayable() reports, so each click flips the state.
            // Observers without IGifAutoPlayable always receive false. The observer must not keep
            // the params, because they are recycled right after the call.
            actionParams.put(ParamKeys.KEY_GIF_AUTO_PLAY, !((IGifAutoPlayable) this.owner.uiObserver).isPlayable());
        } else {
            actionParams.put(ParamKeys.KEY_GIF_AUTO_PLAY, false);
        }
        this.owner.uiObserver.handleAction(110, actionParams, null);
        actionParams.recycle();
    }
}
