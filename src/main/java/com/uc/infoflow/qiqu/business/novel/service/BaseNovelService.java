/*
 * Holds what the catalog and chapter services share: a callback that must be given at
 * construction, and one handler bound to the main looper that background tasks use to post results
 * onto the UI thread.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.os.Handler;
import android.os.Looper;

import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;

public abstract class BaseNovelService {
    public static final String LOG_TAG;
    /**
     * Static, so every subclass and task posts through this one handler; the static block below
     * binds it to the main looper.
     */
    public static Handler mainHandler;
    public INovelDispatcherServiceCallback callback;

    static {
        LOG_TAG = BaseNovelService.class.getSimpleName();
        mainHandler = new NamedHandler(NovelCatalogService.class.getSimpleName(), Looper.getMainLooper());
    }

    /**
     * A null callback throws a NullPointerException here, so subclasses can use the callback
     * without checking it.
     */
    public BaseNovelService(INovelDispatcherServiceCallback iNovelDispatcherServiceCallback) {
        this.callback = iNovelDispatcherServiceCallback;
        if (this.callback == null) {
            throw new NullPointerException("AbstractNovelService is null");
        }
    }
}
