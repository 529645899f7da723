/*
 * Base list view for the audio lists, driving paging through a footer whose text follows the State
 * value. setState changes the text and, on entering LOADING, sends action 389 to the observer with
 * columnKey to ask for more data. loadMore and footer clicks reach LOADING only from IDEL or
 * NETWORK_ERROR, and the list leaves LOADING only through a later setState call. handleItemClick
 * turns a tapped item into playback or an open action, and processCommand passes commands down to
 * child rows.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.temp.ViewHelper;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.listview.HeaderFooterListView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioConstDef;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.RecommendAudio;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.playing.PlayingCardView;
import com.uc.infoflow.qiqu.business.audios.tracking.EventLogUploader;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;

public class XmlyBaseListView extends HeaderFooterListView implements IUiCommandProcessor {
    /**
     * Picks the column type through getColumnType and is sent with each load request; a null key
     * maps to -1.
     */
    public String columnKey;
    public LinearLayout footerView;
    /**
     * Empty footer as tall as the playing card. It is added after footerView, so it is the last
     * row.
     */
    public View footerSpacer;
    public IUiObserver observer;
    /**
     * Universal Image Loader listener built to pause loading during both scrolls and flings.
     */
    com.nostra13.universalimageloader.core.assist.PauseOnScrollListener imageScrollListener;
    AudioItemView currentItemView;
    /**
     * Null until the constructor calls setState(IDEL); RetryClickListener also reads it.
     */
    State state;

    boolean scrolled;
    private TextView stateText;

    /**
     * Handles a click on a list item: toggles playback for a track, otherwise
     * forwards the item to the observer.
     */
    static void handleItemClick(XmlyBaseListView view, AudioItem item) {
        ActionParams params = ActionParams.obtain();
        if (item instanceof AudioItem2) {
            String id = item.getId();
            // A tap on the track that is current and playing pauses it; any other tap on a track
            // starts it.
            if (StringUtils.isNotEmpty(id)
                    && StringUtils.equals(id, AudioServiceClient.getInstance().getCurrentAudioId())
                    && AudioServiceClient.getInstance().isPlaying()) {
                AudioServiceClient.getInstance().pauseAudios();
                params.put(ParamKeys.KEY_IS_PLAYING, false);
            } else {
                // Column 17 is the audio_search column, so the playlist is first replaced with the
                // results for the current search keyword.
                if (view.getColumnType() == 17) {
                    AudioServiceClient.getInstance()
                            .updatePlaylist(AudioItemHelper.toPlayList(AudioModelManager.getInstance().searchModel
                            .getAudioResults(AudioModelManager.getInstance().searchModel.keyword)), 17);
                }
                // If play reports failure, the method returns here and the observer is not told.
                if (!AudioServiceClient.getInstance().play(item.getId(), view.getColumnType())) {
                    return;
                }
                StatsReporter playStat = StatsReporter.getInstance();
                String itemId = item.getId();
                view.getColumnType();
                playStat.markPlayStart(itemId);
                params.put(ParamKeys.KEY_IS_PLAYING, true);
            }
            // Pausing and playing both end by sending action 386 with the item, SHOW_PLAYER set
            // and KEY_IS_PLAYING holding the new playback state.
            params.put(ParamKeys.SHOW_PLAYER, true);
            params.put(ParamKeys.AUDIO_ITEM, item);
            view.observer.handleAction(386, params, null);
            params.recycle();
        } else if (item instanceof AudioBase) {
            if (view.getColumnType() == 17) {
                EventLogUploader.InstanceHolder.getInstance().source = "search";
            }
            params.put(ParamKeys.KEY_AUDIO_BEAN, item);
            params.put(ParamKeys.KEY_OPEN_FROM_LIST, true);
            view.observer.handleAction(413, params, null);
            params.recycle();
        } else if (item instanceof RecommendAudio) {
            EventLogUploader.InstanceHolder.getInstance().source = "reco";
            params.put(ParamKeys.KEY_AUDIO_BEAN, ((RecommendAudio) item).getAudio());
            params.put(ParamKeys.KEY_OPEN_FROM_LIST, true);
            view.observer.handleAction(413, params, null);
            params.recycle();
        }
    }

    public XmlyBaseListView(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        // Transparent cache hint and, from API 9 where setOverScrollMode exists,
        // OVER_SCROLL_NEVER.
        setCacheColorHint(0);
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(2);
        }
        setVerticalFadingEdgeEnabled(false);
        setDivider(null);
        // State footer: a full-width, content-height row that holds stateText. Tapping it retries
        // through RetryClickListener.
        this.footerView = new LinearLayout(getContext());
        this.footerView.setBackgroundColor(0);
        this.footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.footerView.setOnClickListener(new RetryClickListener(this));
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -2);
        this.footerView.setLayoutParams(layoutParams);
        addFooterView(this.footerView);
        this.stateText = new TextView(getContext());
        this.stateText.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_bottom_statebar_text_size));
        this.stateText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, ResTools.getDimenInt(R.dimen.ximalaya_listview_bottombar_height));
        layoutParams2.gravity = Gravity.TOP;
        layoutParams2.bottomMargin = ResTools.dpToPxI(5.0f);
        this.footerView.addView(this.stateText, layoutParams2);


        this.footerSpacer = new View(getContext());
        AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(-1, PlayingCardView.getPlayingHeight());
        this.footerSpacer.setLayoutParams(layoutParams1);
        addFooterView(this.footerSpacer);

        // Theme colors are applied before the first state text is shown. setState(IDEL) then sets
        // the text, because state starts as null.
        onThemeChanged();
        setState(State.IDEL);
        setOnItemClickListener(new XmlyItemClickListener(this));

        ViewHelper.setLayoutDirection(this, 0);
        setSelector(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));


        setRecyclerListener(new ScrapRecycleListener(this));

        this.imageScrollListener = new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(
                com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true);
    }


    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Every scroll listener, including one already wrapped by PinnedHeaderListView, is wrapped
        // again in XmlyScrollListenerWrapper.
        super.setOnScrollListener(new XmlyScrollListenerWrapper(this, onScrollListener));
    }

    /**
     * Asks for more data only from IDEL or NETWORK_ERROR and does nothing in the other states.
     * Unlike a footer click, it does not check the network.
     */
    public final void loadMore() {
        switch (this.state) {
            case IDEL:
            case NETWORK_ERROR:
                setState(State.LOADING);
                return;
            default:
                return;
        }
    }

    public final void setState(State state) {
        // A null or unchanged state is ignored, so repeated LOADING calls send only one request
        // until the state changes.
        if (state != null && this.state != state) {
            this.state = state;
            switch (this.state) {
                case IDEL:
                    this.stateText.setText(ResTools.getUCString(R.string.infoflow_load_more));
                    return;
                case LOADING:
                    this.stateText.setText(ResTools.getUCString(R.string.infoflow_loading));
                    // Requests the next page: action 389 with the request source set to the list
                    // bottom and the current columnKey.
                    ActionParams obtain = ActionParams.obtain();
                    obtain.put(ParamKeys.KEY_LOADING_FLAG, false);
                    obtain.put(ParamKeys.KEY_REQUEST_FROM, AudioConstDef.RequestFrom.LISTVIEW_BOTTOM);
                    obtain.put(ParamKeys.KEY_COLUMN_KEY, this.columnKey);
                    this.observer.handleAction(389, obtain, null);
                    obtain.recycle();
                    return;
                case NETWORK_ERROR:
                    this.stateText.setText(ResTools.getUCString(R.string.infoflow_network_error));
                    return;
                case NO_MORE_DATA:
                    this.stateText.setText(ResTools.getUCString(R.string.infoflow_load_no_data));
                    return;
                // DISABLE is stored but keeps the previous footer text.
                default:
                    return;
            }
        }
    }

    /**
     * Reapplies theme colors to the state text, to the custom scrollbar thumb when that feature is
     * on, and to the pressed-row selector.
     */
    public final void onThemeChanged() {
        this.stateText.setTextColor(ResTools.getColor("default_grayblue"));
        if (FeatureSwitch.useCustomScrollbar) {
            Utilities.setScrollbarVerticalThumbDrawable(this, ResTools.getDrawableSmart("scrollbar_thumb.9.png"));
        }
        setSelector(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Action 0 is ACTION_DOWN, so scrolled resets at the start of every gesture. Every
            // event still goes on to the base class.
            case 0:
                this.scrolled = false;
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Maps columnKey to a column type: album_track_column gives 3, play_list_column 7 and
     * audio_search 17, and anything else gives -1. Calling equals on the literal keeps a null key
     * from throwing.
     */
    final int getColumnType() {
        return "album_track_column".equals(this.columnKey) ? 3 : "play_list_column".equals(this.columnKey) ? 7 : "audio_search".equals(this.columnKey) ? 17 : -1;
    }

    @Override
    public boolean processCommand(int i, ActionParams actionParams, ActionParams actionParams2) {
        // Forwards the command to each attached child that implements IUiCommandProcessor, so only
        // rows currently laid out receive it. Their results are ignored, and true is always
        // returned.
        int childCount = getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = getChildAt(i2);
            if (childAt instanceof IUiCommandProcessor) {
                ((IUiCommandProcessor) childAt).processCommand(i, actionParams, actionParams2);
            }
        }
        return true;
    }

    /**
     * IDEL and NETWORK_ERROR allow a load request; LOADING, NO_MORE_DATA and DISABLE block it.
     */
    public enum State {
        IDEL,
        LOADING,
        NETWORK_ERROR,
        NO_MORE_DATA,
        DISABLE
    }
}
