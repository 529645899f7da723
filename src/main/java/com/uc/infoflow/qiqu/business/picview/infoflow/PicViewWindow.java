/*
 * Controls the picture gallery windows. Messages open or update a gallery; showArticleWindow turns
 * an article's images into a deduplicated picture list, builds an indicator or gallery window for
 * them, trims older gallery windows and pushes the new one onto the window stack. Favorite
 * toggling needs an account: without one, the article is parked in pendingArticle and the toggle
 * is replayed from notify after an account state change. Sharing runs on a posted task that ends
 * in shareArticle. Related recommendations are fetched per channel and article and looked up in
 * galleryCache before any request is made.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.articlemodel.ArticleRelatedDataListener;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.request.RelatedArticleRequest;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.TransitionState;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.EventStat;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.picview.PicViewHostWindow;
import com.uc.infoflow.qiqu.business.share.ShareStatistics;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizStrUtils;
import com.uc.model.SettingFlags;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

// 图集窗口控制器
public final class PicViewWindow extends PicViewWindowBase implements GalleryWindowCallback {
    /**
     * Before a new window opens, gallery windows at index keepWindowCount - 1 and beyond are
     * removed from the stack and detached.
     */
    private int keepWindowCount = 3;//保留3个窗口
    /**
     * Recommendation results keyed "channelId|articleId"; showArticleWindow reads its entries to
     * skip the network request and gives the same key to CacheLoadCallback.
     */
    GalleryDataCache galleryCache = new GalleryDataCache();
    /**
     * Article whose favorite toggle waits for login; handleAction sets it when there is no
     * account, and notify consumes it and clears it.
     */
    private Article pendingArticle;

    public PicViewWindow(ControllerContext environment,
			INotify iNotify) {
		super(environment, iNotify);
	}

    // 收藏成功后的可点击提示
    void showFavoriteAddedToast() {
        // The toast is built only while this setting flag is on; otherwise the method does
        // nothing.
        if (SettingFlags.getBoolean("716395fe014b3519ff01d10c9d8a6495")) {
            Theme theme = ThemeManager.getInstance().theme;
            String tips = Theme.getString(R.string.favorite_add_tips);
            String checkText = Theme.getString(R.string.favorite_check);
            Context context = this.mContext;
            ToastClickListener clickListener = new ToastClickListener(this);
            LinearLayout container = new LinearLayout(context);
            int horizontalMargin = (int) Theme.getDimen(R.dimen.clickable_toast_horizontal_margin);
            container.setPadding(horizontalMargin, 0, horizontalMargin, 0);
            LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            content.setOrientation(LinearLayout.HORIZONTAL);
            TextView tipsView = new TextView(context);
            // Weight 1.0 lets the tips text take the remaining width, so a long tip is ellipsized
            // in the middle while the divider and the check text keep their size.
            LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            tipsParams.leftMargin = (int) Theme.getDimen(R.dimen.clickable_toast_margin);
            tipsParams.rightMargin = (int) Theme.getDimen(R.dimen.clickable_toast_left_gap);
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.getDimen(R.dimen.clickable_toast_text_size));
            tipsView.setTextColor(theme.getColor("default_white"));
            tipsView.setText(tips);
            int padding = (int) Theme.getDimen(R.dimen.clickable_toast_padding);
            tipsView.setPadding(0, padding, 0, padding);
            tipsView.setSingleLine(true);
            tipsView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            tipsView.setGravity(Gravity.CENTER_VERTICAL);
            content.addView(tipsView, tipsParams);
            View divider = new View(context);
            int dividerWidth = (int) Theme.getDimen(R.dimen.clickable_toast_divider_width);
            int dividerHeight = (int) Theme.getDimen(R.dimen.clickable_toast_divider_height);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
            divider.setBackgroundColor(theme.getColor("default_gray25"));
            content.addView(divider, dividerParams);
            TextView checkView = new TextView(context);
            int checkHeight = (int) Theme.getDimen(R.dimen.clickable_toast_height);
            LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, checkHeight);
            checkParams.leftMargin = (int) Theme.getDimen(R.dimen.clickable_toast_left_gap);
            checkParams.rightMargin = (int) Theme.getDimen(R.dimen.clickable_toast_margin);
            int color = theme.getColor("constant_yellow");
            // 按下或获得焦点时使用半透明颜色
            int pressedColor = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
            // ColorStateList uses the first row whose states match, so pressed or focused gives
            // the translucent color; enabled and disabled both map to the full color.
            checkView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed},
                    {android.R.attr.state_focused}, {android.R.attr.state_enabled}, {-android.R.attr.state_enabled}},
                    new int[]{pressedColor, pressedColor, color, color}));
            checkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.getDimen(R.dimen.clickable_toast_text_size));
            checkView.setText(checkText);
            checkView.setGravity(Gravity.CENTER_VERTICAL);
            checkView.setClickable(true);
            checkView.setSingleLine(true);
            checkView.setOnClickListener(clickListener);
            content.addView(checkView, checkParams);
            content.setBackgroundDrawable(theme.getDrawable("prompt_tip_bg.9.png"));
            container.addView(content, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The clickable toast stays up for 3000 ms, longer than the 1500 ms failure toast in
            // addFavorite.
            ToastManager.getInstance().showView(container, 3000);
        }
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state)
    {
		// On state 7 the reading statistics end only when no gallery window is left and the top
		// window is neither a web nor a picture window; otherwise nothing is reported.
		if (state == 7) {
			WaStatTracker tracker = WaStatTracker.getInstance();
			boolean flag = !WaStatTracker.isWebOrPicWindow(this.windowStack.getTopWindow());
			if ((getAllPictureWindows().size() == 0) && flag) {
				WaStatTracker.getInstance().endReaderStat();
				//统计图库进入事件
				InfoFlowStatManager.getInstance().onArticleExit();
			}
		}
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// The article comes in obj, the selected index in arg2 and the mode in arg1; the bundle is
		// optional.
		if (msg.what == MessageIds.OPEN_PICTURE_VIEWER) {
			if ((msg.obj instanceof Article)) {
				Article article = (Article) msg.obj;
				Rect rect = null;
				Bundle bundle = msg.getData();
				if (bundle != null) {
					// article.id is overwritten with the channel id. showArticleWindow later uses
					// it as the channel for the cache key and the recommendation request, and
					// compares it with 10013.
					article.id = bundle.getLong("channelId");
					rect = (Rect) bundle.getParcelable("rect");
				}
				showArticleWindow(article, msg.arg2, msg.arg1, rect);
			}
		} else if (msg.what == MessageIds.MSG_ARTICLE_UPDATED) {
			// obj holds the URL and arg1 the count; the update is dropped when no gallery window
			// is open.
			String url = (String) msg.obj;
			int count = msg.arg1;
			PicViewGalleryWindow galleryWindow = getPictureWindow();
			if (galleryWindow != null) {
				galleryWindow.updateCommentCount(url, count);
			}
		} else if(msg.what == MessageIds.UPDATE_PICTURE_VIEWER) {
			if ((msg.obj instanceof Article)) {
				Article article = (Article)msg.obj;
				if (article != null) {
					// The images are rebuilt into the same deduplicated list and handed over only
					// when the top window is a PicViewHostWindow; otherwise the update is ignored.
					List uniqueList = toUniqueList(article.getInfo().images);
					AbstractWindow window = windowStack.getTopWindow();
					if ((window instanceof PicViewHostWindow)) {
						((PicViewHostWindow) window).setArticleData(uniqueList, article);
					}
				}
			}
		}
	}

    /**
     * Modes 4 and 1 open an indicator window and every other mode opens a gallery window. An
     * article with no images returns at once, so no window is pushed and no message is sent.
     */
    private void showArticleWindow(Article article, int selectIndex, int mode, Rect rect)
    {
    	List infoList = article.getInfo().images;
    	if ((infoList == null) || (infoList.size() == 0)) {
    		return;
    	}

		// selectIndex and the zoom target are positions in this deduplicated list, not in the raw
		// image list.
		List uniqueLinkedHashSet = toUniqueList(infoList);
    	List <PicViewGalleryWindow> galleryWindows = getAllPictureWindows();
    	// 保留部分未关闭的图集窗口
    	if(galleryWindows.size() >= keepWindowCount) {
    		// Example: with 4 gallery windows open, indices 2 and 3 are removed, leaving 2 before
    		// the new window is pushed.
    		for(int i = keepWindowCount - 1; i < galleryWindows.size(); i++) {
    			PicViewGalleryWindow win = galleryWindows.get(i);
        		// Each removed window is taken off the stack without animation and then detached.
        		windowStack.removeWindow(win, false);
        		win.onDetach();
    		}
    	}

    	if ((mode == 4) || (mode == 1)) {
    		PicViewIndicatorWindow indicatorWindow = new PicViewIndicatorWindow(
                    this.mContext, this.windowHost, this, this);
    		indicatorWindow.currentArticle = article;
    		indicatorWindow.visitMode = mode;
    		// The indicator adapter gets a null callback, unlike the gallery path, which passes
    		// galleryWindow.callback.
    		indicatorWindow.picDataSource = new PicPagerAdapter(indicatorWindow.getContext(), indicatorWindow, null);
    		indicatorWindow.picDataSource.setItems(uniqueLinkedHashSet);
    		if (indicatorWindow.tabPager != null) {
    			indicatorWindow.tabPager.setAdapter(indicatorWindow.picDataSource);
    		}
    		indicatorWindow.addTitleBarToLayout(true);
    		indicatorWindow.initToolbar();
    		indicatorWindow.updateIndicator(0);
    		indicatorWindow.selectTab(selectIndex);
    		// The zoom-from-rect entry is used only with a source rect and an index inside the
    		// list; otherwise the default transition applies.
    		if ((rect != null) && (selectIndex >= 0) && (selectIndex < uniqueLinkedHashSet.size())) {
    			PicViewIndicatorWindow.RecommendTarget target = new PicViewIndicatorWindow.RecommendTarget();
                target.url = ((PictureInfo)uniqueLinkedHashSet.get(selectIndex)).url;
                target.rect = rect;
                target.index = selectIndex;
                indicatorWindow.recommendTarget = target;
                indicatorWindow.setEnterTransition(TransitionState.ZOOM_FROM_RECT);
    		}
    		windowStack.pushWindow(indicatorWindow, true);

    	} else {
    		PicViewGalleryWindow galleryWindow = new PicViewGalleryWindow(this.mContext,
                    this.windowHost, this,this,this);
    		// Toolbars show by default. Only for channel 10013 do they depend on the picture
    		// count: 1 unique picture hides them, 2 or more show them.
    		boolean showMode = true;
    		if (article.id == 10013L) {
    			if (uniqueLinkedHashSet.size() > 1) {
    				showMode = true;
    			} else {
    				showMode = false;
    			}
    		}
    		galleryWindow.initSelectedIndex = 0;
    		galleryWindow.recommendShown = false;
    		galleryWindow.currentArticle = article;
    		galleryWindow.visitMode = mode;
    		galleryWindow.picDataSource = new PicPagerAdapter(galleryWindow.getContext(), galleryWindow,
    				galleryWindow.callback);
    		galleryWindow.picDataSource.setItems(uniqueLinkedHashSet);
    		if (galleryWindow.tabPager != null) {
    			galleryWindow.tabPager.setAdapter(galleryWindow.picDataSource);
    		}
    		galleryWindow.refreshTabState(0);

    		//评论数显示
    		String commentUrl = galleryWindow.currentArticle.getInfo().commentUrl;
    		// The comment count is shown only when the article has a comment URL.
    		if (!TextUtils.isEmpty(commentUrl)) {
    			galleryWindow.updateCommentCount(galleryWindow.currentArticle.getId(),
    	    			galleryWindow.currentArticle.getInfo().commentCount);
    		}
    		// 无文章ID时隐藏相关控件
    		if (TextUtils.isEmpty(galleryWindow.currentArticle.getId())) {
    			// The true argument is used only when the article has no id; with an id, false is
    			// passed below.
    			galleryWindow.addTitleBarToLayout(true);
    			if (galleryWindow.titleBar.moreButton != null) {
    				galleryWindow.titleBar.moreButton.setVisibility(View.GONE);
    			}
    			if (galleryWindow.toolbar != null) {
    				galleryWindow.toolbar.topRow.setVisibility(View.GONE);
    			}
    		} else {
    			galleryWindow.addTitleBarToLayout(false);
    		}
    		// 自动隐藏图集工具条的设定
    		if (showMode) {
    			galleryWindow.showToolbars(false);
    		} else {
    			galleryWindow.hideToolbars(false);
    		}
    		//图集窗口标题设定
    		if(article.getCardType() == CardTypes.TYPE_PIC_SUMMARY) {
    			// Picture-summary cards prefer the summary and fall back to the title. Other cards
    			// set the title only when it is non-empty.
    			galleryWindow.setTitle(StringUtils.isNotEmpty(article.getInfo().summary) ? article.getInfo().summary : article.getSecondaryInfo().title);
    		} else if (!TextUtils.isEmpty(article.getSecondaryInfo().title)) {
        		galleryWindow.setTitle(article.getSecondaryInfo().title);
    		}
    		galleryWindow.selectTab(selectIndex);

    		// Only mode 0 forces the normal transition; the other modes keep the window's own
    		// default.
    		if (mode == 0) {
    			galleryWindow.setEnterTransition(TransitionState.NORMAL);
    		}
    		windowStack.pushWindow(galleryWindow, true);

    		//更新收藏状态
    		if (article != null) {
    			// Favorite state is read after the push, so the toolbar is updated on the window
    			// now on the stack.
    			boolean isFavor = FavoriteModel.getInstance().isFavorite(article.getId());
    			galleryWindow.updateToolbarState(isFavor, false);
    		}
    		// 请求评论数
        	if (!TextUtils.isEmpty(article.getInfo().commentUrl)) {
        		// The request message carries the article id, not the comment URL, and is sent
        		// without delay.
        		String url = article.getId();
        		Message msg = new Message();
        		msg.obj = url;
        		msg.what = MessageIds.MSG_REQUEST_ARTICLE;
        		this.msgDispatcher.sendMessage(msg,0L);
        	}
        	// 加载精彩推荐数据
        	if (mode != 4) {
        		String articleId = article.getId();
        		long channelId = article.id;
        		// Example: channel 100 and article "abc" give the key "100|abc".
        		String cacheKey = channelId + "|" + articleId;
    			if(this.galleryCache.entries.containsKey(cacheKey)) {
    				PicViewGalleryWindow window = getPictureWindow();
    				if (window != null) {
    					// On a cache hit the stored result goes straight to the picture window's
    					// adapter and no request is sent.
    					window.picDataSource.setRecommendData((ChannelResult)this.galleryCache.entries.get(cacheKey));
    				}
    			} else {
    				CacheLoadCallback cb = new CacheLoadCallback(this, cacheKey);
    				InfoFlowChannelArticleModel model = InfoFlowChannelArticleModel.getInstance();
    				ArticleRequest resultHandler = new ArticleRequest(articleId, cb);
    				ApiRequest apiRequest = new ApiRequest();
    				// Asks for 6 related items for this channel; responses go through
    				// ArticleRelatedDataListener to ArticleRequest and then to the cache callback.
    				apiRequest.addParam("cid=", String.valueOf(channelId));
    				apiRequest.addParam("count=", 6);
    				apiRequest.addParam("content_cnt=", 6);
    				ArticleRelatedDataListener responseHandler = new ArticleRelatedDataListener(model, resultHandler);
    				RelatedArticleRequest request = RelatedArticleRequest.createRelated(articleId,
    						NetworkRequestBuilder.defaultIfNull(apiRequest), responseHandler);
    				NetworkRequestQueue.getInstance().submit(request);
    			}
        	}
    	}
    	// Sent after either branch for modes 0 and 3. onItemClick opens with mode 3, so a click on
    	// a recommendation also sends it.
    	if((mode == 0 || mode == 3) && article != null) {
        	Message msg = Message.obtain();
        	msg.obj = article;
        	msg.what = MessageIds.commandId378;
        	this.msgDispatcher.sendMessage(msg,0L);
    	}
    }

    /**
     * Converts each image item to a PictureInfo and drops entries the set treats as equal, keeping
     * first-seen order; for example [a, b, a] becomes [a, b].
     */
    private static List toUniqueList(List articleImageItems) {
        List newList = new ArrayList(articleImageItems.size());
        for (ArticleImageItem item : (List<ArticleImageItem>) articleImageItems) {
            newList.add(PictureInfo.fromModel(item));
        }
        return new ArrayList(new LinkedHashSet(newList));
	}

	@Override
	public Object handleMessageSync(Message msg) {
		Object obj = null;		
		if (msg.what == MessageIds.IS_FROM_ALBUM) {
			// Returns a Boolean telling whether a gallery window is open.
			obj = getPictureWindow() != null;
		}else if (msg.what == MessageIds.commandId251) {
			PicViewGalleryWindow window = getPictureWindow();
			if (window != null) {
				// Returns null when no gallery window is open.
				obj = window.currentArticle;
			}
		}		
		return obj;
	}

    private void removeFavorite(Article article) {
        if (article != null) {
			// The removal goes through a favorite query whose result is handled by
			// FavoriteQueryCallback.
			FavoriteModel.getInstance().queryFavorite(article.getId(),
					new FavoriteQueryCallback(this));
		}
	}

    @Override
    public final void notify(NotificationEvent notification) {
		super.notify(notification);
		// Replays the favorite toggle that handleAction deferred, but only for status 101 or 105
		// and only when an article is pending.
		if (notification.id == NotificationIds.ACCOUNT_STATE_CHANGE) {
			Bundle paramsBundle = (Bundle) notification.extObj;
			if (paramsBundle != null) {
				int authStatus = paramsBundle.getInt("status");
				if ((pendingArticle != null)
						&& ((authStatus == 101) || (authStatus == 105))) {
					// Favorites are reloaded first, so the isFavorite check reflects the state
					// after the account change.
					FavoriteModel.getInstance().reloadAll();
					if (FavoriteModel.getInstance().isFavorite(
							pendingArticle.getId())) {
						removeFavorite(pendingArticle);
					} else {
						addFavorite(pendingArticle);
					}

					// Cleared so later account changes do not toggle the same article again.
					pendingArticle = null;
				}
			}
		}
	}

    private void addFavorite(Article article) {
        if (article != null) {
            FavoriteItem favoriteItem = FavoriteItem.create(
                    1, 5,
                    article.getUrl(), article.getSecondaryInfo().title,
                    article.getInfo().sourceName,
                    Article.getFirstImage(article.getInfo()) != null ? Article.getFirstImage(article.getInfo()).url : null,
                    article.getInfo().summary);
            favoriteItem.key = article.getId();

            // The article's full image list is stored serialized in the favorite detail, so the
            // gallery can be rebuilt from the favorite.
            String idList = ArticleImageItem.serializeList(article.getInfo().images);
            
            favoriteItem.detail.imageList = idList;
            
            favoriteItem.detail.setChannelId(String.valueOf(article.id));
            favoriteItem.detail.article.commentUrl = article.getInfo().commentUrl;
            favoriteItem.detail.article.commentCount = article.getInfo().commentCount;
            favoriteItem.setOrder(article.getInfo().order);
            favoriteItem.setArticleId(article.getId());
            favoriteItem.setType(5);
            List articleImageItems = article.getInfo().images;
            if(articleImageItems != null && articleImageItems.size() > 0) {
            	// The summary passed to create is replaced by the first image's URL whenever the
            	// article has images.
            	favoriteItem.setSummary(((ArticleImageItem) articleImageItems.get(0)).url);
            }
            if (StringUtils.isEmpty(favoriteItem.detail.article.sourceName)) {
                // With no source name, the article URL is used in its place.
                favoriteItem.setSourceName(article.getUrl());
            }

            // A favorite with no URL or title is not saved; a 1500 ms failure toast is shown
            // instead.
            if (StringUtils.isEmpty(favoriteItem.getUrl()) || StringUtils.isEmpty(favoriteItem.getTitle())) {
                Theme theme = ThemeManager.getInstance().theme;
                showToast(Theme.getString(R.string.temporarily_unable_add_bookmark), 1500);
            } else {
                FavoriteModel.getInstance().saveFavorite(favoriteItem,
                        new FavoriteAddCallback(this));
            }
        }
    }

    // 简单的收藏提示
    final void showToast(String content, int duration) {
        final ToastManager toastManager = ToastManager.getInstance();
        Context context = this.mContext;
        Theme theme = ThemeManager.getInstance().theme;
        int height = (int) Theme.getDimen(R.dimen.clickable_toast_height);
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.getDimen(R.dimen.clickable_toast_text_size));
        tv.setTextColor(theme.getColor("default_white"));
        tv.setText(content);
        int padding = (int) Theme.getDimen(R.dimen.clickable_toast_padding);
        tv.setPadding(0, padding, 0, padding);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = theme.getDrawable("prompt_tip_bg.9.png");
        tv.setBackgroundDrawable(drawable);
        // A single-line text toast with no click action, shown for the given duration.
        toastManager.showView(tv, duration);
    }

    @Override
    public final void onCommentBtnClick(Article article, boolean fromComment) {
        if (article != null) {
            String url = article.getInfo().commentUrl;
            // The comment count, as a string, is passed to buildCommentUrl along with the URL and
            // the fromComment flag.
            String contentId = String.valueOf(article.getInfo().commentCount);
            if (!StringUtils.isEmpty(url)) {
                WindowLoadParams params = new WindowLoadParams();
                params.isTopmost = true;
                params.url = BizStrUtils.buildCommentUrl(url, fromComment, contentId);
                Message msg = new Message();
                msg.obj = params;
                msg.what = MessageIds.MSG_OPEN_URL;
                // Dispatched synchronously as a topmost window; nothing happens when the comment
                // URL is empty.
                this.msgDispatcher.sendMessageSync(msg);
            }
        }
    }

    @Override
    public final void handleSpecialAction(ActionParams params) {
        PictureInfo picInfo = (PictureInfo) params.get(ParamKeys.DATA);
        String shareChannelId = (String) params.get(ParamKeys.SHARE_PLATFORM);
        Bitmap bitmap = (Bitmap) params.get(ParamKeys.BITMAP);
        Article article = (Article) params.get(ParamKeys.ARTICLE);
        // Share, statistics and logging all happen only for an article with a non-empty URL;
        // otherwise the action is ignored.
        if ((article != null) && (!StringUtils.isEmpty(article.getUrl()))) {
            // ShareTask resolves the platform from shareChannelId off this call and then calls
            // shareArticle.
            ThreadManager.post(0, new ShareTask(this, shareChannelId, article,
                    picInfo, bitmap));

            ShareStatistics.getInstance().recordSharePre(1, shareChannelId, 0);
            InfoFlowStatManager.getInstance().logShareEvent(article);
        }
    }

    @Override
    public final void onShareBtnClick(Article article, PictureInfo picInfo,
            Bitmap bitmap) {
        if ((article != null) && (!StringUtils.isEmpty(article.getUrl()))) {
            // Same guard as handleSpecialAction, but no platform is chosen here; the work is
            // posted as a ShareRunnable.
            ThreadManager.post(0, new ShareRunnable(this, article, picInfo,
                    bitmap));
            WaStatTracker.getInstance();
            WaStatTracker.reportFunction(1, 3);
            InfoFlowStatManager.getInstance().logShareEvent(article);
        }
    }
    
    /**
     * Builds an image share intent. With no platform it sends the generic share (MSG_SHARE);
     * otherwise the intent is attached to the chosen platform (MSG_SHARE_TO_PLATFORM). picInfo must not be
     * null.
     */
    static void shareArticle(Article article, PictureInfo picInfo, Bitmap bitmap, ShareItem shareInfo) {
        ShareIntent shareIntent = ShareIntent.create();
        shareIntent.mTitle = article.getSecondaryInfo().title;
        shareIntent.mimeType = "image/*";

        String url = article.getUrl();
        if (!StringUtils.isEmpty(url)
                && url.contains("zzd_from=uc")) {
            url = URLUtil.addParamsToUrl(url, "pagetype", "share");
            url = URLUtil.addParamsToUrl(url, "btifl", "channel");
        }
        shareIntent.url = url;
        shareIntent.mContent = picInfo.description;

        // The bitmap is written to storage; the file is attached only when the returned path is
        // non-empty and exists, otherwise the intent goes out without an image file.
        String filePath = SystemUtil.saveBitmap(bitmap);
        if (!StringUtils.isEmpty(filePath)) {
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
                shareIntent.file = imageFile.getAbsolutePath();
            }
        }
        shareIntent.sourceType = 1;
        shareIntent.imageSourceType = 1;
        Message msg = Message.obtain();
        if (shareInfo == null) {
            msg.what = MessageIds.MSG_SHARE;
            msg.obj = shareIntent.toIntent();

        } else {
            shareIntent.target = shareInfo.id;
            shareInfo.intent = shareIntent.toIntent();
            msg.what = MessageIds.MSG_SHARE_TO_PLATFORM;
            msg.obj = shareInfo;
        }
        // arg1 is 1 on both the generic and the platform path.
        msg.arg1 = 1;
        MessageDispatcher.getInstance().sendMessage(msg);

    }

    @Override
    public final void onRecommendTabShown(ChannelResult data) {
        List<Article> recArticles = data.pictures;
        List ids = new ArrayList();
        // Collects the ids of every recommended article in list order, duplicates included, and
        // requests them in one call.
        for (Article article : recArticles) {
            ids.add(article.getId());
        }
        InfoFlowChannelArticleModel.requestArticlesByIds(ids);
    }

    @Override
    public final void onItemClick(Article article) {
        // Opens with index 0, mode 3 and no rect, so there is no zoom entry and commandId378 is
        // sent.
        showArticleWindow(article, 0, 3, null);

        AdStatReporter.reportClick(5, 1);
        WaStatTracker.getInstance();
        WaStatTracker.reportPicRelateClick();
    }

	@Override
	public boolean handleAction(int id, ActionParams arg, ActionParams arg1) {
		boolean handled = true;	
		// Action 343 toggles the favorite when logged in; otherwise it opens the login window and
		// parks the article for notify.
		if (id == 343) {
			Article article = (Article) arg.get(ParamKeys.ARTICLE);
			if (article != null) {
				boolean logined = AccountManager2.getInstance().hasAccount();
				if (logined) {
					if (FavoriteModel.getInstance().isFavorite(article.getId())) {
						removeFavorite(article);
					} else {
						addFavorite(article);
					}
				} else {
					WaStatTracker.getInstance();
					WaStatTracker.reportLoginAppear(1);
					StatReporter.LoginStatHolder.getInstance().mFrom = 3;
					msgDispatcher.sendEmptyMessage(MessageIds.MSG_OPEN_LOGIN_WINDOW, 0L);
					pendingArticle = article;
					
					EventStat.getInstance().setSource("2");
				}
			}
		} else {
			// Every other action id is delegated to the base class, and its result is returned.
			handled = super.handleAction(id, arg, arg1);
		}
		return handled;
	}
}
