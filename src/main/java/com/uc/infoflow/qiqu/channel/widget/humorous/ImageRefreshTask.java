package com.uc.infoflow.qiqu.channel.widget.humorous;

/**
 * Posted work that passes the listener's card view to HumorousCardView.dispatchItemClick.
 */
final class ImageRefreshTask
  implements Runnable
{
  final PlayClickListener playClickListener;

  ImageRefreshTask(PlayClickListener paramPlayClickListener)
  {
    this.playClickListener = paramPlayClickListener;
  }

  @Override
  public final void run()
  {
    HumorousCardView.dispatchItemClick(this.playClickListener.owner);
  }
}
