/*
 * Forwards a tap in the hot comment view to that view's observer as action 116. KEY_NOT_PLAYABLE
 * is true only when the observer is an IGifAutoPlayable that reports it cannot play.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class LikeClickListener3
  implements View.OnClickListener
{
  final HotCommentView hotCommentView;

  LikeClickListener3(HotCommentView commentView)
  {
    this.hotCommentView = commentView;
  }

  @Override
  public final void onClick(View view)
  {
    ActionParams params = ActionParams.obtain();
    if ((this.hotCommentView.uiObserver instanceof IGifAutoPlayable))
      params.put(ParamKeys.KEY_NOT_PLAYABLE, !((IGifAutoPlayable)this.hotCommentView.uiObserver).isPlayable());
    else
      params.put(ParamKeys.KEY_NOT_PLAYABLE, false);
    this.hotCommentView.uiObserver.handleAction(116, params, null);
    // Recycled only after the synchronous handleAction call returns.
    params.recycle();
  }
}
