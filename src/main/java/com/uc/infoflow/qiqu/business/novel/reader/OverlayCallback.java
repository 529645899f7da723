/*
 * Forwards overlay callbacks to a NovelReaderHost: retry clicks become a chapter reload on its
 * presenter, and loader-text requests are passed through to the host.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

final class OverlayCallback implements NovelOverlayView.IOverlayViewCallback {
  final NovelReaderHost owner;

  OverlayCallback(final NovelReaderHost readerHost) {
      owner = readerHost;
  }

  @Override
  public final void onButtonClick(final int eventType, final int parameter, final String text) {
      // Only parameter 101 counts; within it, event types 2, 6 and 10 reload using the host's
      // current novel and view type, and all other combinations are ignored.
      if (parameter == 101) {
          switch (eventType) {
              case 2:
              case 6:
              case 10:
                  // 重新加载当前章节
                  owner.presenter.onReloadChapter(
                          owner.novelInfo,
                          owner.viewType);
                  break;
              default:
                  // do nothing
                  break;
          }
      }
  }

  @Override
  public final String onGetLoaderText() {
      return owner.onGetLoaderText();
  }
}
