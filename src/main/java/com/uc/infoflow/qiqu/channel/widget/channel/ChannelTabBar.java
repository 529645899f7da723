/*
 * Builds the channel title row: a hidden entrance link on the left, a weighted scrolling tab strip
 * in the middle and an add button on the right. Selection, scroll and theme calls are forwarded to
 * that strip. The constructor must call initTabBar before initAddButton, because the add button
 * registers itself as the strip's fade-edge listener and onThemeChanged touches the strip first.
 * Actions raised by children reach handleAction, which consumes the scroll-progress event by
 * rotating the add icon and passes every other event to the observer given at construction. Clicks
 * on the add icon or its button are reported to that observer as action 201.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.business.ConfigHelper;
import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.qiqu.model.ChannelParser;
import com.uc.infoflow.qiqu.channel.widget.base.TabIndicatorBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTipsListener;

import java.util.List;

public class ChannelTabBar extends LinearLayout implements View.OnClickListener, WindowSwipeHelper.IScrollable, IUiObserver
{
    /**
     * Last scroll progress applied to the add icon; a repeated value skips the rotation, and since
     * it starts at 0 an initial progress of 0 also does nothing.
     */
    private float lastRotation = 0.0F;

    /**
     * Holds the add icon and, while theme type is 2 and the strip has reported its fade edge
     * enabled, paints a fade edge before its children draw.
     */
    public final class ChannelAddButton extends RelativeLayout implements InfoflowChannelTitleFadeEdge.IFadeEdgeListener {

        private InfoflowChannelTitleFadeEdge fadeEdge;
        private boolean fadeEdgeEnabled;

        public ChannelAddButton(Context context) {
            super(context);
        }

        @Override
        protected final void dispatchDraw(Canvas canvas) {
            if (ThemeManager.getInstance().currentTheme.themeType == 2 && fadeEdgeEnabled) {
                // The edge object is built on the first draw that qualifies and keeps the colour
                // read at that moment.
                if (fadeEdge == null) {
                    fadeEdge = new InfoflowChannelTitleFadeEdge(this);
                    fadeEdge.mType = 2;
                    fadeEdge.mColor = ChannelTabBar.getFadeColor();
                }
                fadeEdge.draw(canvas, getWidth(), getHeight());
            }
            // Children draw after the fade edge so the icon stays on top of it.
            super.dispatchDraw(canvas);
        }

        @Override
        public final void fadeEdgeEnabledChanged(boolean enabled) {
            fadeEdgeEnabled = enabled;
        }

    }

    /**
     * Target for applyChannelInfo: channelId 0 means no target, and tabIndex is used only if the
     * strip reports it valid.
     */
    public static final class ChannelTabInfo {
        public int channelId;
        public int tabIndex;
    }

    private ImageView addIcon;
    /**
     * Tip badge over the add icon; it starts invisible and hideAddTip sets it to GONE.
     */
    ImageView addTipIcon;

    public ChannelAddButton addButton;

    public LinearLayout entranceLayout;
    private NetImageWrapper entranceImage;
    private TextView entranceTitle;
    public com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabBar tabBar;

    /**
     * Receives add clicks and every action handleAction does not consume itself.
     */
    protected IUiObserver observer;

    public ChannelTabBar(Context context, List channelsList, int startPos, IUiObserver observer)
    {
        super(context);
        this.observer = observer;
        setOrientation(HORIZONTAL);
        entranceLayout = new LinearLayout(getContext());
        // -2 is WRAP_CONTENT and gravity 16 centres the entrance row vertically.
        LinearLayout.LayoutParams entranceLayoutLp = new LinearLayout.LayoutParams(-2, -2);
        entranceLayoutLp.gravity = 16;
        entranceLayoutLp.leftMargin = ResTools.dpToPxI(3.0F);
        entranceLayoutLp.rightMargin = ResTools.dpToPxI(5.0F);
        addView(entranceLayout, entranceLayoutLp);

        // Title and icon come from the parsed config string; when parsing yields null a built-in
        // title and icon address are used instead.
        ChannelParser.ChannelInfo channelInfo = ChannelParser.parseChannelInfo(ConfigHelper.getString("qiqu_tabbar_entrance"));
        if (channelInfo == null){
            channelInfo = new ChannelParser.ChannelInfo();
            channelInfo.title = ResTools.getUCString(R.string.qiqu_channel_name);
            channelInfo.iconUrl = "http://image.uc.cn/s/uae/g/3e/img/xiaojian_channel_icon.png";
        }

        entranceImage = new NetImageWrapper(getContext());
        entranceImage.setImageUrl(channelInfo.iconUrl);

        LinearLayout.LayoutParams entranceIconLp = new LinearLayout.LayoutParams(ResTools.dpToPxI(26.0F), ResTools.dpToPxI(26.0F));
        entranceIconLp.gravity = 16;
        entranceLayout.addView(entranceImage, entranceIconLp);

        entranceTitle = new TextView(getContext());
        entranceTitle.setText(channelInfo.title);
        entranceTitle.setTextSize(0, ResTools.dpToPxI(15.0F));
        LinearLayout.LayoutParams entranceTitleLp = new LinearLayout.LayoutParams(-2, -2);
        entranceTitleLp.gravity = 16;
        entranceLayout.addView(entranceTitle, entranceTitleLp);

        entranceLayout.setOnClickListener(new ChannelClickHandler(this));
        // 8 is GONE, so the entrance row is built but stays hidden here.
        entranceLayout.setVisibility(8);

        // Order matters: initAddButton reads tabBar, and onThemeChanged calls into both the strip
        // and the add icon.
        initTabBar(context, channelsList, startPos);
        initAddButton();
        onThemeChanged();
    }

    public void initTabBar(Context context, List tabDatas, int selectedIdx)
    {
        // The strip gets this view as its observer, so its actions arrive at handleAction; weight
        // 1 lets it take the width the entrance and add button leave.
        tabBar = new com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabBar(context, tabDatas, this);
        tabBar.selectTab(selectedIdx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.weight = 1.0F;
        addView(tabBar, lp);
    }

    public void initAddButton()
    {
        addButton = new ChannelAddButton(getContext());
        int wh = ResTools.getDimenInt(R.dimen.iflow_channeledit_add_size);
        // The button is wh wide and as tall as the row, while the icon inside is a wh square
        // centred by rule 13 (CENTER_IN_PARENT).
        LinearLayout.LayoutParams addLp = new LinearLayout.LayoutParams(wh, LayoutParams.MATCH_PARENT);
        addLp.gravity = 17;
        addLp.rightMargin = ResTools.getDimenInt(R.dimen.iflow_channeledit_add_margin_right);

        addIcon = new ImageView(getContext());
        // Id 1 lets the badge be anchored to the icon; both the icon and its container listen for
        // clicks, and onClick treats either as the add action.
        addIcon.setId(1);
        addIcon.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Needs tabBar already built, which is why initTabBar runs first.
        tabBar.fadeEdgeListener = addButton;

        RelativeLayout.LayoutParams addIconLp = new RelativeLayout.LayoutParams(wh, wh);
        addIconLp.addRule(13);
        addButton.addView(addIcon, addIconLp);

        addTipIcon = new ImageView(getContext());
        int tipSize = (int) ResTools.getDimen(R.dimen.iflow_channellist_title_add_tip_view_size);
        RelativeLayout.LayoutParams tipWrapContent = new RelativeLayout.LayoutParams(tipSize, tipSize);
        // Rules 6 and 7 align the badge's top and right edges with the icon's; margins equal to
        // the badge size then push it one badge-size down and inwards from that corner.
        tipWrapContent.addRule(6, 1);
        tipWrapContent.addRule(7, 1);
        tipWrapContent.rightMargin = tipSize;
        tipWrapContent.topMargin = tipSize;
        addTipIcon.setVisibility(View.INVISIBLE);
        addButton.addView(addTipIcon, tipWrapContent);

        addView(addButton, addLp);
    }

    /**
     * After replacing the tabs, walks the strip's children and sets each tab's tip dot from the
     * tips model. A tab whose tipTime the model contains shows the dot, unless it equals the
     * passed index, in which case the dot is hidden and an "n" entry is added for it. Example:
     * index 3, tipTime 3 known gives hidden plus "n"; tipTime 5 known gives shown; tipTime 7
     * unknown gives hidden.
     */
    public final void updateChannels(List channelList, int index)
    {
        tabBar.setTabs(channelList, index);
        long tabId = index;
        
        for (View v : (List<View>) tabBar.getChildViews()) {
            
            if (v instanceof TabItemBase) {
                long tipTabId = ((TabItemBase)v).tipTime;
                if (InfoFlowChannelTipsModel.containsChannelId(tipTabId)){
                    if (tipTabId == tabId){
                        ((TabItemBase)v).setShowTip(false);
                        InfoFlowChannelTipsModel.addTips("n", tipTabId);
                    }
                    else{
                        ((TabItemBase)v).setShowTip(true);
                    }
                }
                else{
                    ((TabItemBase)v).setShowTip(false);
                }
                // The new listener is stored as the tab's tag and registered with the model, so
                // tip changes for this tipTime can reach this tab.
                ChannelTipsListener tabTipListener = new ChannelTipsListener(tabBar, tipTabId, v);
                v.setTag(tabTipListener);
                InfoFlowChannelTipsModel.addListener(tabTipListener);
            }
        }
    }

    public final void hideAddTip()
    {
        addTipIcon.setVisibility(8);
    }

    /**
     * Re-reads the add icon, badge and entrance colours from the current theme; the strip is
     * updated first, and the icon image is replaced only when the themed drawable loads.
     */
    public void onThemeChanged()
    {
        tabBar.onThemeChanged();
        if (addIcon != null)
        {
            addIcon.setBackgroundColor(0);
            BitmapDrawable bgDrawable = (BitmapDrawable)ResTools.getXxhdpiDrawable("channel_manager_icon.png", "default_grayblue");
            if (bgDrawable != null) {
                ResTools.setImageViewDrawable(addIcon, bgDrawable);
            }
        }

        if (addTipIcon != null) {
            addTipIcon.setImageDrawable(ResTools.getDrawable("update_tip.png"));
        }
        if (entranceTitle != null) {
            entranceTitle.setTextColor(ResTools.getColor("default_grayblue"));
        }
        if (entranceImage != null) {
            entranceImage.onThemeChange();
        }
    }

    /** The pager's drag begins: the indicator follows pages of this width. */
    public final void scrollToTab(final int idx)
    {
       tabBar.setPageWidth(idx);
    }

    public final void setCurrentTab(int idx) {
        tabBar.selectTab(idx);
    }

    /**
     * Both this and updateTabOffset feed the same onScrolled call, and the strip receives the pair
     * exactly as given.
     */
    public final void updateScrollOffset(int posX, int posY) {
        tabBar.onScrolled(posX, posY);
    }

    public final void updateTabOffset(int idx, int offset) {
        tabBar.onScrolled(idx, offset);
    }

    @Override
    public void onClick(View view) {
        if ((view == addIcon) || (view == addButton)) {
            observer.handleAction(201, null, null);
        }
    }

    /**
     * Null info or channelId 0 leaves the strip untouched; otherwise tabIndex is selected only if
     * valid, and the channel is then always located and the strip marked as located.
     */
    public final void applyChannelInfo(ChannelTabInfo channelInfo) {
        if (channelInfo == null) {
            return;
        }
        com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabBar tabbar = tabBar;
        int channelId = channelInfo.channelId;
        int tabIndex = channelInfo.tabIndex;

        if ((channelId == 0)){
            return;
        }
        if (tabbar.isValidIndex(tabIndex)){
            tabbar.selectTab(tabIndex);
        }
        tabbar.locateChannel(channelId);
        tabbar.mChannelLocated = true;
    }

    /**
     * The previous index is read before changing it, so onTabSelected gets new and old; example:
     * selected 2, selectChannel(5, true) sets 5 then calls onTabSelected(5, 2), and descend false
     * skips the callback.
     */
    public final void selectChannel(int channelId, boolean descend)
    {
        TabIndicatorBar tabBarIndicator = tabBar;
        int currentTab = tabBarIndicator.getSelectedIndex();
        
        tabBarIndicator.setSelectedIndex(channelId);
        if (descend) {
            tabBarIndicator.onTabSelected(channelId, currentTab);
        }
    }

    @Override
    public boolean isLeftEdge() {
        // This row never reports itself as being at its left edge.
        return false;
    }

    @Override
    public boolean handleAction(int event, ActionParams params, ActionParams ret) {
        boolean consumed = false;
        
        switch (event) {
            case 222 : {
                // rotate the add icon along with the scroll progress
                float percent = ((Float) params.get(ParamKeys.SCROLL_PROGRESS)).floatValue();
                // Rotation waits until the icon has been laid out and is skipped when the progress
                // repeats.
                if ((addIcon != null) && (addIcon.getWidth() > 0) && (percent != lastRotation)) {
                    float delta = 380.0F;
                    // The angle is 380 degrees times progress, rounded and negated: 0.5 gives -190
                    // and 1.0 gives -380, just past one full counter-clockwise turn.
                    int angle = -Math.round(delta * percent);
                    ViewHelper.setRotation(addIcon, angle);
                    lastRotation = percent;
                }
                // Event 222 counts as consumed even when rotation is skipped, so the observer
                // never sees it.
                consumed = true;
                break;
            }
        }
        
        if (!consumed) {
            // Every other event goes to the observer, and its result is returned.
            consumed = this.observer.handleAction(event, params, ret);
        }
        
        return consumed;
    }

    public static int getTitleHeight() {
        return ResTools.getDimenInt(R.dimen.infoflow_channel_title_height);
    }

    public static int getFadeColor() {
        return ResTools.getColor("default_gray10");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A page width of 0 means unset; the first layout fills it with this row's measured width,
        // and later layouts leave a non-zero value alone.
        if (tabBar.mPageWidth == 0) {
            tabBar.mPageWidth = this.getMeasuredWidth();
        }
    }
}
