/*
 * Connects the shelf view to the shared novel model and to the update, download and catalog
 * services. The constructor registers this object as the view's presenter and as a model listener.
 * openWindow draws the sorted list, decides whether to start an update check, and subscribes to
 * the update service; exitWindow unsubscribes, so the two calls are meant to be paired. Each model
 * or update callback redraws the whole sorted list. Book clicks, the add button and deletions are
 * passed to the UI observer as numbered actions after any model and service work.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.model.NovelBusinessModel;
import com.uc.infoflow.qiqu.business.novel.model.INovelModel;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;
import com.uc.infoflow.qiqu.business.novel.service.NovelUpdateService;
import com.uc.infoflow.qiqu.business.novel.service.download.NovelDownloadService;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

import java.util.Iterator;
import java.util.List;

public final class NovelShelfPresenter implements NovelBusinessModel.INovelAddToShelfListener, NovelModel.IBookShelfNovelsChangedListener, NovelUpdateService.INovelServiceUpdateListener, INovelShelfContract.INovelShelfPresenter {

	/**
	 * 	构造方法
	 * @param moduleView
	 * @param serviceCallback
	 */
	public NovelShelfPresenter(INovelShelfContract.INovelShelfView moduleView, INovelDispatcherServiceCallback serviceCallback, IUiObserver uiObserver) {
		this.view = moduleView;
		// The view must hold the presenter before its first refreshView, because the grid adapter
		// copies the presenter only once, when it is created.
		this.view.setPresenter(this);
		
		this.uiObserver = uiObserver;
		this.serviceCallback = serviceCallback;
		
		INovelModel model = NovelModel.getInstance();
		// Registers this object for novel additions under key 4 and for shelf changes, which lead
		// to onNovelAdd and onNovelsChanged.
		model.setNovelAddListener(4, this);
		model.setNovelsChangedListener(this);
	}

	/**
	 * the shelf view that shows the novel list
	 */
	public INovelShelfContract.INovelShelfView view;

	/**
	 * 		interface for Window-UiObserver 
	 */
	private IUiObserver uiObserver;
	
	/**
	 * 		interface for some services 
	 */
	private INovelDispatcherServiceCallback serviceCallback;
	
	/**
	 * 		show the shelf and check for novel updates if needed
	 */
	@Override
	public final void openWindow() {
		INovelModel model = NovelModel.getInstance();

		view.refreshView(model.getSortNovelInfoList());
		
		NovelUpdateService updateService = serviceCallback.getNovelUpdateService();
		// check update
		boolean loadedNovel = false;
		// The shelf counts as non-empty if the type 5 list has entries; the type 4 list is checked
		// only when type 5 is empty.
		List storeNovels = model.getNovelInfoByType(5);
		loadedNovel = storeNovels != null && storeNovels.size() > 0;
		if (!loadedNovel) { // loaded, then check update
			List moduleNovels = model.getNovelInfoByType(4);
			loadedNovel = moduleNovels != null && moduleNovels.size() > 0;
		}
		
		// Times are in seconds. For example, if the last update was at 1000 and it is now 3000,
		// then 2000 > 1800, so a check starts.
		if (!loadedNovel) {
			// user has no novels, set last update time to now, do not auto update next time entering the shelf.
			updateService.lastUpdateTime = System.currentTimeMillis() / 1000;
		} else if ((System.currentTimeMillis() / 1000) - updateService.lastUpdateTime > 30 * 60) {
			boolean authUpdate = false;
			// A forced update is asked for only when no update is running and the last automatic
			// update is older than the configured hours. A config of 24 gives 86400 seconds.
			if (!updateService.updating) {
				long lastAutoUpdateTime = DeviceStore.getLongValueDefault("67366DD9CAD2794FD0B3E87667EF9F18");
				long timeConfig = ConfigHelper.getInt("book_autoupdate_time") * 60L * 60L; // hours to seconds
				if ((System.currentTimeMillis() / 1000) - lastAutoUpdateTime > timeConfig) {
					authUpdate = true;
				}
			}
			// A check runs whenever 30 minutes have passed; the flag only chooses whether it is
			// the automatic kind.
			updateService.checkNovelUpdate(authUpdate);
		}
		// Added on every open, even when no check ran, so onNovelUpdateFinish redraws the shelf
		// until exitWindow removes it.
		updateService.addObserver(this);
	}

	/**
	 * 		stop listening to novel updates
	 */
	@Override
	public final void exitWindow() {
		serviceCallback.getNovelUpdateService().removeObserver(this);
	}

	/**
	 * 		处理NovelShelfGridAdapter中的图书点击事件
	 */
	@Override
	public final void onItemClick(NovelInfo itemInfo) {
		if(itemInfo != null) {
			// The params come from a pool and are recycled as soon as handleAction returns, so
			// they are only valid during that call.
			ActionParams params = ActionParams.obtain();
			params.put(ParamKeys.NOVEL_INFO, itemInfo);
			uiObserver.handleAction(2003, params, null);
			params.recycle();

			// Clears the "new" mark on this in-memory NovelInfo, so the mark is gone at the next
			// redraw.
			if(itemInfo.isShowNew)
				itemInfo.isShowNew = false;
		}
	}

	@Override
	public final void onAddItemClick() {
		uiObserver.handleAction(2001, null, null);
	}
	
	@Override
	public final void onDeleteNovels(List novels) {
		// A null or empty list returns early without sending action 2020.
		if(null == novels || novels.size() <= 0)
			return;
		
		for (Iterator iterator = novels.iterator(); iterator.hasNext();) {
			NovelInfo itemInfo = (NovelInfo) iterator.next();
			
			// cancel downloading task if the novel is in updating or downloading.
			NovelDownloadService downloadService = serviceCallback.getNovelDownloadService();
			if(downloadService != null) {
				String bookId = itemInfo.getNovelId();
				
				downloadService.wholeNovelHelper.cancelTask(bookId);
				downloadService.updateHelper.cancelTask(bookId);
			}
			
			NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(itemInfo.getNovelId());
			
			// Novels missing from the model are skipped for both shelf removal and catalog
			// deletion.
			if (novelInfo == null) {
				continue;
			}
			
			// delete from shelf by bookId
			NovelModel.getInstance().removeNovelInfoByBookId(itemInfo.getNovelId(), true);
			
			//delete chapterlist from store
			NovelCatalogService catalogService = serviceCallback.getNovelCatalogService();
			if(catalogService != null) {
				// Name and author come from the model's record rather than from the clicked item.
				catalogService.tryDeleteChapterListFromStore(novelInfo.novelName,novelInfo.novelAuthor, itemInfo.getNovelId());
			}
		}
		
		// Sent once after the loop, even if every novel was skipped.
		uiObserver.handleAction(2020, null, null);
	}

	@Override
	public final void onShelfViewShow() {
		INovelModel model = NovelModel.getInstance();
		view.refreshView(model.getSortNovelInfoList());
	}

	@Override
	public final void onNovelAdd(int id, String bookId, String novelUrl) {
		INovelModel model = NovelModel.getInstance();
		view.refreshView(model.getSortNovelInfoList());
	}

	/** The shelf may be loaded off the main thread, so the list is shown again on it. */
	@Override
	public final void onNovelsChanged() {
		ThreadManager.post(2, new Runnable() {
			@Override
			public void run() {
				view.refreshView(NovelModel.getInstance().getSortNovelInfoList());
			}
		});
	}

	@Override
	public final void onNovelUpdateFinish(int result, String novelUrl, int totalProgress) {
		INovelModel model = NovelModel.getInstance();
		view.refreshView(model.getSortNovelInfoList());
	}
}
