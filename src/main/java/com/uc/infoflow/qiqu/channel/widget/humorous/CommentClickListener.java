/*
 * Forwards a tap on the panel's comment button to the panel's observer as action 115.
 * KEY_NOT_PLAYABLE is true only when that observer is an IGifAutoPlayable that reports it cannot
 * play.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class CommentClickListener
  implements View.OnClickListener
{
  final HumorousPanel panel;
  final int actionId;

  CommentClickListener(HumorousPanel humorousPanel, int requestedActionId)
  {
    this.panel = humorousPanel;
    this.actionId = 115;
  }

  @Override
  public final void onClick(View view)
  {
    ActionParams params = ActionParams.obtain();
    if ((this.panel.uiObserver instanceof IGifAutoPlayable))
      params.put(ParamKeys.KEY_NOT_PLAYABLE, !((IGifAutoPlayable)this.panel.uiObserver).isPlayable());
    else
      params.put(ParamKeys.KEY_NOT_PLAYABLE, false);
    this.panel.uiObserver.handleAction(this.actionId, params, null);
    // Recycled only after the synchronous handleAction call returns.
    params.recycle();
  }
}
