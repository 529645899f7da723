/*
 * analysePage parses the content, and for article data adds a poll section and a comment section.
 * HtmlComposer then builds one child view that replaces any earlier child. The composer shares a
 * PageViewState and a ViewportBounds with this view; recycleOffscreen later checks items against
 * their bounds to recycle or reuse image holders and to start or turn off channel views. Views the
 * composer records by id are used to scroll to the comment or vote anchor and to pass comment data
 * into the comment section.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.html.IFontSizeChange;
import com.uc.framework.html.IRecycleView;
import com.uc.framework.html.HtmlComposer;
import com.uc.framework.html.HtmlAnalyser;
import com.uc.framework.html.HtmlPage;
import com.uc.framework.html.PageViewState;
import com.uc.framework.html.ViewportBounds;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.data.HtmlArticleData;
import com.uc.framework.html.data.HtmlPageData;
import com.uc.framework.html.widget.comment.BaseCommentListView;
import com.uc.framework.html.widget.comment.CommentView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;
import com.uc.infoflow.qiqu.channel.util.DeviceLevel;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousChannelView;
import com.uc.util.base.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Renders HtmlPageData by analysing its content into an HtmlPage and laying that out into a single
 * child view.
 */
public class HtmlPageView extends FrameLayout implements IFontSizeChange, ISkinCallback {

    /**
     * Also read directly by DelayedReloadTask in this package.
     */
    IUiObserver observer;
    public HtmlAnalyser analyser;
    /**
     * Cleared by the first refreshLayout that runs with page data and an observer, so action 438
     * is posted at most once per view.
     */
    private boolean firstLoad = true;
    protected ViewportBounds lazyLoadManager;
    /**
     * Null until setPageData; refreshLayout does nothing while it is null.
     */
    private HtmlPageData pageData;
    protected HtmlComposer pageLayouter;
    private View pageView;
    protected PageViewState recycleManager;

    public HtmlPageView(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        this.analyser = new HtmlAnalyser();
        this.recycleManager = new PageViewState(context, this.observer);
        this.lazyLoadManager = new ViewportBounds();
        // The composer gets the same PageViewState and ViewportBounds instances that
        // recycleOffscreen later scans.
        this.pageLayouter = new HtmlComposer(context, this.observer, this.recycleManager, this.lazyLoadManager);
        // pageData is still null here, so this call adds no view; layout starts with setPageData.
        refreshLayout();
        // On low-end devices 1 is passed, the value of View.LAYER_TYPE_SOFTWARE.
        if (DeviceLevel.isLowEndDevice()) {
            HardwareUtil.setLayerType(this, 1);
        }
    }

    private void refreshLayout() {
        if (this.pageData != null) {
            // Rebuilds the whole page on each call; the old child is removed only after the new
            // view is built, and nothing replaces it if layoutPage returns null.
            this.pageView = this.pageLayouter.layoutPage(analysePage(this.pageData));
            removeAllViews();
            if (this.pageView != null) {
                // Full width, with height wrapping the laid-out page.
                addView(this.pageView, new LayoutParams(-1, -2));
            }
            if (this.observer != null && this.firstLoad) {
                this.firstLoad = false;
                // The first layout schedules DelayedReloadTask through ThreadManager, with 2 as
                // the first argument, to run after 150 ms.
                ThreadManager.postDelayed(2, new DelayedReloadTask(this), 150);
            }
        }
    }

    public final void setPageData(HtmlPageData data) {
        this.pageData = data;
        // The composer is handed the data first, so it already holds it when refreshLayout calls
        // layoutPage.
        this.pageLayouter.mPageData = this.pageData;
        refreshLayout();
    }

    /**
     * Returns the view the composer stored under the id, through its weak reference; null for an
     * empty id, an unknown id or a view already collected.
     */
    private View findCachedView(String str) {
        HtmlComposer htmlComposer = this.pageLayouter;
        if (!StringUtils.isEmpty(str)) {
            if (htmlComposer.mIdViews.get(str) != null) {
                return (View) ((WeakReference) htmlComposer.mIdViews.get(str)).get();
            }
        }
        return null;
    }

    /**
     * The argument only gates the null check; the parsing and the article test both read the
     * pageData field.
     */
    public HtmlPage analysePage(HtmlPageData data) {
        if (data != null) {
            HtmlPage page = this.analyser.analysisPageContent(this.pageData.content, null);
            // An article's page ends with its vote ("article_attitude") and its comment section
            // ("article_comment").
            if (this.pageData instanceof HtmlArticleData) {
                // Each step takes the previous HtmlPage and returns the one to carry on: the poll
                // from extraInfo first, then the comments keyed by articleId.
                page = this.analyser.analysePollPage(((HtmlArticleData) this.pageData).extraInfo, page);
                page = this.analyser.analysisPageComment(((HtmlArticleData) this.pageData).articleId, null, page);
            }
            return page;
        }
        return null;
    }

    /**
     * Theme and font-size changes go straight to the composer, which holds the laid-out views.
     */
    public void onThemeChange() {
        this.pageLayouter.onThemeChange();
    }

    public void onFontSizeChange() {
        this.pageLayouter.onFontSizeChange();
    }

    /**
     * Only the two anchor names below act; empty or other names are ignored.
     */
    public final void scrollToAnchor(String str) {
        if (!StringUtils.isEmpty(str)) {
            switch (str) {
                case "article_comment": {
                    // For the comment anchor the comment view scrolls itself with
                    // scrollToPosition(1, 0).
                    View commentView = findCachedView("article_comment");
                    if (commentView instanceof CommentView) {
                        ((CommentView) commentView).scrollToPosition(1, 0);
                    }
                    break;
                }
                case "article_attitude": {
                    // The vote anchor also scrolls the comment view, using the negated y of the
                    // vote view's parent: a parent at y 600 px gives scrollToPosition(0, -600).
                    View attitudeView = findCachedView("article_attitude");
                    int[] location = new int[2];
                    // Needs a built page and both cached views; if any is missing, the anchor does
                    // nothing.
                    if ((attitudeView instanceof MoodVoteView) && this.pageView != null) {
                        View commentView = findCachedView("article_comment");
                        if (commentView instanceof CommentView) {
                            commentView.getLocationInWindow(location);
                            // The vote view's direct parent must be a HorizontalBar, or this cast
                            // throws.
                            HorizontalBar parent = (HorizontalBar) attitudeView.getParent();
                            ((CommentView) commentView).scrollToPosition(0, -((int) parent.getY()));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing until the composer has recorded a CommentView under article_comment.
     */
    public final void setComments(ArticleState commentData) {
        View findCachedView = findCachedView("article_comment");
        if (findCachedView instanceof CommentView) {
            // Null ends the section's loading (the list goes idle) and keeps what it shows.
            if (commentData == null) {
                ((CommentView) findCachedView).listView.setState(BaseCommentListView.State.IDEL);
            } else {
                ((CommentView) findCachedView).applyModel(commentData);
            }
        }
    }

    /**
     * Makes two passes: image holders in PageViewState are checked against its top and bottom
     * bounds, then ViewportBounds items against its own top and bottom.
     */
    public final void recycleOffscreen() {
        PageViewState pageViewState = this.recycleManager;
        int nextIndex = 0;
        while (true) {
            int index = nextIndex;
            if (index >= pageViewState.mImageHolders.size()) {
                break;
            }
            IRecycleView iRecycleView = (IRecycleView) pageViewState.mImageHolders.get(index);
            // Positions are in window coordinates: the top is the location's y and the bottom adds
            // the height.
            int[] locationInWindow = iRecycleView.getLocationInWindow();
            int itemTop = locationInWindow[1];
            int itemBottom = iRecycleView.getHeight() + itemTop;
            // An item counts as visible if its bottom or its top lies in the band, or if it spans
            // the whole band, with inclusive edges; with bounds 0..1000, an item at 900..1300 is
            // reused by its top, one at -200..1200 by spanning, and one at 1100..1400 is recycled.
            if ((itemBottom >= pageViewState.mTopBound && itemBottom <= pageViewState.mBottomBound) || ((itemTop >= pageViewState.mTopBound && itemTop <= pageViewState.mBottomBound) || (itemTop <= pageViewState.mTopBound && itemBottom >= pageViewState.mBottomBound))) {
                iRecycleView.reuse();
            } else {
                iRecycleView.recycle();
            }
            nextIndex = index + 1;
        }
        ViewportBounds lazyManager = this.lazyLoadManager;
        // Entries already collected are skipped; each live referent is cast to
        // HumorousChannelView, so another type would throw.
        for (WeakReference reference : (ArrayList<WeakReference>) lazyManager.items) {
            if (reference.get() != null) {
                int[] locationInWindow2 = new int[2];
                ((HumorousChannelView) reference.get()).getLocationInWindow(locationInWindow2);
                int itemTop = locationInWindow2[1];
                int itemBottom = ((HumorousChannelView) reference.get()).getHeight() + itemTop;
                if ((itemBottom >= lazyManager.top && itemBottom <= lazyManager.bottom) || ((itemTop >= lazyManager.top && itemTop <= lazyManager.bottom) || (itemTop <= lazyManager.top && itemBottom >= lazyManager.bottom))) {
                    // Visible items start loading only on Wi-Fi and on devices that are not
                    // low-end, and are otherwise left as they are; live items outside the band are
                    // turned off.
                    if (!DeviceLevel.isLowEndDevice() && NetworkUtil.isWifiConnected()) {
                        ((HumorousChannelView) reference.get()).startLoad();
                    }
                } else {
                    ((HumorousChannelView) reference.get()).turnOff();
                }
            }
        }
    }
}
