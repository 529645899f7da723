/*
 * Acts as the adapter and action observer for a vertical immersion video list; the model singleton
 * owns the article list, not this class. Each bound row is an ImmersionCard2 that reports its
 * actions back to handleAction. handleAction updates the shared ImmersionData (current index,
 * playing id, load status) and then forwards to the window's observer or consumes the action.
 * Playback and scrolling are posted to the list view. The posted runnables find cards by the
 * article-id tags that saveArticleId records, so an id must be saved before its row can be found.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.application.infoflow.model.articlemodel.ArticleBuffer;
import com.uc.application.infoflow.model.articlemodel.InfoflowVideoImmersionArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.proxy.PlaceholderChannelRefProxy;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.system.context.AppContextHolder;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.card2.CardFactory;
import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

public final class ImmersionListController extends BaseAdapter implements IUiObserver {
    private final boolean DEBUG = false;
    private IUiObserver uiObserver;
    /**
     * Maps a list position to an article id. Entries are added only for Article items and are
     * never removed. A lookup for an unsaved position returns null.
     */
    private SparseArray articleIds = new SparseArray();
    /**
     * Holds state shared with ItemPlayRunnable and the cards: index, pendingIndex, source,
     * loadStatus and the paused and dirty flags.
     */
    public ImmersionData immersionData = new ImmersionData();
    private PlaceholderChannelRefProxy modelProxy;
    ImmersionListView listView;

    public ImmersionListController(IUiObserver iUiObserver, ImmersionListView immersionListView) {
        this.uiObserver = iUiObserver;
        this.listView = immersionListView;
        this.modelProxy = new PlaceholderChannelRefProxy();
    }

    @Override
    public final int getCount() {
        // The count is read live from the model store. If the store changes without
        // notifyDataSetChanged, the list and the adapter disagree.
        return InfoflowVideoImmersionArticleModel.SingletonHolder.getInstance().channelArticleStore.articles.size();
    }

    @Override
    public final Object getItem(int position) {
        return InfoflowVideoImmersionArticleModel.SingletonHolder.getInstance().getArticle(position);
    }

    @Override
    public final long getItemId(int position) {
        // The item id is the position itself, so ids follow rows, not articles.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row has one type, so a recycled convertView is always an ImmersionCard2 made by
        // CardFactory.
        return CardTypes.IMMERSION_VIDEO_CARD;
    }

    public final void resetPendingScroll() {
        if (this.immersionData.paused) {
            // Runs only while the paused flag is set. It schedules play with load type 0 and then
            // clears the flag.
            scheduleVideoPlay(0);
            setPendingScroll(false);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        // Each new card gets this controller as its observer, so card actions come back through
        // handleAction.
        View itemView = convertView == null ? CardFactory.createCard(itemViewType, AppContextHolder.getContext(), this) : convertView;
        if (itemView == null) {
            return null;
        }
        ImmersionCard2 immersionCard2 = (ImmersionCard2) itemView;
        immersionCard2.setImmersionMode(true);
        BaseChannelArticle item = (BaseChannelArticle) getItem(position);
        String id = item.getId();
        ArticleBuffer articleBuffer = InfoflowVideoImmersionArticleModel.SingletonHolder.getInstance().channelArticleStore;
        // The flag comes from articleMap, keyed by article id. A missing id gives false.
        boolean loved = articleBuffer.articleMap.containsKey(id) ? ((Boolean) articleBuffer.articleMap.get(id)).booleanValue() : false;
        // Saving the id on each bind keeps the tag lookup working for every row the list has
        // shown.
        saveArticleId(position);
        String source = this.immersionData.source;
        int index = this.immersionData.index;
        immersionCard2.isCurrent = loved;
        immersionCard2.widget.setLoveState(loved);
        immersionCard2.playingArticleId = source;
        immersionCard2.playIndex = index;
        immersionCard2.bind(position, item);
        // Only the row at the current index is made the visible, current card. Its second flag is true only
        // when pendingIndex is -1.
        if (this.immersionData.index == position) {
            // With index 4 and pendingIndex -1, row 4 gets (true, true). With pendingIndex 2, row
            // 4 gets (true, false). Every other row gets (false, false).
            immersionCard2.onVisibilityChanged(true, this.immersionData.pendingIndex == -1);
        } else {
            immersionCard2.onVisibilityChanged(false, false);
        }
        immersionCard2.onDataChanged2(item);
        return itemView;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        // Actions 398, 399 and 406 are consumed. Action 393 and any other id go on to uiObserver,
        // and its return value becomes the result. For example, 393 with SELECTED_INDEX 4 sets
        // index 4, turns autoPlay on, pauses the video, rebinds the rows and then forwards.
        boolean handled;
        int index;
        switch (actionId) {
            case 393:
                index = ((Integer) ActionParams.getValue(actionParams, ParamKeys.SELECTED_INDEX, Integer.class, Integer.valueOf(0))).intValue();
                int pendingIndex = ((Integer) ActionParams.getValue(actionParams, ParamKeys.SCROLL_DIRECTION, Integer.class, Integer.valueOf(0))).intValue();
                boolean scrollUp = ((Boolean) ActionParams.getValue(actionParams, ParamKeys.SCROLL_DIRECTION, Boolean.class, Boolean.valueOf(false))).booleanValue();
                ImmersionData immersionData = this.immersionData;
                immersionData.index = index;
                immersionData.pendingIndex = pendingIndex;
                immersionData.autoPlay = true;
                // This replaces the recorded playing id until ItemPlayRunnable stores the id of
                // the next article it plays.
                this.immersionData.source = "invalid";
                // Only the ANIMATION status is narrowed to UP or DOWN by the scroll flag. Any
                // other status is left as it is.
                if (this.immersionData.loadStatus == ImmersionData.StatLoadStatus.ANIMATION) {
                    this.immersionData.loadStatus = scrollUp ? ImmersionData.StatLoadStatus.ANIMATION_UP
                            : ImmersionData.StatLoadStatus.ANIMATION_DOWN;
                }
                saveArticleId(index);
                MediaPlayerManager.getInstance().requestVideoPause();
                // Rebinding the visible rows makes getView mark the row at the new index as
                // visible.
                notifyDataSetChanged();
                // falls through: the action is still passed on to the observer
            default:
                handled = false;
                break;
            case 398:
                scheduleVideoPlay(2);
                handled = true;
                break;
            case 399:
                if (this.immersionData.dirty) {
                    // This runs only while dirty is set through setAutoPlayEnabled. Otherwise the
                    // action is consumed with no state change.
                    index = ((Integer) ActionParams.getValue(actionParams, ParamKeys.VISIBLE_INDEX, Integer.class, Integer.valueOf(0))).intValue();
                    this.immersionData.index = index;
                    String id = ((BaseChannelArticle) getItem(index)).getId();
                    saveArticleId(index);
                    this.immersionData.source = id;
                }
                handled = true;
                break;
            case 406:
                autoPlayNext();
                handled = true;
                break;
        }
        return handled ? true : this.uiObserver.handleAction(actionId, actionParams, actionParams2);
    }

    public final boolean hasNextItem() {
        // With a count of 5, index 3 gives true and index 4 gives false. An empty list gives
        // false, because 0 < -1 fails.
        if (this.immersionData.index < getCount() - 1) {
            return true;
        }
        return false;
    }

    public final void autoPlayNext() {
        // Nothing happens unless the current item is an Article. For an Article, the status is set
        // to AUTO_PLAY and 397 is sent. Then the list either scrolls past the current row or, at
        // the last row, sends 395 instead.
        if (getItem(this.immersionData.index) instanceof Article) {
            this.immersionData.loadStatus = ImmersionData.StatLoadStatus.AUTO_PLAY;
            this.uiObserver.handleAction(397, null, null);
            if (hasNextItem()) {
                scrollToItem(this.immersionData.index, true);
            } else {
                this.uiObserver.handleAction(395, null, null);
            }
        }
    }

    /**
     * When useCurrent is true, position is ignored and the current index is used. Nothing happens if that row's
     * view is not attached.
     */
    public final void scrollToItem(int position, boolean useCurrent) {
        // The row is found by its article-id tag, so the target position must have gone through
        // saveArticleId.
        View view = this.listView.findViewWithTag(getArticleId(useCurrent ? this.immersionData.index : position));
        if (view instanceof InfoFlowImmersionWidget) {
            View parent = (View) view.getParent();
            Theme theme = ThemeManager.getInstance().theme;
            int titleBarHeight = (int) Theme.getDimen(R.dimen.titlebar_height);
            // With useCurrent set, the offset is the bottom of the current row's parent, where the
            // next row starts. Otherwise it is the top of the target row's parent.
            int offset = useCurrent ? parent.getBottom() : parent.getTop();
            // The scroll is posted, so it runs on the UI thread after the current work has
            // finished.
            this.listView.post(new ScrollRunnable(this, offset, titleBarHeight));
        }
    }

    public final void saveArticleId(int position) {
        Object item = getItem(position);
        // Non-Article items are skipped, so any earlier id stored for that position stays in
        // place.
        if (item instanceof Article) {
            this.articleIds.put(position, ((Article) item).getId());
        }
    }

    public final String getArticleId(int position) {
        return (String) this.articleIds.get(position);
    }

    public final void setAutoPlayEnabled(boolean enabled) {
        // This writes the dirty flag, which is the only gate for action 399.
        this.immersionData.dirty = enabled;
    }

    public final void setPendingScroll(boolean pending) {
        // This writes the paused flag that resetPendingScroll checks.
        this.immersionData.paused = pending;
    }

    public final void setLoadStatus(ImmersionData.StatLoadStatus statLoadStatus) {
        this.immersionData.loadStatus = statLoadStatus;
        // pendingLoadStat is true for every status except DEF.
        this.immersionData.pendingLoadStat = statLoadStatus != ImmersionData.StatLoadStatus.DEF;
    }

    /** Asks the window for more videos when few are left after the current one (action 395). */
    public final void requestData() {
        this.uiObserver.handleAction(395, null, null);
    }

    /** Reports how the current video came to load (3 scroll animation, 2 click, 1 auto play). */
    public final void statVideoLoad(int loadType) {
        WaEntry.recordStat("videotab", new WaBodyBuilder().put("ev_ct", "middle_page").put("ev_ac", "load")
                .put("load_type", String.valueOf(loadType)).build(), new String[0]);
    }

    public final void scheduleVideoPlay(int loadType) {
        // Play is deferred to the list view's queue. The runnable resolves the current index and
        // its card only when it runs.
        this.listView.post(new ItemPlayRunnable(this, loadType));
    }
}
