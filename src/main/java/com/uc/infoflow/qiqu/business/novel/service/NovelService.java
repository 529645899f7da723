/*
 * Holds no state of its own beyond BaseNovelService; it only declares the callback interfaces for
 * bookshelf cover updates, source checks, message counts and reading sources.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

public final class NovelService extends BaseNovelService {

    public interface INovelServiceBookshelfListener {
        void onNotifyCoverUpdate();
    }

    public interface INovelServiceCheckSourceInvalidCallback {
        void onCurrentSourceValid(boolean z, String str, CatalogItem catalogItem, CatalogItem catalogItem2, String str2);
    }

    public interface INovelServiceGetMsgCountListener {
        void onNovelMsgCountReceived(int i);
    }

    public interface INovelServiceReadingSourceListener {
        void onReadingSourceBack(NovelUtils novelUtils);
    }

    public NovelService(INovelDispatcherServiceCallback iNovelDispatcherServiceCallback) {
        super(iNovelDispatcherServiceCallback);
    }
}
