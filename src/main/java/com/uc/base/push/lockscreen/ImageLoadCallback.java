/*
 * Image loader callback for lock-screen resource downloads. Start, failure and cancellation are
 * only logged. A completed load notifies every state listener registered on the downloader.
 */
package com.uc.base.push.lockscreen;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.util.base.log.Log;

import java.util.Set;

final class ImageLoadCallback implements ImageLoaderWrapper.IListener
{
    final ResDownloader downloader;

    ImageLoadCallback(ResDownloader downloader)
    {
        this.downloader = downloader;
    }

    @Override
    public final void onLoadingStart(String url, ImageLoaderWrapper impl)
    {
        Log.d("ResDownloader", "ScreenLock on Loading Start ");
    	
    }

    @Override
    public final void onLoadingFail(String url, FailReason failReason, ImageLoaderWrapper impl)
    {
        // A failed load reaches no listener, so nothing is dispatched for it.
        Log.d("ResDownloader", "ScreenLock on Loading onLoadingFail ");
    }

    @Override
    public final void onLoadingComplete(String url, Bitmap bitmap, ImageLoaderWrapper impl)
    {
        Log.d("ResDownloader", "ScreenLock on Loading Complete ");
        // A null listener set means there is no one to notify, and the completion is only logged.
        if (downloader.taskListeners != null)
        {
            // The raw set is cast to the listener type. Every listener hears of each completion
            // whatever URL finished, and neither the url nor the bitmap is passed on.
            for (ResDownloader.IDownloadTaskStateListener listener : (Set<ResDownloader.IDownloadTaskStateListener>) downloader.taskListeners)
            {
                listener.onComplete();
            }
        }
    }

    @Override
    public final void onLoadingCancelled(String url, ImageLoaderWrapper impl)
    {
        Log.d("ResDownloader", "ScreenLock on Loading onLoadingCancelled ");
    }
}
