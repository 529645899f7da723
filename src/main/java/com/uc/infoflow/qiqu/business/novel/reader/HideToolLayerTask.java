/*
 * Runnable that keeps the tool layer it was built with; running it changes no state.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

final class HideToolLayerTask
  implements Runnable
{
  final ReaderToolLayer toolLayer;

  HideToolLayerTask(ReaderToolLayer layer)
  {
    this.toolLayer = layer;
  }

  @Override
  public final void run()
  {
    // does nothing
  }
}
