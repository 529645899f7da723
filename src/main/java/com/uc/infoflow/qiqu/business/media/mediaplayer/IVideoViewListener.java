/*
 * Combines the Apollo statistics interface with all twelve listener interfaces nested in
 * IVideoViewAdapter. A single object can therefore be handed to every listener setter of the
 * adapter and to drawCurrentPreview.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.apollo.Statistic;

public interface IVideoViewListener extends Statistic.IVideoViewStatistic, IVideoViewAdapter.OnBufferingUpdateListener,IVideoViewAdapter.OnCompletionListener,
IVideoViewAdapter.OnDestroyListener,IVideoViewAdapter.OnErrorListener,IVideoViewAdapter.OnGetCurrentFrameListener,IVideoViewAdapter.OnGetDurationListener,
IVideoViewAdapter.OnInfoListener,IVideoViewAdapter.OnLoadListener,IVideoViewAdapter.OnPlayStateChangeListener,IVideoViewAdapter.OnPreparedListener,
IVideoViewAdapter.OnScreenChangeListener,IVideoViewAdapter.OnVideoUriSettedListener{
}
