/*
 * Takes recommended-video results and splices them into the channel's article list right after the
 * video that is playing. A result is used only if the loader can load, the channel id matches the
 * host's, the player's current url equals the caller and its state is 1, and the result is a
 * non-empty list with no error. After insertion the channel's first 20 articles are saved, each
 * item is added to a string filter set and reported to stats, and the list view is set up to
 * animate from the inserted row. The loader's state is cleared once a result passes the early
 * checks, whether or not anything was inserted.
 */
package com.uc.infoflow.qiqu.business.media;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.ChannelArticleList;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.articlemodel.ArticleListManager;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.model.InfoFlowVideoRecArticleModel;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

final class RecommendVideoCallback implements InfoFlowVideoRecArticleModel.IRecommendVideoRequestCallback {

    /**
     * Supplies the host's channel id and list view, and has its state cleared after a handled
     * result.
     */
    final RecommendLoader presenter;

    RecommendVideoCallback(RecommendLoader presenter) {

        this.presenter = presenter;
    }

    @Override
    public final void onResult(String caller, String videoId, long channelId, int delta, int errorType, ArrayList result) {

        // 宿主不支持加载时: 忽略请求
        if (!presenter.canLoad()) {
            return;
        }

        // 丢弃无效的结果
        long channelIdOfHost = presenter.getChannelId();
        // -1 marks a host with no channel; results for any other channel are stale.
        if (channelIdOfHost == -1L || channelIdOfHost != channelId) {
            return;
        }

        // 丢弃无效的结果
        if (TextUtils.isEmpty(MediaPlayerManager.getInstance().videoUrl) || !MediaPlayerManager.getInstance().videoUrl.equals(caller) || MediaPlayerManager.getInstance().getVideoState() != 1) {
            return;
        }

        // 忽略异常结果
        if (errorType != 0 || result == null || result.size() <= 0) {
            return;
        }

        InfoFlowListView listView = presenter.getListView();
        if (listView == null) {
            return;
        }

        InfoFlowVideoRecArticleModel.InstanceHolder.getInstance();

        // 检查是否需要插入: 查找正在播放的视频, 并在其后插入推荐视频
        int positionOfPlaying = -1;
        if (!TextUtils.isEmpty(videoId) && result != null && channelId != -1L) {
            ArticleListManager listManager = InfoFlowChannelArticleModel.getInstance().channelDataStore;
            ChannelArticleList channelList = listManager.getChannelStateById(channelId);
            if (channelList != null) {
                List articles = channelList.articles;
                if (articles != null) {
                    // Linear search by id; the first match wins, so with duplicate ids the items
                    // go after the earliest copy.
                    for (int i = 0; i < articles.size(); i++) {
                        if (videoId.equals(((BaseChannelArticle) articles.get(i)).getId())) {
                            positionOfPlaying = i;
                            break;
                        }
                    }
                }
            }

            if (positionOfPlaying >= 0) {
                List<Article> insertList = new ArrayList<>();
                insertList.addAll(result);
                InfoFlowChannelArticleModel model = InfoFlowChannelArticleModel.getInstance();
                // If the playing video is at index 3, recommendations start at index 4 and the old
                // index 4 onward moves down by result.size().
                int insertIndex = positionOfPlaying + 1;
                ArticleListManager manager = model.channelDataStore;
                if (!insertList.isEmpty() && insertIndex >= 0) {
                    ChannelArticleList targetList = manager.getChannelStateById(channelId);
                    if (targetList != null) {
                        List articles = targetList.articles;
                        // insertIndex equal to size appends after the last article; larger values
                        // would make addAll throw, so they are skipped.
                        if (articles != null && articles.size() > 0 && insertIndex <= articles.size()) {
                            articles.addAll(insertIndex, insertList);
                        }
                    }
                }

                // 缓存更新后的前 20 条
                ChannelArticleList updatedList = InfoFlowChannelArticleModel.getInstance().getChannelData(channelId);
                if (updatedList != null && updatedList.getArticleCount() > 0) {
                    List articles = updatedList.articles;
                    // With 35 articles only indexes 0 to 19 are saved; with 12 all are saved.
                    List cacheList = articles.size() > 20 ? articles.subList(0, 20) : articles;
                    InfoFlowChannelArticleModel.getInstance();
                    InfoFlowChannelArticleModel.saveArticles(channelId, true, 0, cacheList, null);
                }
            }
        }

        // Runs only when the playing video was found, i.e. an insertion was attempted, even if the
        // bounds check skipped it.
        if (positionOfPlaying >= 0) {

            // 记录已插入的推荐视频
            for (Article item : (ArrayList<Article>) result) {

                StringFilterSet filterSet = StringFilterSet.InstanceHolder.getInstance();
                // The filter key comes from getVideoDuration(); items where it is empty are still
                // reported to stats but not added to the filter set.
                String key = item.getVideoDuration();
                if (!TextUtils.isEmpty(key)) {
                    // Uses each item's video id as the filter key. Empty values are skipped.
                    filterSet.keywords.add(key);
                }

                WaStatTracker.getInstance().reportVideoRecLoad(item.getVideoDuration(), item.channelId);
            }

            // 执行自动滑动
            listView.animateAll = true;
            listView.firstAnimatedPosition = (positionOfPlaying + 1);
            listView.animOffsetDp = -150;

            InfoFlowUtils.setEnabled(false);
            // ScrollResetRunnable gets this callback and the list view, and runs on ThreadManager
            // queue 2 after 600 ms.
            ThreadManager.postDelayed(2, new ScrollResetRunnable(this, listView), 600L);
        }

        presenter.clearState();
    }
}
