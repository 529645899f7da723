/*
 * Builds the audio FM card body: a title and subtitle on the left and a cover carousel on the
 * right, filled by setData from a SpecialArticle. setData keeps one track per article for the
 * playlist and every audio for the carousel. A click either hands off to the observer when this
 * card's playlist is already playing, or loads the playlist into AudioServiceClient and opens a
 * dialog whose progress animation starts playback through PlayEndListener when it ends. As a play
 * callback listener it moves the carousel to each newly playing track of this card and closes the
 * dialog once one has been opened.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class AudioFmBlock extends FrameLayout implements View.OnClickListener, IUiObserver, IAudioPlayCallbackListener {

    /**
     * One AlbumTrack per article, the first audio of each; this is the list handed to the service
     * and the panel, and PlayEndListener and onClick read it too.
     */
    List                   tracks = new ArrayList();//音频数据
    /**
     * Set by AudioFmCard.initViews; onClick calls it without a null check in the already-playing
     * branch, so it must be set before the block is clicked.
     */
    IUiObserver            observer;                //  回调接口

    InfoFlowTextView       titleView;               //标题控件
    InfoFlowTextView       subtitleView;            //子标题控件
    CarouselView carousel;                  //封面

    /**
     * Created anew on each click that opens the playlist; handleAction and onAudioPlayCallBack
     * dismiss it.
     */
    private RecommendDialog   dialog;                  //播放列表弹窗

    private String            cardTitle;               //卡片标题
    private String            cardSubtitle;            //卡片子标题
    /**
     * Assigned in the same onClick branch as dialog, so a non-null panel implies a non-null
     * dialog.
     */
    private AudioPlaylistPanel   panel;                   //播放列表

    private String            cardId;                  //卡片id
    /**
     * Holds the article fetch time as a string and is passed with cardId when tracks are converted
     * for the service.
     */
    private String            sourceId;

    public AudioFmBlock(Context context) {
        super(context);

        int padding = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        setPadding(padding, 0, padding, 0);

        LinearLayout textsContainer = new LinearLayout(getContext());
        textsContainer.setOrientation(LinearLayout.VERTICAL);
        textsContainer.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                       FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.topMargin = params.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_textcard_margin_vertical);
        addView(textsContainer, params);

        titleView = new InfoFlowTextView(getContext());
        titleView.setExtraSizeDp(3);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The default title and subtitle stay until setData finds a non-empty title or sort key.
        titleView.setText(ResTools.getUCString(R.string.yousheng_fm));
        titleView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                              LinearLayout.LayoutParams.WRAP_CONTENT);
        textsContainer.addView(titleView, textParams1);

        subtitleView = new InfoFlowTextView(getContext());
        subtitleView.setExtraSizeDp(-3);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setText(ResTools.getUCString(R.string.yousheng_fm_subtitle));
        subtitleView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams2.topMargin = ResTools.dpToPxI(4);
        textsContainer.addView(subtitleView, textParams2);

        //轮播图
        carousel = new CarouselView(getContext());
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                     FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(carousel, params);
        // The carousel's current cover card reports its actions to this block, so handleAction
        // receives them.
        if (carousel.currentSlot != null) {
            carousel.currentSlot.card.observer = this;
        }
        //添加播放监听
        AudioServiceClient.getInstance().addPlayCallbackListener(this);

        // The whole block is the click target; onClick acts only when the clicked view is the
        // block itself.
        setOnClickListener(this);
    }

    public final void setData(SpecialArticle data) {
        if (data != null) {
            List items = data.getItems();
            // Tracks are replaced only when the article has items; with null or empty items the
            // previous list is kept.
            if (items != null && items.size() > 0) {
                tracks.clear();
                for (int i = 0; i < items.size(); ++i) {
                    SpecialItemData item = (SpecialItemData) items.get(i);
                    if (item instanceof ArticleData) {
                        List children = ((ArticleData) item).audios;
                        if (children != null && children.size() > 0) {
                            ((AlbumTrack) children.get(0)).title = ((ArticleData) item).title;
                            tracks.add(children.get(0));
                        }
                    }
                }
            }

            // getContent() is dereferenced without a check, so the article must carry content.
            if (StringUtils.isNotEmpty(data.getContent().title)) {
                titleView.setText(data.getContent().title);
            }
            if (StringUtils.isNotEmpty(data.getSortKey())) {
                subtitleView.setText(data.getSortKey());
            }

            //封面轮播图
            CarouselView carousel = this.carousel;
            List items1 = data.getItems();
            if (items1 != null && items1.size() > 0) {
                carousel.tracks.clear();
                for (int i = 0; i < items1.size(); ++i) {
                    SpecialItemData item = (SpecialItemData) items1.get(i);
                    if (item instanceof ArticleData) {
                        List children = ((ArticleData) item).audios;
                        if (children != null && children.size() > 0) {
                            // Unlike tracks, the carousel gets every audio of each article; for
                            // example, two articles with three and two audios give five covers but
                            // a two-track playlist.
                            carousel.tracks.addAll(children);
                        }
                    }
                }
                if (carousel.tracks != null && carousel.tracks.size() > 0) {
                    String track = AudioServiceClient.getInstance().getCurrentUri();
                    // Keeps the carousel on the service's current track when it belongs to this
                    // card, otherwise starts on the first cover; for example, a current uri "a"
                    // with carousel tracks [b, c] selects "b".
                    track = !AudioItemHelper.containsId(track, carousel.tracks) ?
                                    ((AlbumTrack) carousel.tracks.get(0)).id : track;

                    carousel.selectTrack(track);
                }
            }

            // Fallbacks for the dialog texts: a default FM title, and a subtitle string that
            // differs from the constructor's placeholder.
            cardTitle = StringUtils.isNotEmpty(data.getContent().title) ?
                            data.getContent().title : ResTools.getUCString(R.string.yousheng_fm);

            cardSubtitle = StringUtils.isNotEmpty(data.getSortKey()) ?
                    data.getSortKey() : ResTools.getUCString(R.string.fm_analyse_subtitle);

            cardId = data.getId();
            sourceId = String.valueOf(data.getFetchTime());
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams param1, ActionParams param2) {
        boolean bRet = false;
  
        // 473 is the action the playlist panel's close button sends; the dialog is closed only if
        // it is showing, and the method always returns false.
        if (actionId == 473 && dialog != null
                && dialog.isShowing()) {
            dialog.dismiss();
        }
        return bRet;
    }
  
    @Override
    public final void onClick(View view) {
        if (view == this) {
            String playId = AudioServiceClient.getInstance().getCurrentUri();
            // Taken together, these three checks mean this card's playlist is already playing: the
            // service is playing, StatsReporter's enterType equals 12 (the value PlayEndListener
            // passes to play), and the current uri is one of tracks.
            if (AudioServiceClient.getInstance().isPlaying() && StatsReporter.getInstance().enterType == 12 &&
                    AudioItemHelper.containsId(playId, tracks)) {
  
                ActionParams params = ActionParams.obtain();
                // Action 415 goes to the card's observer instead of reopening the dialog.
                observer.handleAction(415, params, null);
                params.recycle();
                //播放器打点
                AudioTrack audio = AudioServiceClient.getInstance().getCurrentAudioTrack();
                StatsReporter.getInstance();
                // Reports with an empty article id when the service has no current track.
                StatsReporter.reportPlayerEnter(6, audio != null ? audio.getArticleId() : "");
            } else {
                // Without a network only a toast is shown; the playlist and the dialog are left
                // untouched.
                if (!NetworkUtil.isNetworkAvailable()) {
                    String error = ResTools.getUCString(R.string.share_send_failed_network_error);
                    ToastManager.getInstance().showText(error, 1);
                } else {
  
                    //初始化播放列表
                    AudioServiceClient.getInstance().updatePlaylist(AudioItemHelper.toAudioTracksWithIds(tracks, this.cardId, this.sourceId), 1);
  
                    //弹出播放卡片
                    dialog = new RecommendDialog(getContext());
                    // A new panel on every click means totalDuration starts from zero and segments
                    // start empty.
                    panel = new AudioPlaylistPanel(getContext(), this);
  
                    //初始化列表进度条
                    AudioPlaylistPanel panel = this.panel;
                    String title = this.cardTitle;
                    String subtitle = this.cardSubtitle;
                    List items = this.tracks;
                    // Created per click; its onAnimationEnd starts playback.
                    PlayEndListener listener = new PlayEndListener(this);
  
                    //标题
                    panel.titleView.setText(title);
                    //子标题
                    panel.subtitleView.setText(subtitle);
  
                    //进度条
                    if (items != null && items.size() > 0) {
                        //计算总时长
                        for (int i = 0; i < items.size(); ++i) {
                            // Sums the durations of every track; for example, tracks of 60, 120
                            // and 180 give totalDuration 360.
                            int duration = panel.totalDuration;
                            panel.totalDuration = ((AlbumTrack) items.get(i)).duration + duration;
                        }
  
                        //初始化进度条数据
                        if (panel.segments != null) {
                            panel.segments.clear();
                        }
                        // The usable bar width is the window width minus 132 dp; for example, 1080
                        // px at 3x density gives 1080 - 396 = 684 px.
                        float x = HardwareUtil.windowWidth - ResTools.dpToPxI(66) * 2;
                        for (int i = 0; i < items.size(); ++i) {
                            AudioPlaylistPanel.SegmentView segment = panel.new SegmentView(panel.getContext(),
                                                                                                         i, (AlbumTrack) items.get(i));
                            panel.segments.add(segment);
  
                            // Each segment's width is its share of that width, so with the numbers
                            // above a 120 track gets 120/360 * 684 = 228 px; if every duration
                            // were zero, the division gives NaN, which casts to 0.
                            float total = ((AlbumTrack) items.get(i)).duration * 1f / panel.totalDuration * x;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) total, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.leftMargin = ResTools.dpToPxI(2);
                            // Weight 1 on every segment splits any leftover container space
                            // equally on top of the computed widths.
                            params.weight = 1f;
                            panel.progressContainer.addView(segment, params);
                        }
                        //显示播放列表进度条
                        panel.animateIn(listener);
                    }
                    dialog.addContentView(this.panel, null).show();
                }
            }
        }
    }

    @Override
    public final void onVpsStartCallback(String s) {
    }

    @Override
    public final void onAudioPrepareCallBack(String s) {
    }

    @Override
    public final void onAudioPlayCallBack(String s) {
        CarouselView carousel = this.carousel;
        // The carousel moves only for tracks it holds; a track from another card leaves it
        // unchanged.
        if (AudioItemHelper.containsId(s, carousel.tracks)) {
            carousel.selectTrack(s);
        }
        // Once a dialog has been opened, any play start closes it, including the start that
        // PlayEndListener triggers.
        if (panel != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onAudioPauseCallBack(String s) {
    }

    @Override
    public final void onAudioCompleteCallBack(String s) {
    }

    @Override
    public final void onAudioErrorCallBack(String s, int i, int i2) {
    }

    @Override
    public final void onAudioIdChange(String s, String s2) {
    }
}
