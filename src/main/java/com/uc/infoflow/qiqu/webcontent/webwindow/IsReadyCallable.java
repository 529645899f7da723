/*
 * Callable that reports true when the network is ready or the static WebCoreController.mInited
 * flag is set; the result is returned as a boxed Boolean.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.system.NetworkUtil;

import java.util.concurrent.Callable;

public final class IsReadyCallable implements Callable{
	final WebCoreController host;
	public IsReadyCallable(final WebCoreController webcorecontroller)
	{
		host = webcorecontroller;
	}
	@Override
	public final Object call()
    {
        return NetworkUtil.isReady() || WebCoreController.mInited;
    }
}
