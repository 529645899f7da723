/*
 * Shows an audio album as one scrolling list of tracks, with the album header at the top of the
 * list and a title-bar overlay fixed above it. The header, its carousel and the track tab are
 * given this window as their observer, and every action they raise goes on to the outer observer.
 * Scrolling fades the overlay in, and updateAlbum pushes new album data into the header, the
 * carousel, the title and the track loader. On state 7 the window trims or rewrites the stored
 * track rows for the album.
 */
package com.uc.infoflow.qiqu.business.audios.albumwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.ITitleBarListener;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.ExpandButton;
import com.uc.infoflow.qiqu.business.audios.XmlyWindowContentTab;
import com.uc.infoflow.qiqu.business.audios.dialog.AudioGuideController;
import com.uc.infoflow.qiqu.business.audios.model.AudioListModel;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioTrackListTable;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.EdgeMaskView;
import com.uc.util.base.log.Log;

import java.util.List;

/**
 * 专辑窗口
 */
public final class AlbumWindow extends AbstractWindow2 implements android.widget.AbsListView.OnScrollListener, IUiObserver {
    private IUiObserver observer;
    /**
     * 音频Tab页容器 包含导航条和音频列表
     */
    private FrameLayout albumContentTabContainer;
    /**
     * tab column 音频标签 所在的页面
     */
    public XmlyWindowContentTab albumContentTab;
    /**
     * tab column 内容的头部信息
     */
    public AlbumHeaderView albumHeaderView;
    /**
     * 侧滑页面的头部 标题栏 及覆盖在 album head之上的遮罩效果
     */
    public AlbumHeaderOverlay albumHeaderOverlay;

    /**
     * Builds the view tree inside a FrameLayout: first the track tab, whose list holds the header,
     * then the overlay. The overlay is added last so it draws on top of the list.
     */
    public AlbumWindow(Context context, IDefaultWindowCallBacks windowCallBacks, IUiObserver uiObserver) {
        super(context, windowCallBacks, WindowLayerType.ONLY_USE_BASE_LAYER);
        setStatusBarMode(1);
        observer = uiObserver;

        albumContentTabContainer = new FrameLayout(getContext());

        albumHeaderView = new AlbumHeaderView(getContext());
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        albumHeaderView.setLayoutParams(headParams);
        albumHeaderView.observer = this;
        albumHeaderView.carousel.observer = this;
        albumHeaderView.observer = this;

        albumContentTab = new XmlyWindowContentTab(getContext(), -1, "", "album_track_column", this);
        // Adding the header to the list makes it scroll with the tracks, which gives onScroll a
        // moving position to turn into the overlay's fade.
        albumContentTab.listView.addHeaderView(albumHeaderView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        albumContentTabContainer.addView(albumContentTab, layoutParams);
        // Sends the list's scroll callbacks to onScroll.
        albumContentTab.scrollListener = this;

        // The window is passed in as the overlay's title bar listener, so title bar clicks reach
        // onTitleBarActionItemClick.
        albumHeaderOverlay = new AlbumHeaderOverlay(getContext(), this);
        albumHeaderOverlay.setFollowed(false);
        albumContentTabContainer.addView(albumHeaderOverlay);

        SlotLayout.SlotLayoutParams baseButtonLayoutParams = createContentViewParams();
        mBaseLayer.addView(albumContentTabContainer, baseButtonLayoutParams);

        // Created last because it needs the finished window. updateAlbum later sets its current
        // album and resets its play count.
        mTrackLoader = new AudioGuideController(this);
    }

    @Override
    protected final TitleBarParams createTitleBar() {
        // Returns no standard title bar. The overlay's own title bar takes its place.
        return null;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParam, ActionParams result) {
        // Passes every action from the child views on to the outer observer unchanged.
        return observer.handleAction(actionId, actionParam, result);
    }

    public AudioBase albumInfo;

    /**
     * Header data is replaced only when it is missing or when the new album fills a field the
     * stored one lacks. When refreshHead stays false, even albumInfo keeps its old value.
     */
    public void updateAlbum(final AudioBase newAlbumInfo) {
        boolean refreshHead = false;
        if (albumInfo == null) {
            //数据为空
            refreshHead = true;
        } else {
            // True if the stored id is empty and differs from the new one, or the stored intro or
            // tags are empty and the new ones are not. It is also true if the stored cover URL is
            // empty, whatever the new one holds, or the stored play count is 0 and the new one is
            // positive.
            refreshHead = (StringUtils.isEmpty(albumInfo.getId())
                    && !StringUtils.equals(newAlbumInfo.getId(), albumInfo.getId()))
                    || (StringUtils.isEmpty(albumInfo.getIntro()) && StringUtils.isNotEmpty(newAlbumInfo.getIntro()))
                    || (StringUtils.isEmpty(albumInfo.getCoverUrl()))
                    || (albumInfo.getPlayCount() == 0 && newAlbumInfo.getPlayCount() > 0)
                    || (StringUtils.isEmpty(albumInfo.getAlbumTags()) && StringUtils.isNotEmpty(newAlbumInfo.getAlbumTags()));
        }
        if (refreshHead) {
            this.albumInfo = newAlbumInfo;
            albumContentTab.setChannelId(newAlbumInfo.getId());
            albumHeaderOverlay.titleBar.getTitleView().setText(newAlbumInfo.getTitle());

            AlbumHeaderView headerView = this.albumHeaderView;
            headerView.album = newAlbumInfo;
            AlbumWindowHeaderCarousel carousel = headerView.carousel;
            carousel.albumInfo = newAlbumInfo;
            // Rebinds only the carousel items that are TabChild views. Other items keep their
            // data.
            for (View view : (List<View>) carousel.getItems()) {
                if (view instanceof AlbumWindowHeaderCarousel.TabChild) {
                    ((AlbumWindowHeaderCarousel.TabChild) view).bindData(newAlbumInfo);
                }
            }
            // Loads the cover image at the header image width taken from resources.
            headerView.helper.load(newAlbumInfo.getCoverUrl(), headerView,
                    ResTools.getDimenInt(R.dimen.ximalaya_special_window_header_image_width));
            boolean ascending = newAlbumInfo.isAscending();
            Log.i("dev", "sort:" + (ascending ? "\u6b63\u5e8f" : "\u53cd\u5e8f"));
            headerView.sortDescending = ascending;

            mTrackLoader.currentBean = newAlbumInfo;
            mTrackLoader.playCount = 0;
        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();

        setBackgroundColor(ResTools.getColor("default_white"));
        albumContentTab.onThemeChanged();
        albumHeaderView.onThemeChange();
        albumHeaderOverlay.onThemeChange();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: the header's parent has top -150 and height 600, so alpha = |−150 / 600| = 0.25
        // and the overlay gets 0.5. The fade reaches 1 when the list has scrolled half the
        // parent's height.
        if(albumHeaderView !=null){
            View parent = (View)albumHeaderView.getParent();
            int i = parent.getTop();
            float alpha = Math.abs((1.0f * i) / parent.getHeight());
            setHeaderAlpha(alpha * 2);
        }

    }

    /**
     * The mask, the edge shadow, the title text and the follow button all get the same alpha, so
     * they fade in together from the 0 set by the overlay's theme pass.
     */
    public void setHeaderAlpha(float alpha){
        albumHeaderOverlay.maskBackground.setAlpha(alpha);
        albumHeaderOverlay.topEdgeMask.setAlpha(alpha);
        albumHeaderOverlay.titleBar.getTitleView().setAlpha(alpha);
        albumHeaderOverlay.followButton.setAlpha(alpha);
    }

    /**
     * A title bar, a follow button, a white mask and a top edge shadow, stacked over the top of
     * the list. They start fully transparent and the window's scroll handler brings them in.
     */
    public final class AlbumHeaderOverlay extends FrameLayout {

        /** The album window this overlay belongs to (its sort flag). */
        final AlbumWindow window = AlbumWindow.this;
        ITitleBarListener titleBarListener;
        View maskBackground;
        EdgeMaskView topEdgeMask;
        DefaultTitleBar titleBar;
        public ExpandButton followButton;

        public AlbumHeaderOverlay(Context context, ITitleBarListener titleBarListener) {
            super(context);
            this.titleBarListener = titleBarListener;

            Context c = getContext();
            maskBackground = new View(c);
            // The mask covers the title bar plus the status bar when the status bar is
            // transparent, so the fade spans the whole top band.
            FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getTopInset());
            addView(maskBackground, layoutParams);

            topEdgeMask = new EdgeMaskView(getContext(), EdgeMaskView.DirectionState.TOP);
            topEdgeMask.setSizes(0, ResTools.getDimenInt(R.dimen.infoflow_titlebar_edge_gradient_10));
            FrameLayout.LayoutParams topEdgeParam = new LayoutParams(LayoutParams.MATCH_PARENT, ResTools.getDimenInt(R.dimen.infoflow_titlebar_edge_gradient_10));
            // The shadow starts just under that band, at the same inset as the mask's height.
            topEdgeParam.topMargin = getTopInset();
            addView(topEdgeMask,topEdgeParam);

            titleBar = new DefaultTitleBar(getContext(), titleBarListener);
            Theme theme = ThemeManager.getInstance().currentTheme;
            int height = (int) Theme.getDimen(R.dimen.titlebar_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            // The title bar moves down by the status bar height only when the status bar is
            // transparent. This matches getTopInset.
            params.topMargin = Settings2.isStatusBarTransparent() ? SystemUtil.getStatusBarHeight(getContext()) : 0;
            titleBar.setLayoutParams(params);
            addView(titleBar, params);
            titleBar.getTitleView().setSingleLine();
            // Integer math: a width of 1080 gives 1080 / 5 * 3 = 648 px as the title's maximum
            // width.
            titleBar.getTitleView().setMaxWidth(HardwareUtil.windowWidth / 5 * 3);

            followButton = new ExpandButton(getContext());
            int w = LayoutParams.WRAP_CONTENT;
            int h = ResTools.getDimenInt(R.dimen.infoflow_titlebar_follow_height);
            RelativeLayout.LayoutParams followLP = new RelativeLayout.LayoutParams(w, h);
            followLP.rightMargin = ResTools.getDimenInt(R.dimen.common_margin_16);
            followLP.addRule(RelativeLayout.CENTER_VERTICAL);
            followLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The follow button sits at the title bar's right edge, vertically centred, 16dp in
            // from the edge.
            titleBar.addView(followButton, followLP);
            followButton.setAlpha(0);

            // Called here so the colours and alphas are set before the first scroll.
            onThemeChange();
        }

        public void onThemeChange(){
            maskBackground.setBackgroundColor(ResTools.getColor("default_white"));
            // Each theme change sets the mask back to fully clear, and the next scroll restores
            // the faded value.
            maskBackground.setAlpha(0);

            int edgeColor = Color.BLACK;
            // Black with alpha 19 of 255 gives a faint shadow under the top band.
            edgeColor = Color.argb(19, Color.red(edgeColor), Color.green(edgeColor), Color.blue(edgeColor));
            topEdgeMask.setMaskColor(edgeColor);
            topEdgeMask.setAlpha(0);

            titleBar.onThemeChange();
            // A custom background of colour 0 keeps the title bar transparent so the mask behind
            // it shows through.
            titleBar.useCustomBackground = true;
            titleBar.customBackgroundColor = 0;
            titleBar.applyBackground();

            followButton.onThemeChange();
            followButton.setBackgroundDrawable(CustomizedUiUtils.getStateListDrawable(ResTools.getColor("default_grayblue"),
                    ResTools.getColor("default_gray50"),
                    InfoFlowUtils.getTransparentColor(!ResTools.isNightMode())));
            followButton.setPadding(ResTools.dpToPxI(10), 0, ResTools.dpToPxI(10), 0);
            // A new listener replaces the old one on each theme change, so only one click handler
            // is ever attached.
            followButton.setOnClickListener(new TitleBarSortClickListener(this));
        }

        /**
         * @return 顶部距离屏幕顶部的距离 取决于TitleBar 的高度加上状态栏的高度
         */
        private int getTopInset() {
            // Example: a title bar of 144 px and a status bar of 72 px (when the status bar is
            // transparent) give an inset of 216 px. An opaque status bar adds 0.
            int titleBarHeight = ResTools.getDimenInt(R.dimen.titlebar_height);
            int statusBarHeight = Settings2.isStatusBarTransparent() ? SystemUtil.getStatusBarHeight(getContext()) : 0;
            return titleBarHeight + statusBarHeight;
        }

        public void setFollowed(boolean isFollowed) {
            // The button is shown whatever the state, and only its subscribed look changes.
            followButton.setVisibility(VISIBLE);
            followButton.updateSubscribeState(isFollowed, false);
        }
    }

    /**
     * Sent as the sort flag when the title bar item 101 is clicked.
     */
    boolean sortFlag;

    /**
     * Checks the subscription state twice, once for the window's album (shown on the overlay
     * button) and once for the carousel's album (shown on its card). The card is skipped while it
     * is null.
     */
    public void refreshFollowState(){
        boolean isFollowed = AudioModelManager.Holder.getInstance().subscriptionModel.isSubscribed(albumInfo);
        albumHeaderOverlay.setFollowed(isFollowed);
        AlbumWindowHeaderCarousel carousel = albumHeaderView.carousel;
        boolean isCarouselFollowed = AudioModelManager.Holder.getInstance().subscriptionModel.isSubscribed(carousel.albumInfo);
        if (carousel.albumCard != null) {
            carousel.albumCard.setSubscribeState(isCarouselFollowed);
        }
    }

    @Override
    public void onTitleBarActionItemClick(int itemId) {
        super.onTitleBarActionItemClick(itemId);

        // Only item 101 is handled. It sends action 414 with the sort flag, the album and source
        // page 2, then recycles the pooled params once the call returns.
        if(itemId == 101){
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_SORT_FLAG, sortFlag);
            params.put(ParamKeys.KEY_ALBUM, albumInfo);
            params.put(ParamKeys.KEY_SOURCE_PAGE, 2);
            observer.handleAction(414, params, null);
            params.recycle();
        }
    }


    /**
     * 音频 加载列表
     */
    public AudioGuideController mTrackLoader;

    @Override
    protected final void dispatchStateChange(byte state) {
        super.dispatchStateChange(state);
        // On state 7, deletes stored tracks of this album using the orderNum and parentId columns
        // with the values "10" and the album id, and ">" as the comparison.
        if (state == 7) {
            AudioListModel listModel = AudioModelManager.Holder.getInstance().subscribeModel;
            String id = this.albumInfo.getId();
            listModel.trackDao.delete(new ColumnDef[]{AudioTrackListTable.orderNum, AudioTrackListTable.parentId},
                    new String[]{"10", id}, new String[]{">"});

            AlbumHeaderView headerView = this.albumHeaderView;
            AudioListModel headerListModel = AudioModelManager.Holder.getInstance().subscribeModel;
            AudioBase headerAlbum = headerView.album;
            if (headerAlbum != null && !StringUtils.isEmpty(headerAlbum.getId())) {
                // Only a non-empty cached track list for the header album can be written back.
                List list = (List) headerListModel.trackListCache.get(headerAlbum.getId());
                if (list != null && !list.isEmpty()) {
                    AudioBase cachedAlbum = headerListModel.findTrackById(headerAlbum.getId());
                    // 排序方式变化时重新写入缓存列表
                    if (cachedAlbum != null && headerAlbum.isAscending() != cachedAlbum.isAscending()) {
                        headerListModel.trackDao.delete(new ColumnDef[]{AudioTrackListTable.parentId},
                                new String[]{String.valueOf(headerAlbum.getId())}, null);
                        headerListModel.trackDao.insertAll(list);
                    }
                }
            }
        }
    }

}
