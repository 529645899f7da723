/*
 * Runnable that loads a novel's chapter catalog. It looks up the novel's info in the shared model,
 * tries the presenter's local catalog first, and asks the catalog service to load the catalog only
 * when that local attempt reports failure.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import com.uc.infoflow.qiqu.business.novel.model.INovelModel;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;

final class NovelLoadTask implements Runnable {
    final String novelId;
    final NovelReaderPresenter novelReaderPresenter;

    NovelLoadTask(NovelReaderPresenter novelReaderPresenter, String novelId) {
        this.novelReaderPresenter = novelReaderPresenter;
        this.novelId = novelId;
    }

    @Override
    public final void run() {
    	INovelModel novelModel = NovelModel.getInstance();
        NovelInfo novelInfo = novelModel.getNovelInfo(novelId);
        // A true result from loadLocalCatalog ends the task; false sends it to the service path
        // below.
        if(!this.novelReaderPresenter.loadLocalCatalog(novelInfo)){
        	//从服务中加载
        	NovelCatalogService novelCatalogService = novelReaderPresenter.serviceCallback.getNovelCatalogService();
        	String novelId = this.novelId;
        	novelCatalogService.ensureWorkThread();
        	novelCatalogService.loadCatalog(novelId, false, 3);
        }
    }
}
