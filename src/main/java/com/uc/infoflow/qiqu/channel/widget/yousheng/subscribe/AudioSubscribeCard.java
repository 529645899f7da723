/*
 * Shows the user's audio subscriptions in a horizontal SubscribeListView inside the info flow,
 * built from the shared subscription model. initViews registers the card as a model observer.
 * onDataChanged merges subscribed and pending albums into SubscribeItems and replaces the panel's
 * list when it has changed. It then moves the card from INIT to SUBSCRIBED or RECOMMEND, which
 * sets the header and the manage button. bind checks the article and sends action 471 only while
 * the card is still INIT. Touches go to a horizontal-scroll wrapper as well as to normal dispatch.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.subscribe;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.audios.albumwindow.InterceptParentHorizontalScrollWrapper;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.event.ListState;
import com.uc.infoflow.qiqu.business.audios.model.event.SubscribeState;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

import java.util.ArrayList;
import java.util.List;

public final class AudioSubscribeCard extends AbstractInfoFlowCard implements TabPager.ScrollableChildView, DataObserver {
	/**
	 * INIT lasts until onDataChanged first replaces the panel list; bind sends action 471 only
	 * during INIT.
	 */
	private enum State {
		INIT,
		SUBSCRIBED,
		RECOMMEND
	}
	
	enum TouchState {
		INIT,
		INTERCEPT,
		PASSED
	}
	
	/**
	 * Extra 25dp above and below the panel within which touches still count as the panel's.
	 */
	private static final int edgeSlop = ResTools.dpToPxI(25f);
	
	private SubscribeListView subscribePanel;
	private InterceptParentHorizontalScrollWrapper scrollWrapper;
	// 记录卡片首次绑定时的时间
	long initTime;
	
	private State state = State.INIT;
	
	public AudioSubscribeCard(Context context) {
		super(context);
	}
	
	/**
	 * Registers with the model here, so onDataChanged may run before any bind; subscribePanel is
	 * created first because onDataChanged reads its adapter.
	 */
	@Override
    public void initViews(Context context) {
		subscribePanel = new SubscribeListView(getContext());
		subscribePanel.setPadding(0, 0, 0, ResTools.dpToPxI(12));
		addView(subscribePanel, new FrameLayout.LayoutParams(-1, -2));
		subscribePanel.observer = this;
		enableClickEffect = false;
		AudioModelManager.Holder.getInstance().subscriptionModel.addObserver(this);
		
		scrollWrapper = new InterceptParentHorizontalScrollWrapper(this);
	}

	@Override
	public void bind(int position, BaseChannelArticle data) {
		if (!(data != null && data instanceof SpecialArticle && CardTypes.AUDIO_SUBSCRIBE == data.getCardType())) {
			throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.AUDIO_SUBSCRIBE);
		}

		setDividerVisible(true);
		
		// Every bind during INIT, not only the first, resets initTime and sends 471; after the
		// first list arrives, binds send nothing.
		if (state == State.INIT) {
			initTime = System.currentTimeMillis();
			handleAction(471, null, null);
		}
	}

	@Override
	public void unbind() {
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		SubscribeBannerView banner = subscribePanel.header;
		banner.titleView.setTextColor(ResTools.getColor("default_grayblue"));
		banner.subtitleView.setTextColor(ResTools.getColor("default_grayblue"));
		subscribePanel.manageButton.setTextColor(ResTools.getColor("default_gray75"));
	}

	@Override
	public int getCardType() {
		return CardTypes.AUDIO_SUBSCRIBE;
	}


	/**
	 * Takes priority for a touch whose raw point lies in the panel's global visible rect widened
	 * vertically by edgeSlop; a panel spanning y 400 to 700 with edgeSlop 75 px accepts y 325 to
	 * 775.
	 */
	@Override
	public boolean determineTouchEventPriority(MotionEvent event) {
		Rect panelRect = new Rect();
		subscribePanel.getGlobalVisibleRect(panelRect);
		panelRect.set(panelRect.left, panelRect.top - edgeSlop, panelRect.right, panelRect.bottom + edgeSlop);
		return panelRect.contains((int) event.getRawX(), (int) event.getRawY());
	}
	
	@Override
    public int getTabIndex() {
	    return 0;
    }
	
	/**
	 * Each event goes to the scroll wrapper and then always to normal dispatch; the
	 * non-short-circuit | keeps super running even when the wrapper handled the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean wrapperHandled = scrollWrapper.dispatchTouchEvent(event);
		boolean superHandled = super.dispatchTouchEvent(event);
		return wrapperHandled | superHandled;
	}
	
	@Override
    public boolean processCommand(int commandId, ActionParams parameter, ActionParams returnValue) {
		return super.processCommand(commandId, parameter, returnValue);
	}

    @Override
    public void onDataChanged(NotifyItem notify) {
    	if (notify instanceof SubscribeState || notify instanceof ListState) {
			List<AlbumBean> subscriptionBeans = AudioModelManager.Holder.getInstance().subscriptionModel.subscribeList;
			List<AlbumBean> pendingItems = AudioModelManager.Holder.getInstance().subscriptionModel.getPendingItems();
			
			List<SubscribeItem> itemList = new ArrayList<SubscribeItem>();
			// Subscribed albums come first, skipping beans with an empty id; each is wrapped with
			// a new AlbumBean made from the model's bean and marked not recommended.
			if (subscriptionBeans != null) {
				for (AlbumBean bean : subscriptionBeans) {
					if (!StringUtils.isEmpty(bean.getId())) {
						SubscribeItem item = new SubscribeItem();
						item.title = bean.getTitle();
						item.coverUrl = bean.getCoverUrl();
						item.albumId = bean.getId();
						item.album = new AlbumBean(bean);
						item.album.recommended = false;
						itemList.add(item);
					}
				}
			}
			if (pendingItems != null) {
				for (AlbumBean bean : pendingItems) {
					SubscribeItem item = new SubscribeItem();
					item.title = bean.getTitle();
					item.coverUrl = bean.getCoverUrl();
					item.albumId = bean.getId();
					item.album = new AlbumBean(bean);
					item.album.recommended = true;
					// contains uses SubscribeItem.equals, which compares albumId only, so a
					// pending album that is already subscribed is not listed twice.
					if (!itemList.contains(item)) {
						itemList.add(item);
					}
				}
			}
			// A SubscribeState with status 1 changes nothing; otherwise the panel is replaced only
			// when the new list differs from adapter.items in size or in any albumId at the same
			// position.
			boolean isReloading = notify instanceof SubscribeState && ((SubscribeState) notify).status == 1;
			if (!isReloading && !itemList.equals(subscribePanel.adapter.items)) {
				// The subscribed list alone picks the state: if it is null or empty, the panel
				// holds only pending items and the card goes to RECOMMEND.
				if (subscriptionBeans == null || subscriptionBeans.isEmpty()) {
					subscribePanel.setSubscribeList(itemList);
					updateState(State.RECOMMEND);
				} else {
					subscribePanel.setSubscribeList(itemList);
					updateState(State.SUBSCRIBED);
				}
			}
    	}
    }
    
    /**
     * SUBSCRIBED shows the my-subscribe title with the recommendation title and the manage button;
     * any other target shows the recommendation title for both and hides manage.
     */
    private void updateState(State target) {
		state = target;
		if (state == State.SUBSCRIBED) {
			subscribePanel.setHeaderText(
					ResTools.getUCString(R.string.audio_banner_title_my_subscribe), 
					ResTools.getUCString(R.string.audio_banner_title_subscribe_recommend)
					);
			subscribePanel.setManageVisible(true);
		} else {

			subscribePanel.setHeaderText(
					ResTools.getUCString(R.string.audio_banner_title_subscribe_recommend), 
					ResTools.getUCString(R.string.audio_banner_title_subscribe_recommend)
					);
			subscribePanel.setManageVisible(false);
		}
	}
}
