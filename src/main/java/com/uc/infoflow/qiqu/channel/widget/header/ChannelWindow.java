/*
 * Builds a full-screen window for channel 500 with style 1004. A StickyHeaderLayout stacks the
 * DateHeaderView above a ChannelListView, which holds the channel content tab, and the tab's list
 * footer is swapped for a "more" text. State is shared through package-visible fields (contentTab,
 * stickyLayout, dateHeader, topHeight, listContainer), which FlowScrollListener,
 * StickyScrollListener, HeightUpdater and ChannelListView read. Actions from the header and the
 * tab go to the observer given to the constructor. When the window reaches state 6 it asks for a
 * refresh, and once the configured interval has passed it forces one and scrolls back to the top.
 */
package com.uc.infoflow.qiqu.channel.widget.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.system.Settings2;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.NotificationIds;
import com.uc.framework.UICallBacks;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.resources.WeatherIcons;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.NestedScrollFrameLayout;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

public final class ChannelWindow extends AbstractWindow implements IUiObserver {

	/**
	 * FlowScrollListener, StickyScrollListener and ChannelListView all reach the list and its
	 * refresh cell through this field.
	 */
	public InfoFlowChannelContentTab contentTab;
	
    NestedScrollFrameLayout listContainer;

    DateHeaderView dateHeader; // 顶部信息

    /**
     * Header height in pixels, read from lite_channel_top_height. It sizes the date header and is
     * passed to the StickyHeaderLayout constructor. ChannelListView compares the sticky scrollY
     * with it, and StickyScrollListener divides by it.
     */
    int topHeight;
    StickyHeaderLayout stickyLayout;

    /**
     * Every action this window handles is forwarded here, along with the refresh requests built in
     * dispatchStateChange.
     */
    private IUiObserver observer;

    private TextView moreText; // 底部的更多提示

    /**
     * onThemeChange runs last, after dateHeader, contentTab, moreText and listContainer all exist,
     * because it calls listContainer without a null check.
     */
    public ChannelWindow(Context context, UICallBacks callbacks, IUiObserver uiObserver) {
        super(context, callbacks);
        observer = uiObserver;
        topHeight = ResTools.getDimenInt(R.dimen.lite_channel_top_height);
        stickyLayout = new StickyHeaderLayout(getContext(), topHeight);
        mBaseLayer.addView(stickyLayout);

        ChannelItem channel = new ChannelItem();
        channel.id = 500L;

        contentTab = new InfoFlowChannelContentTab(getContext(), channel, "", 1004, this);
        contentTab.setHeaderEnabled(false);
        // The listener hands the list's fling velocity to stickyLayout once the first item is back
        // near the top.
        contentTab.externalScrollListener = new FlowScrollListener(this);
        final InfoFlowChannelContentTab contentTab1 = (InfoFlowChannelContentTab)contentTab;
        final InfoFlowListView list = contentTab1.contentListView;

        // The list's own footer is dropped and replaced with a 50dp-high frame that centres the
        // "more" text.
        list.removeFooter();
        FrameLayout moreFrame = new FrameLayout(getContext());
        moreText = new TextView(getContext());        
        moreText.setText(ResTools.getUCString(R.string.newsflash_more));
        moreText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        moreFrame.addView(moreText, lp);
        
        LinearLayout.LayoutParams moreLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResTools.dpToPxI(50));
        moreFrame.setLayoutParams(moreLp);
        list.addFooterView(moreFrame);

        dateHeader = new DateHeaderView(getContext(), this);
        // Padding the content by the status bar height keeps the date, title and weather below the
        // status bar while the header still spans topHeight.
        dateHeader.contentLayout.setPadding(0, Settings2.getStatusBarHeight(), 0, 0);
        LinearLayout.LayoutParams headerLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                topHeight);
        stickyLayout.addView(dateHeader, headerLP);

        // listContainer starts with default layout params. HeightUpdater, posted 100 ms later,
        // resets its height to the window height minus the status bar.
        listContainer = new ChannelListView(this, getContext());
        stickyLayout.addView(listContainer);

        // 延迟设置列表容器的高度
        ThreadManager.postDelayed(2, new HeightUpdater(this), 100);

        // This listener fades and shrinks the date header content as the layout scrolls.
        stickyLayout.stickyListener = new StickyScrollListener(this); 
        FrameLayout.LayoutParams listContainerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        
        listContainer.addView(contentTab, listContainerLp);

        setStatusBarMode(1);
        setSwipeEnabled(false);

        onThemeChange();
    }    
    
    /**
     * FeatureSwitch.firstDrawPending is a global flag. The flag is cleared before the notify, so
     * WINDOW_FIRST_DRAW is posted at most once per setting of it and later draws don't repeat it.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (FeatureSwitch.firstDrawPending) {
            FeatureSwitch.firstDrawPending = false;
            NotificationCenter.getInstance().notify(NotificationEvent.ofId(NotificationIds.WINDOW_FIRST_DRAW));
        }
    }
	
	@Override
	public final boolean handleAction(int id, ActionParams params, ActionParams out) {
		return observer.handleAction(id, params, out);
	}

	
	  /**
	   * Only state 6 is handled. Every other state just goes to the super implementation.
	   */
	  @Override
	    protected final void dispatchStateChange(byte state) {
	        super.dispatchStateChange(state);
	        switch (state) {
	            case 6:
                    // The last update time is read in milliseconds from DeviceStore under a fixed
                    // key. A missing or unparsable value yields 0, so the interval check then
                    // passes whenever the interval is positive.
                    long lastUpdateTime = StringUtils.parseLong(DeviceStore.getStringValue("49BE9ADF43CB594B8A0F6F3A03793D8C"), 0);
                    long now = System.currentTimeMillis();
                    
                    // newsflash_update_time is taken in minutes, so a setting of 30 gives
                    // 1,800,000 ms. A value of 0 or less skips the forced path and falls through
                    // to requestUpdate(true).
                    int updateInterval = 60000 * ConfigHelper.getInt("newsflash_update_time");
                    Log.d("InfoFlowLiteChannelWindow", " updateInterval = " + updateInterval + " lastUpdateTime = " + lastUpdateTime);
                    if (updateInterval > 0 && now - lastUpdateTime > updateInterval) { // 距离上一次刷新超过页面刷新时间的话，刷新
                        // Forces an update (CHECK_UPDATE false), then sends action 23 to scroll
                        // the list smoothly to position 0 for the same channel and style.
                        requestUpdate(false);
                    	
                    	// 滚动到最上方
                    	ActionParams params = ActionParams.obtain();
                    	params.put(ParamKeys.SMOOTH_SCROLL, true); // 平滑滚动
                    	params.put(ParamKeys.REFRESH_AFTER_SCROLL, true); // 滚动后自动刷新
                    	params.put(ParamKeys.SCROLL_TARGET, 0);
                    	params.put(ParamKeys.CHANNEL_ID, 500L);
                    	params.put(ParamKeys.CHANNEL_STYLE, 1004);
                    	handleAction(23, params, null);
                    	params.recycle();
                    } else {
                    	requestUpdate(true);
                    }
                    break;
	            
	            default:
	            	break;
	        }
	    }

	    /**
	     * Sends action 17 to the observer with channel 500, style 1004 and CHECK_UPDATE set to
	     * check. dispatchStateChange passes true when the interval hasn't elapsed and false to
	     * force.
	     */
	    private void requestUpdate(boolean check) {
			ActionParams params = ActionParams.obtain();
			params.put(ParamKeys.CHANNEL_ID, 500L);
			params.put(ParamKeys.CHANNEL_STYLE, 1004);
			params.put(ParamKeys.CHECK_UPDATE, check);
			observer.handleAction(17, params, null);
			params.recycle();
	    }
	
	/**
	 * The window always reports night mode. The mask colour and the window background set in
	 * onThemeChange are both opaque black.
	 */
	@Override
	public final boolean isNightMode() {
		return true;
	}

	@Override
    public final int getMaskColor() {
    	return 0xFF000000;
    }
	   	
	/**
	 * Reapplies colours to the header, content tab, more text and list container. The window's own
	 * background stays black whatever the theme.
	 */
	@Override
    public final void onThemeChange() {
		if (dateHeader != null) {
			dateHeader.onThemeChange();
		}
		
		if (contentTab != null) {
			contentTab.onThemeChanged();
			contentTab.setBackgroundColor(ResTools.getColor("default_white"));				
		}

		if (moreText != null) {
			moreText.setTextColor(ResTools.getColor("default_grayblue"));
		}
		
		setBackgroundColor(0xFF000000);
		listContainer.setBackgroundColor(ResTools.getColor("default_background_gray"));
	}
	
	/**
	 * Null data leaves the previous texts and icon in place. The temperature gets a degree sign,
	 * so 23 shows "23°", and windText receives the AQI value. The icon is dyed white, given
	 * explicit bounds because setCompoundDrawables draws with the drawable's current bounds, and
	 * night-dimmed before it is set on the left.
	 */
	public final void updateWeather(WeatherData data) {
		DateHeaderView v = dateHeader;
		if (data != null) {
            v.tempText.setText(data.temperature + "°");
            v.weatherText.setText(data.weatherDesc);
            v.windText.setText(data.aqi);
            
            Drawable drawable = CustomizedUiUtils.getDyeDrawable(WeatherIcons.getIconFileName(data.weather), "default_white");
            if (drawable != null) {
            	int iconSize = ResTools.getDimenInt(R.dimen.weather_icon_size);
            	drawable.setBounds(0, 0, iconSize, iconSize);
                drawable = InfoFlowUtils.applyNightDimFilter(drawable);
                v.weatherText.setCompoundDrawables(drawable, null, null, null);
            }
        }
	}	
	
}
