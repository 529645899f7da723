/*
 * Hosts a full-window video topic page: a VideoListTab fills the base layer, a back button sits on
 * the top layer, and an immersion assistant gets the first say over scroll events, UI actions and
 * window state changes. Actions the assistant declines go through a local switch for list
 * scrolling, player binding and status bar color, then on to the outer observer. State changes
 * start or stop immersion, time the visit for a leave stat, and schedule autoplay of the list.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.Button;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.IVideoListOperator;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.channel.VideoImmerseWinAssistant;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class VideoChannelWindow extends AbstractWindow2 implements AbsListView.OnScrollListener, IUiObserver, IVideoListOperator, IVideoThemeAdapter {
    IDefaultWindowCallBacks windowCallBacks;
    boolean firstShow = true;
    IUiObserver uiObserver;
    private SpecialArticle specialArticle;
    public VideoListTab listTab;
    private Button backButton;
    private VideoImmerseWinAssistant immerseAssistant;
    private long enterTime;
    /**
     * Holds the status bar color last delivered by action 557; it is 0 until then, and
     * updateThemeStyle repaints with it.
     */
    private int statusBarColor;

    public VideoChannelWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, IUiObserver iUiObserver, SpecialArticle specialArticle, int startPosition) {
        super(context, iDefaultWindowCallBacks, AbstractWindow.WindowLayerType.USE_ALL_LAYER);
        this.windowCallBacks = iDefaultWindowCallBacks;
        invalidateIfNeeded();
        this.uiObserver = iUiObserver;
        this.specialArticle = specialArticle;
        ChannelItem channelItem = new ChannelItem();
        channelItem.id = -1;
        this.listTab = new VideoListTab(getContext(), channelItem, "", this, this.specialArticle);
        // Routing the list's scroll callbacks to this window lets onScroll and
        // onScrollStateChanged pass them on to the immerse assistant.
        this.listTab.externalScrollListener = this;
        // -1 is MATCH_PARENT, so the list fills the base layer.
        this.mBaseLayer.addView(this.listTab, new ViewGroup.LayoutParams(-1, -1));
        this.backButton = new Button(getContext());
        this.backButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_white"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 48 is Gravity.TOP, so together with the margins the back button sits 12 dp from the
        // top-left corner, above the list.
        layoutParams.gravity = 48;
        layoutParams.leftMargin = ResTools.dpToPxI(12.0f);
        layoutParams.topMargin = ResTools.dpToPxI(12.0f);
        this.mTopLayer.addView(this.backButton, layoutParams);
        this.backButton.setOnClickListener(new BackClickListener(this));
        // Immersion is enabled only when the param video_enable_immerse is exactly "1"; a missing
        // param counts as off because the literal is the receiver of equals.
        this.immerseAssistant = new VideoImmerseAssistant(this, "1".equals(UcParamService.getInstance().getUcParam("video_enable_immerse")), this.uiObserver);
        this.immerseAssistant.listener = new VideoStatListener(this);
        // Places the startPosition item with its top half a card above the list's top edge; with a
        // cardHeight of 400 px, the offset is -200.
        this.listTab.listView.setSelectionFromTop(startPosition, -VideoItemView.cardHeight / 2);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.immerseAssistant != null) {
            this.immerseAssistant.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks are dropped when no assistant exists, and onScroll passes on only the
        // first visible index.
        if (this.immerseAssistant != null) {
            this.immerseAssistant.onScroll(view, firstVisibleItem);
        }
    }

    @Override
    public final void updateThemeStyle(float f, float f2, int i) {
        // Recolors the strip with the stored statusBarColor, but only when the status bar is
        // transparent and the paint exists.
        if (Settings2.isTransparentStatusBar() && this.mStatusBarPaint != null) {
            this.mStatusBarPaint.setColor(this.statusBarColor);
            invalidate();
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The strip is drawn after the children, so it covers the top status-bar-height pixels of
        // the content.
        super.dispatchDraw(canvas);
        if (Settings2.isTransparentStatusBar() && this.mStatusBarPaint != null) {
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) SystemUtil.getStatusBarHeight(getContext()), this.mStatusBarPaint);
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        // A null assistant counts as handled, so the method then returns true without running the
        // switch or asking uiObserver.
        boolean handled = this.immerseAssistant != null ? this.immerseAssistant.handleCommand(actionId, actionParams) : true;
        if (!handled) {
            switch (actionId) {
                // Actions 43 and 45 differ only in delay: the media player manager scrolls the
                // list in VIEW after 0 ms or after 500 ms, and a VIEW that is not a ListView is
                // ignored.
                case 43:
                    if (actionParams != null) {
                        View view = (View) actionParams.get(ParamKeys.VIEW);
                        if (view instanceof ListView) {
                            MediaPlayerManager.getInstance().scrollListDelayed((ListView) view, 0L);
                        }
                    }
                    break;
                case 45:
                    if (actionParams != null) {
                        View view = (View) actionParams.get(ParamKeys.VIEW);
                        if (view instanceof ListView) {
                            MediaPlayerManager.getInstance().scrollListDelayed((ListView) view, 500L);
                        }
                    }
                    break;
                case 493:
                    // Registers this window, as the IVideoListOperator that provides attachVideo,
                    // with the media player manager.
                    MediaPlayerManager.getInstance().bindVideoListOperator(this);
                    break;
                case 557:
                    // Only an Integer VALUE is used, and CoverImageListener sends bgColor here;
                    // postInvalidate schedules the redraw in which dispatchDraw paints the strip.
                    if (actionParams != null && (actionParams.get(ParamKeys.VALUE) instanceof Integer)) {
                        this.statusBarColor = ((Integer) actionParams.get(ParamKeys.VALUE)).intValue();
                        this.mStatusBarPaint.setColor(this.statusBarColor);
                        postInvalidate();
                    }
                default:
                    handled = false;
                    break;
            }
            // No branch above sets handled, so every action the assistant declines also
            // reaches uiObserver.
            handled = handled ? true : this.uiObserver.handleAction(actionId, actionParams, actionParams2);
        }
        // The result is true when the assistant claims the action, and otherwise whatever
        // uiObserver returns.
        return handled;
    }

    @Override
    public final void attachVideo(long channelId, View view, int position) {
        // Delegates playback to the list tab at the given item view and position.
        this.listTab.playVideoAt(view, position);
    }

    @Override
    public final void dispatchStateChange(byte state) {
        // The base window handles the state first, and nothing after this runs when there is no
        // assistant.
        super.dispatchStateChange(state);
        if (this.immerseAssistant != null) {
            // States 1 and 2 restart the visit clock and immersion, states 4, 5 and 7 stop
            // immersion through a static call, and state 3 only asks the shared VideoManager to
            // pre-stop.
            if (state == (byte) 2 || state == (byte) 1) {
                this.enterTime = System.currentTimeMillis();
                this.immerseAssistant.startImmerse();
            } else if (state == (byte) 5 || state == (byte) 7 || state == (byte) 4) {
                VideoImmerseWinAssistant.stopImmerse();
            } else if (state == (byte) 3) {
                VideoManager.InstanceHolder.get().preStop();
            }
            if (state == (byte) 7) {
                WaStatTracker tracker = WaStatTracker.getInstance();
                // Stay time is counted from the last state 1 or 2; entering at 1,000 ms and
                // leaving at 13,000 ms gives a stay_time of "12000".
                long stayTime = System.currentTimeMillis() - this.enterTime;
                WaEntry.recordStat("videotab", new WaEntryBuilder().addParam("ev_ct", "topic_page").addParam("ev_ac", "leave").addParam("stay_time", String.valueOf(stayTime)).addParam("count", String.valueOf(tracker.topicPageCount)).incrementEventCountDeprecated(), new String[0]);
                // Resetting the counter after the stat is logged makes the next visit's count
                // start from zero.
                tracker.topicPageCount = 0;
            }
            if (state == (byte) 1 && this.listTab != null) {
                VideoListTab videoListTab = this.listTab;
                // Autoplay is posted 300 ms later, and only after state 1, not after state 2.
                ThreadManager.postDelayed(2, new AutoPlayTask(videoListTab), 300L);
            }
        }
    }
}
