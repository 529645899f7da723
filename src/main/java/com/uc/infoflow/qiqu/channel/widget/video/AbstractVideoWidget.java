/*
 * Base card for a feed video that follows list scrolling and asks the shared MediaPlayerManager to
 * pause or resume playback. bind stores the video id and duration, tags the view with the id, then
 * hands on to ImmersionCard. processCommand handles commands 1, 2 and 4. It measures the video's
 * edges as getTop plus the subclass's IVideoWidget offsets and compares them with the parent's
 * height. While scrolling it may send action 108 and set resumeOnScroll; when scrolling settles
 * with the video fully shown, playback resumes.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard;

public abstract class AbstractVideoWidget extends ImmersionCard implements IVideo {
    public long duration;
    public String videoId;
    /**
     * Set while scrolling when the playing video leaves the screen in player state 1, and read
     * when scrolling stops to decide on resuming.
     */
    boolean resumeOnScroll;
    public Runnable updateTask = new VideoUpdateRunnable(this);

    public AbstractVideoWidget(Context context) {
        super(context);
    }

    public abstract IVideoWidget getVideoWidget();

    @Override
    public final void bind(String videoId, long duration, int position) {
        this.videoId = videoId;
        this.duration = duration;
        setTag(this.videoId);
        // Clears any pending resume left from the previous binding.
        this.resumeOnScroll = false;
        super.bind(videoId, duration, position);
    }

    @Override
    public final String getArticleId() {
        return this.videoId;
    }

    @Override
    public final long getItemId() {
        return this.duration;
    }

    @Override
    public void playVideo(boolean autoPlay) {
        // Acts on the shared player, not on this card's widget: true asks it to resume, false to
        // pause.
        if (autoPlay) {
            MediaPlayerManager.getInstance().requestVideoResume();
        } else {
            MediaPlayerManager.getInstance().requestVideoPause();
        }
    }

    @Override
    public boolean processCommand(int id, ActionParams params1, ActionParams params2) {
        boolean handled = false;
        switch (id) {
            case 1:
                // Only state 0 runs the checks below; any other state is just marked handled.
                if (((Integer) params1.get(ParamKeys.SCROLL_STATE)).intValue() == 0) {
                    VideoManager.getInstance().onScroll();
                    // The checks run only when the platform feature is off and this card holds the
                    // video the manager is playing.
                    if (!InfoFlowUtils.isPlatformFeatureOn() && this.videoId.equals(MediaPlayerManager.getInstance().videoUrl)) {
                        View view = (View) getParent();
                        if (view == null) {
                            if (getVideoWidget().hasMediaPlayer()) {
                                ActionParams params = ActionParams.obtain();
                                params.put(ParamKeys.ARTICLE_ID, this.article.getId());
                                handleAction(108, null, null);
                                params.recycle();
                            }
                        } else {
                            int top = getTop() + getVideoWidget().getVideoTop();
                            int top2 = getTop() + getVideoWidget().getVideoBottom();
                            int height = view.getHeight();
                            // Either edge strictly inside the parent fires 109; e.g. parent 1000
                            // px, card top 300, offsets 20 and 220 give 320 and 520.
                            if ((top > 0 && top < height) || (top2 > 0 && top2 < height)) {
                                handleAction(109, null, null);
                            }
                        }
                        if (getVideoWidget().hasMediaPlayer() && this.resumeOnScroll) {
                            int top3 = getTop() + getVideoWidget().getVideoTop();
                            int top4 = getTop() + getVideoWidget().getVideoBottom();
                            // With no parent the height is 0, so the test below cannot pass and
                            // nothing resumes.
                            int height2 = view == null ? 0 : view.getHeight();
                            // Resumes only when the whole video lies within the parent; the flag
                            // is cleared first so this fires once.
                            if (top3 >= 0 && top3 <= height2 && top4 > 0 && top4 < height2) {
                                this.resumeOnScroll = false;
                                playVideo(true);
                            }
                        }
                    }
                    handled = true;
                    break;
                }
                handled = true;
                break;
            case 2:
                VideoManager.getInstance().onScroll();
                if (!InfoFlowUtils.isPlatformFeatureOn()) {
                    View view2 = (View) getParent();
                    if (view2 != null && getVideoWidget() != null && this.article != null && this.videoId.equals(MediaPlayerManager.getInstance().videoUrl)) {
                        int top5 = getTop() + getVideoWidget().getVideoTop();
                        int top6 = getTop() + getVideoWidget().getVideoBottom();
                        // Four fifths of the video height decide when it counts as scrolled out.
                        int videoBottom = (getVideoWidget().getVideoBottom() - getVideoWidget().getVideoTop()) * 4;
                        // For example, a 200 px tall video gives 160, so it is stopped once more
                        // than 40 px of it has scrolled past either edge.
                        int i = videoBottom / 5;
                        int height3 = view2.getHeight();
                        if (!getVideoWidget().hasMediaPlayer()) {
                            // Without a player, action 109 fires when the video straddles the
                            // parent's top or bottom edge.
                            if ((top5 < 0 && top6 > 0) || (top5 < height3 && top6 > height3)) {
                                handleAction(109, null, null);
                            }
                        } else if (top5 + i > height3 || top6 - i < 0) {
                            // Only player state 1 marks the card for resuming; action 108 is sent
                            // either way.
                            if (MediaPlayerManager.getInstance().getVideoState() == 1) {
                                this.resumeOnScroll = true;
                            }
                            handleAction(108, null, null);
                        }
                    }
                }
                handled = true;
                break;
            case 4:
                this.resumeOnScroll = false;
                handled = true;
                break;
        }
        // Other commands fall through to ImmersionCard.
        return handled || super.processCommand(id, params1, params2);
    }

    @Override
    public abstract boolean isContainVideoWidget();
}
