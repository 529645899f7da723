/*
 * Work posted by SearchTabsHolder after a tab change. Position 1 reads the search model's track
 * results; any other position reads its album results. If that list is empty, it sends action 526
 * to the container's observer with the model's keyword and the album flag. Otherwise it sets the
 * currently shown page to NORMAL and redraws its list.
 */
package com.uc.infoflow.qiqu.business.audios.search;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.XmlyWindowContentTab;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;

import java.util.List;

final class RefreshTask implements Runnable {
    final SearchTabsHolder container;
    final int position;

    RefreshTask(SearchTabsHolder container, int position) {
        this.container = container;
        this.position = position;
    }

    @Override
    public final void run() {
        boolean isTrackTab = true;
        // For example, position 0 reads getAlbums(), and a later empty result leaves isTrackTab
        // false.
        List tracks = this.position == 1 ? AudioModelManager.Holder.getInstance().searchModel.getAudios() : AudioModelManager.Holder.getInstance().searchModel.getAlbums();
        if (tracks.size() <= 0) {
            // No cached results for this tab yet, request a search for it
            if (this.position != 1) {
                isTrackTab = false;
            }
            ActionParams obtain = ActionParams.obtain();
            obtain.put(ParamKeys.IS_ALBUM_SEARCH, !isTrackTab);
            obtain.put(ParamKeys.SEARCH_KEYWORD, AudioModelManager.Holder.getInstance().searchModel.keyword);
            this.container.observer.handleAction(526, obtain, null);
            obtain.recycle();
        } else if (this.container.channelView.pager.getCurrentTabView() instanceof XmlyWindowContentTab) {
            ((XmlyWindowContentTab) this.container.channelView.pager.getCurrentTabView()).setState(XmlyWindowContentTab.States.NORMAL);
            ((XmlyWindowContentTab) this.container.channelView.pager.getCurrentTabView()).adapter.notifyDataSetChanged();
        }
    }
}
