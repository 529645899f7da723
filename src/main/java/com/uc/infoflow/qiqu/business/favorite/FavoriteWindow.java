/*
 * Runs the favorites list. It creates the FavoriteView lazily and loads favorites through
 * FavoriteModel on the work thread, with LoadFavoritesCallback putting the results into the view.
 * It opens, shares or deletes items from clicks and a long-press menu. It also drives cloud sync,
 * loading the sync SDK first when it is not ready. Each sync phase reaches the pushed menu window
 * through notifySyncStatus, which hops to the UI thread when called from another thread.
 */
package com.uc.infoflow.qiqu.business.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.cloudsync.CloudSyncManager;
import com.uc.base.util.exception.Should;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.aerie.DexLoader;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.contextmenu.ContextMenuAdapter;
import com.uc.framework.ui.widget.contextmenu.IContextMenuListener;
import com.uc.framework.ui.widget.contextmenu.MenuItemData;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.base.view.RecordItemView;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.IFavoriteAutoSyncObserver;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.SyncStatistics;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteContentManager;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteLoadTask;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.favorite.model.ManagerInitTask2;
import com.uc.infoflow.qiqu.business.favorite.model.ProcessorRegisterTask;
import com.uc.infoflow.qiqu.business.favorite.model.SetDataCallbackTask;
import com.uc.infoflow.qiqu.business.favorite.view.FavoriteView;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizStrUtils;
import com.uc.syncapi.main.SyncStatusListener;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteWindow extends BaseWindow implements IContextMenuListener, IUiObserver, IFavoriteAutoSyncObserver, FavoriteContentManager.DataCallback, FavoriteView.IFavoriteViewCallback, SyncStatusListener {
	
	private static final String TAG = FavoriteWindow.class.getName();
	/**
	 * Set when a favorite-change message arrives; every loadFavorites call clears it, and
	 * refreshIfPending reloads only while it is set.
	 */
	private boolean pendingRefresh;
	/**
	 * Row last clicked or long-pressed; onContextMenuItemClick acts on it, so it must be set
	 * before the menu is shown.
	 */
	private RecordItemView currentItem;

	/**
	 * Created by getFavoriteView or loadFavorites and dropped on commandId244. Callbacks check it
	 * for null because they can run after it was dropped.
	 */
	FavoriteView favoriteView;

	/**
	 * Window that hosts favoriteView and shows the sync state; null until the first commandId246.
	 */
	com.uc.infoflow.qiqu.business.favorite.view.FavoriteWindow menu;
	
	/**
	 * Set when a sync is asked for before the SDK is ready; cleared when the cloud-sync module's
	 * load notification starts that sync.
	 */
	private boolean pendingSync;
	/**
	 * Set on sync status 103; the durations sent with sync statistics are measured from it.
	 */
	long syncStartTime;
	/**
	 * True after action 481 and false after onFavoriteAutoSync; sync statistics report it as "2"
	 * or "0".
	 */
	boolean autoSyncTriggered;

	/**
	 * The data callback is set on the work thread, so it may not be in place yet when the
	 * constructor returns.
	 */
	public FavoriteWindow(ControllerContext controllerContext) {
		super(controllerContext);
		this.registerMessage(MessageIds.commandId238);
		this.registerMessage(MessageIds.FAVORITE_CHANGED);
		FavoriteModel model = FavoriteModel.getInstance();
		ThreadManager.post(ThreadManager.THREAD_WORK, new SetDataCallbackTask(model, this));
		NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_60);
	}

	// Puts the loaded list into the view and toggles the empty view
	static void updateFavoriteList(FavoriteWindow host, List list) {
		if (host.favoriteView != null) {
			FavoriteView view = host.favoriteView;
			// The view keeps this list object itself, and the adapter gets the same reference.
			// Later removals from it, such as RemoveItemAnimatorListener's, change what the list
			// shows. A non-ArrayList list fails the cast.
			view.items = (ArrayList) list;
			// The && binds first: the empty view is hidden when the list has items or emptyShown
			// is already set; a null list counts as empty.
			if (view.items != null && view.items.size() != 0 || view.emptyShown) {
				view.emptyView.setVisibility(View.GONE);
			} else {
				view.showEmptyView();
			}
			view.adapter.items = view.items;
			view.adapter.notifyDataSetChanged();
			view.adapter.notifyDataSetInvalidated();
			view.listView.invalidateViews();
		}
	}
	
	@Override
	public Object handleMessageSync(Message msg) {
		Object result = null;
		if (msg.what == MessageIds.commandId243) {
			result = getFavoriteView();
		} else {
			if (msg.what == MessageIds.commandId244 && favoriteView != null) {
				FavoriteView.clear();
				favoriteView.destroyDrawingCache();
				favoriteView = null;
			}
			result = super.handleMessageSync(msg);
		}
		return result;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MessageIds.commandId238) {
			loadFavorites();
		} else if (msg.what == MessageIds.FAVORITE_CHANGED) {
			pendingRefresh = true;
			loadFavorites();
		} else if (msg.what == MessageIds.commandId245) {
			refreshIfPending();
		} else if (msg.what == MessageIds.commandId246) {
			if (menu == null) {
				menu = new com.uc.infoflow.qiqu.business.favorite.view.FavoriteWindow(mContext, this, this);
				loadFavorites();
			}
			if (this.getFavoriteView().getParent() != null) {
				((ViewGroup)this.getFavoriteView().getParent()).removeView(this.getFavoriteView());
			}
			menu.setFavoriteView((FavoriteView)this.getFavoriteView());
			adManager.pushWindow(menu, true);
			refreshIfPending();
		}
	}

	private void refreshIfPending() {
		if (pendingRefresh) {
			loadFavorites();
		}
	}
	
	private View getFavoriteView() {
		if (favoriteView == null) {
			favoriteView = new FavoriteView(mContext, this);
		}
		return favoriteView;
	}

	@Override
	public void onWindowExitEvent(boolean flag) {
		super.onWindowExitEvent(flag);
	}

	@Override
	public void onTabChanged(boolean flag) {
		
	}

	@Override
	public void onImageUpdatate() {
		
	}

	/**
	 * When the SDK is not ready, this starts loading it and defers the sync. notify runs the
	 * deferred sync once the cloud-sync module's load notification arrives.
	 */
	private void requestSync() {
		if (CloudSyncManager.getInstance().isSdkReady()) {
			CloudSyncManager.getInstance().startSync(30000, this);
		} else {
			CloudSyncManager.getInstance().loadSdk();
			pendingSync = true;
		}
	}

	@Override
	public void notify(NotificationEvent event) {
		if (event != null) {
			if (event.id == NotificationIds.MESSAGE_08) {
				FavoriteModel.getInstance();
				FavoriteModel.setAutoSyncObserver(this);
			} else if (event.id == NotificationIds.ACCOUNT_CHANGED) {
				FavoriteModel model = FavoriteModel.getInstance();
				model.reloadAll();
			} else if (event.id == NotificationIds.MESSAGE_60 && (event.extObj instanceof String)) {
				String moduleName = (String)event.extObj;
				if (DexLoader.MODULE.CLOUDSYNC.moduleName.equals(moduleName)) {
					FavoriteModel model = FavoriteModel.getInstance();
					ThreadManager.post(ThreadManager.THREAD_WORK, new ProcessorRegisterTask(model));
					if (this.pendingSync) {
						CloudSyncManager.getInstance().startSync(30000, this);
						this.pendingSync = false;
					}
					notifySyncStatus(3);
				}
			}
		}
	}

	@Override
	public boolean handleAction(int actionId, ActionParams params, ActionParams result) {
		switch(actionId) {
		case 481:
			requestSync();
			autoSyncTriggered = true;
			break;
		default :
			break;
		}
		return false;
	}

	@Override
	public void onContextMenuShow() {
		
	}

	@Override
	public void onContextMenuHide() {
		
	}

	@Override
	public void onContextMenuItemClick(MenuItemData item, Object cookie) {
		if (this.currentItem != null) {
			switch (item.mId) {
			case 10051:
				RecordItemView selected = this.currentItem;
				if (selected != null && selected.item != null) {
					FavoriteItem favorite = (FavoriteItem)selected.item;
					FavoriteModel.getInstance().queryFavorite(favorite.getKey(), new DeleteResultCallback(this, selected));
				}
				break;
			case 10052:
				FavoriteItem sharedItem = (FavoriteItem)this.currentItem.item;
				Should.notNull(sharedItem);
				Bundle behaveParams = new Bundle();
				behaveParams.putString("function", "share");
				FavoriteStatistics.getInstance();
				FavoriteStatistics.reportEvent("bmkfav_interface", "fav_behave", behaveParams);
				StringBuilder sb;
				ShareIntent intent;
				Intent sendIntent;
				Message shareMessage;
				Theme theme = ThemeManager.getInstance().currentTheme;
                String url = sharedItem.detail.article.url;
                if (url != null && (url.startsWith("file://") || url.startsWith("ext"))) {
                	ToastManager toastManager = ToastManager.getInstance();
                	Theme toastTheme = ThemeManager.getInstance().currentTheme;
                	toastManager.showText(Theme.getString(R.string.share_prohibit_share), 1);
                } else {
                    String title = sharedItem.detail.article.mTitle;
                    sb = new StringBuilder();
                    // The share text is a localized template with "#link_text#" replaced by the
                    // article title.
                    sb.append(Theme.getString(R.string.share_optimize_copy_right).replace("#link_text#", sharedItem.detail.article.mTitle));
                    intent = ShareIntent.create();
                    intent.mContent = sb.toString();
                    intent.mimeType = "text/plain";
                    intent.url = url;
                    intent.mTitle = title;
                    intent.sourceType = 1;
                    intent.entranceType = 5;
                    intent.imageSourceType = 1;
                    if (sharedItem.fp != null) {
                        intent.file = sharedItem.fp;
                    }
                    intent.summary = Theme.getString(R.string.share_summary);
                    sendIntent = intent.toIntent();
                    shareMessage = Message.obtain();
                    shareMessage.what = MessageIds.MSG_SHARE;
                    shareMessage.obj = sendIntent;
                    // The share goes out as a MSG_SHARE message carrying the built Intent.
                    msgDispatcher.sendMessage(shareMessage, 0L);
                }
                break;
			}
		}
	}

	@Override
	public void onItemLongClick(RecordItemView view) {
		if (view != null) {
			this.currentItem = view;
	        if (this.favoriteView != null) {
	        	this.favoriteView.performHapticFeedback(0);
	        }
			Theme theme = ThemeManager.getInstance().currentTheme;
			ContextMenuAdapter contextMeanuInfo = AbstractWindow.getContextMenuManager().getContextMenuInfo();
			contextMeanuInfo.clear();
			contextMeanuInfo.addItem(Theme.getString(R.string.favorite_delete), 10051);
			contextMeanuInfo.addItem(Theme.getString(R.string.favorite_share), 10052);
			AbstractWindow.getContextMenuManager().showContextMenu(this);
		}
	}

	@Override
	public void onItemClick(RecordItemView view) {
		if (view != null) {
			FavoriteStatistics.getInstance();
			FavoriteStatistics.reportEvent("bmkfav_interface", "ck_fav", null);
			this.currentItem = view;
			FavoriteItem item = (FavoriteItem)view.item;
			if (item != null) {
				if (item.detail.favoriteType == 0 || item.detail.favoriteType == 2) {
					String itemUrl = item.detail.article.url;
					int status = item.getStatus();
					// For types 0 and 2, an empty url leads to nothing beyond the click event.
					if (!TextUtils.isEmpty(itemUrl)) {
						WindowLoadParams params = new WindowLoadParams();
						params.loadFlags = 59;
						params.isPreloaded = true;
						BizStrUtils.setUrlHost(params, status);
						params.url = itemUrl;
						Message msg = new Message();
						msg.what = MessageIds.MSG_OPEN_URL;
						msg.obj = params;
						msgDispatcher.sendMessage(msg, 0L);
						AdStatReporter.reportClick(3, 0);
						WaStatTracker.getInstance().startReaderStat(0);
					}
				} else if (item.detail.favoriteType == 5) {
					if (item != null) {
						Article article = new Article();
						article.setUrl(item.detail.article.url);
						article.setId(item.getKey());
						article.setCmtUrl(item.detail.article.commentUrl);
						article.setCmtCount(item.detail.article.commentCount);
						article.setContentTypeDefault();
						article.setDaoliuType(item.getStatus());
						article.setImages(ArticleImageItem.deserializeList(item.detail.imageList));
						// The publish time goes into both article.id and the bundle's "channelId".
						article.id = item.getPublishTime();
						article.setOriginalUrl(item.detail.article.oriUrl);
						article.setTitle(item.detail.article.mTitle);
						article.setSourceName(item.detail.article.sourceName);
						Message message = new Message();
						message.what = MessageIds.OPEN_PICTURE_VIEWER;
						message.obj = article;
						message.arg1 = 2;
						Bundle bundle = new Bundle();
						bundle.putLong("channelId", item.getPublishTime());
						message.setData(bundle);
						msgDispatcher.sendMessage(message, 0L);
						AdStatReporter.reportClick(3, 1);
						WaStatTracker.getInstance().startReaderStat(1);
					}
				} else {
					WindowLoadParams params = new WindowLoadParams();
					String url = item.detail.article.url;
					if (StringUtils.isEmpty(url)) {
						url = null;
					} else {
						// The query is added only when "uc_biz_str" is absent, so a stored url
						// never gets it twice; an empty url becomes null.
						int index = url.indexOf("uc_biz_str");
						if (index == -1) {
							url = BizStrUtils.appendQuery(url, "uc_biz_str=S:custom|K:true|N:true");
						}
					}

					params.url = url;
					params.isPreloaded = true;
					params.loadFlags = 60;
					Message message = new Message();
					message.obj = params;
					message.what = MessageIds.MSG_OPEN_URL;
					// This branch sends the open request synchronously, unlike the other two.
					msgDispatcher.sendMessageSync(message);
				}	
			}
		}
	}

	/**
	 * The menu is updated only on the main thread. Calls from other threads post a SyncStatusTask,
	 * which does the same null check there.
	 */
	final void notifySyncStatus(int status) {
		if (ThreadManager.isMainThread()) {
			if (this.menu != null) {
				this.menu.updateSyncState(status);
			} 
		} else {
			ThreadManager.post(ThreadManager.THREAD_UI, new SyncStatusTask(this, status));
		}
	}

	@Override
	public void onSyncStatus(int triggerType, int status,
			int errorCode) {
		Log.d(TAG, "sync status trigger type: " +  triggerType + "; status " + status + "; error code " + errorCode);
		if (status == 101) {
			FavoriteModel model = FavoriteModel.getInstance();
			SyncResultCallback callback = new SyncResultCallback(this, errorCode);
			ThreadManager.post(ThreadManager.THREAD_WORK, new ManagerInitTask2(model, callback));
		} else if (status == 102 || status == 104) {
			notifySyncStatus(2);
			SyncStatistics.report("1", this.autoSyncTriggered ? "2" : "0", String.valueOf(errorCode), System.currentTimeMillis() - this.syncStartTime);
		} else if (status == 103) {
			notifySyncStatus(1);
			this.syncStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * Creates the view if needed so the callback has a place for the results, clears
	 * pendingRefresh and loads on the work thread. LoadFavoritesCallback skips the result if the
	 * view was dropped in the meantime.
	 */
	public final void loadFavorites() {
		if (this.favoriteView == null) {
			this.favoriteView = new FavoriteView(mContext, this);
		}
		this.pendingRefresh = false;
		FavoriteModel model = FavoriteModel.getInstance();
		LoadFavoritesCallback callback = new LoadFavoritesCallback(this);
		ThreadManager.post(ThreadManager.THREAD_WORK, new FavoriteLoadTask(model, callback));
	}

	@Override
	public void onFavoriteAutoSync() {
		requestSync();
		this.autoSyncTriggered = false;
	}
}
