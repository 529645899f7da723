/*
 * Mini player card showing the playing track's title, album, a round avatar with a play button, a
 * blurred copy of the cover behind the text, and a progress ring around the avatar. The
 * constructor registers the card with AudioServiceClient for play and seek callbacks. bindItem
 * fills the views and hands the service a one-track playlist. The callbacks keep progress, the
 * avatar state and the shared data model in step with the service. A click on the avatar toggles
 * play and pause through the service, and a click anywhere else sends action 415 with the item to
 * the observer.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.RoundRectImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.commen.MarqueeTextView;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageObserver;
import com.uc.infoflow.qiqu.channel.widget.video.StackBlur;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;

import java.util.ArrayList;
import java.util.List;

public final class PlayingCardView extends FrameLayout implements View.OnClickListener, IAudioPlayCallbackListener, IAudioSeekBarCallBackListener, INetImageObserver {

    /**
     * Item last accepted by bindItem, which compares ids against it to skip rebinding the same
     * track.
     */
    public AudioItem2 audioItem;
    /**
     * Id used for playback; onAudioIdChange can rename it without touching audioItem.
     */
    public String audioId;
    private RoundRectImageView coverView;
    private FrameLayout contentLayout;
    private AudioCircleView avatarView;
    private TextView titleView, originView;
    private Paint progressPaint;
    private RectF arcBounds;
    /**
     * Percent from 0 to 100 that sets the ring's sweep; it is updated from seek callbacks for any
     * track id.
     */
    private float progress;
    private int strokeWidth;
    private IUiObserver observer;
    private int avatarSize;
    /**
     * Set on the first user pause and never cleared in this class, so every later resume from the
     * avatar is reported as a resume.
     */
    private boolean pausedByUser;
    /**
     * 3 after a pause request and 1 after a play request; value 2 hides the ring and makes avatar
     * clicks do nothing.
     */
    private int playState = 3;
    private boolean progressEnabled = true;

    ObjectAnimator spinAnimator, flipAnimator;
    /** The slide-in and slide-out of the card, run by the play window. */
    ObjectAnimator showAnimator, hideAnimator;

    public PlayingCardView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        coverView = new RoundRectImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setRoundRectType();
        coverView.setBorderRadius(ResTools.dpToPxI(6));
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Cover and content layer have the same size and are both centred, so the content's 75%
        // black rounded background sits over the blurred cover.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(HardwareUtil.windowWidth - ResTools.dpToPxI(12),
                                                                             ResTools.dpToPxI(64));
        layoutParams.gravity = Gravity.CENTER;
        addView(coverView, layoutParams);
        contentLayout = new FrameLayout(getContext());
        layoutParams = new FrameLayout.LayoutParams(HardwareUtil.windowWidth - ResTools.dpToPxI(12),
                                                    ResTools.dpToPxI(64));
        layoutParams.gravity = Gravity.CENTER;
        addView(contentLayout, layoutParams);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams flayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                              FrameLayout.LayoutParams.WRAP_CONTENT);
        flayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layout.setPadding(ResTools.dpToPxI(12), 0, ResTools.dpToPxI(12), 0);
        contentLayout.addView(layout, flayoutParams);
        avatarSize = ResTools.getDimenInt(R.dimen.ximalaya_float_avatar_width);
        titleView = new MarqueeTextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_title_textsize));
        titleView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                        LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT;
        // The right margin keeps the title clear of the avatar, which sits on the right with its
        // own 12 dp margin.
        lp.rightMargin = avatarSize + ResTools.dpToPxI(12);
        layout.addView(titleView, lp);
        originView = new MarqueeTextView(getContext());
        originView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
        originView.setGravity(Gravity.LEFT);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                           LayoutParams.WRAP_CONTENT);
        lp.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_margin_top);
        layout.addView(originView, lp);
        // Caps the album line at three fifths of the window, for example 1080 / 5 * 3 = 648 px;
        // dividing first rounds down.
        originView.setMaxWidth(HardwareUtil.windowWidth / 5 * 3);
        avatarView = new AudioCircleView(getContext(), 2);
        avatarView.setPlayButtonSize(avatarSize);
        // Feeds every cover the avatar loads into onDrawableChange, which turns it into the
        // blurred background.
        avatarView.coverWrapper.setImageObserver(this);
        flayoutParams = new FrameLayout.LayoutParams(avatarSize, avatarSize);
        flayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        flayoutParams.rightMargin = ResTools.dpToPxI(12);
        contentLayout.addView(avatarView, flayoutParams);
        avatarView.setOnClickListener(this);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = ResTools.dpToPxI(2);
        progressPaint.setStrokeWidth(strokeWidth);
        // Must run after progressPaint and the text views exist, because onThemeChange sets their
        // colours.
        onThemeChange();
        // The service client is initialised before the card adds itself as a listener.
        AudioServiceClient.getInstance().init();
        AudioServiceClient.getInstance().addPlayCallbackListener(this);
        AudioServiceClient.getInstance().addSeekBarListener(this);
        setOnClickListener(this);
    }

    public final void onThemeChange() {
        originView.setTextColor(ResTools.getColor("constant_white50"));
        titleView.setTextColor(ResTools.getColor("constant_white"));
        if(avatarView != null)
            avatarView.onThemeChange();
        // The background is rebuilt on each theme change so the black tint follows the current
        // theme's colour.
        contentLayout.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(6),
                                                                                        ResTools.getAlphaColor(ResTools.getColor("constant_black"), 0.75f)));
        progressPaint.setColor(ResTools.getColor("constant_pink"));
    }

    public final void bindItem(AudioItem2 audioItem2) {
        // A null item or one with an empty id is ignored.
        if (audioItem2 == null || StringUtils.isEmpty(audioItem2.getId()))
            return;
        // Ids are compared ignoring case; a repeat bind of the same track returns early, so the
        // title, progress and service playlist are not reset.
        if (audioItem != null && audioItem2.getId().equalsIgnoreCase(audioItem.getId())) {
            return;
        }
        audioItem = audioItem2;
        titleView.setText(audioItem2.getTitle());
        String str = audioItem2.albumTitle;
        originView.setText(str);
        audioId = audioItem2.getId();
        avatarView.loadCover(audioItem2.getCoverUrl(), audioId, avatarSize, avatarSize);
        if (audioItem != null) {
            // Stored progress of 100 or more restarts the ring at 0; a value between 0 and 100,
            // for example 37, is saved to the service with the duration so playback can resume
            // there.
            progress = audioItem.progress;
            if (progress >= 100.0f) {
                progress = 0.0f;
            } else if (progress > 0.0f) {
                AudioServiceClient.getInstance().saveProgress(audioItem.getId(), progress, audioItem.duration);
            }
        }
        // The service playlist is replaced with just this one track.
        List list = new ArrayList();
        list.add(audioItem2);
        AudioServiceClient.getInstance().setPlaylist(AudioListUtil.toAudioTracks(list));
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The children are drawn first, so the ring lies on top of the avatar.
        if (playState == 2 || !progressEnabled) {
            return;
        }
        // progress ring drawn around the play button
        if (arcBounds == null) {
            // The ring box is worked out once, using the height at first draw. With avatarSize
            // 120, space 18, halfStroke 12, window 1080 and height 192, it gives left 900, right
            // 1032, top 30, bottom 162.
            final int space = ResTools.dpToPxI(6);
            final int halfStroke = ResTools.dpToPxI(4);
            arcBounds = new RectF();
            arcBounds.left = HardwareUtil.windowWidth - (avatarSize + space * 3 + halfStroke / 2);
            arcBounds.right = arcBounds.left + avatarSize + space - halfStroke / 2;
            arcBounds.top = getHeight() / 2 - avatarSize / 2 - halfStroke / 2;
            arcBounds.bottom = space + (arcBounds.top + avatarSize) - halfStroke / 2;
        }
        // Canvas angles run clockwise from three o'clock, so 270 starts the ring at the top; 25%
        // progress sweeps 90 degrees.
        canvas.drawArc(arcBounds, 270.0f, 360.0f * (progress / 100.0f), false, progressPaint);
    }

    @Override
    public final void onAudioSeekBarChangedCallBack(String s, float progress) {
        this.progress = progress;
        // Before the first draw arcBounds is still null, so nothing is invalidated; the first draw
        // shows the current progress anyway.
        if (arcBounds != null)
            invalidate((int) arcBounds.left, (int) arcBounds.top, (int) arcBounds.right, (int) arcBounds.bottom);
    }

    @Override
    public final void onVpsStartCallback(String s) {
        // Rebinds to the service's current track; bindItem's id check makes this a no-op when the
        // track has not changed.
        bindItem(AudioListUtil.toBean(AudioServiceClient.getInstance().getCurrentAudioTrack()));
        avatarView.setState(2);
    }

    @Override
    public final void onAudioPrepareCallBack(String s) {

    }

    @Override
    public final void onAudioPlayCallBack(String s) {
        // The current item, or null, is published to the shared data model before any progress is
        // written back.
        AudioModelManager.Holder.getInstance().dataModel.setPlayItem(audioItem != null ? AudioListUtil.toAudioTrack(audioItem) : null);
        if (audioItem != null) {
            if (progress >= 100.0f) {
                progress = 0.0f;
            }
            // Progress is clamped to 0 at 100 or above, then cut to an int, so 42.7 is stored as
            // 42.
            audioItem.progress = (int) progress;
            AudioModelManager.Holder.getInstance().dataModel.update(AudioServiceClient.getInstance().getCurrentAudioTrack());
        }
        avatarView.setState(0);
    }

    @Override
    public final void onAudioPauseCallBack(String s) {
        avatarView.setState(0);
    }

    @Override
    public final void onAudioCompleteCallBack(String s) {
        WaStatTracker.getInstance().reportRadioBarClick("3", "-1");
    }

    @Override
    public final void onAudioErrorCallBack(String s, int i, int i2) {

    }

    @Override
    public final void onAudioIdChange(String oldId, String newId) {
        // An empty new id is ignored and the old id is kept.
        if (StringUtils.isEmpty(newId)) {
            return;
        }
        // Only audioId is renamed; audioItem keeps its old id, which bindItem still compares
        // against.
        if (AudioListUtil.isEqualNonEmpty(oldId, audioId))
            audioId = newId;
    }

    @Override
    public final void onAudioBufferingUpdate(String audioId, int percent) {

    }

    @Override
    public final void onClick(View view) {
        if (view == avatarView) {
            if (playState == 2)
                return;
            // The action comes from the service's live playing state, not from playState: if audio
            // is playing the click pauses it, otherwise it plays audioId.
            if (AudioServiceClient.getInstance().isPlaying()) {
                playState = 3;
                StatsReporter.getInstance().reportControllerOperate(1);
            } else {
                playState = 1;
                StatsReporter.getInstance().reportControllerOperate(3);
            }

            switch (playState) {
                case 1:
                    AudioServiceClient.getInstance().playAudio(audioId, 1);
                    // A resume is reported only after this card has seen a user pause.
                    if (pausedByUser) {
                        WaStatTracker.getInstance().reportRadioBarClick("2", "-1");
                        WaStatTracker.getInstance().reportRadioCardClick("2", "-1");
                    }
                    break;
                case 3:
                    pausedByUser = true;
                    AudioServiceClient.getInstance().pauseAudios();
                    // The pause position in milliseconds is reported to both the bar and the card
                    // counters.
                    WaStatTracker.getInstance().reportRadioBarClick("1", String.valueOf(AudioServiceClient.getInstance().getCurrentMsec()));
                    WaStatTracker.getInstance().reportRadioCardClick("1", String.valueOf(AudioServiceClient.getInstance().getCurrentMsec()));
                    break;
                default:
                    break;
            }
        } else {
            // Any click other than on the avatar opens the player for the item, which may be null.
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(ParamKeys.AUDIO_ITEM, audioItem);
            observer.handleAction(415, actionParams, null);
            // The pooled params are recycled right after handleAction returns, so the handler must
            // not hold on to them.
            actionParams.recycle();
            // With no item bound, an empty string is reported as the item id.
            StatsReporter.getInstance().reportPlayerEnter(3, (audioItem != null) ? audioItem.xssItemId : "");
            StatsReporter.getInstance().reportControllerOperate(4);
        }
    }

    public static int getPlayingHeight() {
        return ResTools.getDimenInt(R.dimen.ximalaya_float_height);
    }

    @Override
    public final void onDrawableChange(Drawable drawable) {
        if (drawable != null) {
            // Expects a BitmapDrawable. The bitmap is shrunk to 1/8 on each side before blurring,
            // for example 400x400 becomes 50x50, which cuts the blur work.
            coverView.setImageBitmap(StackBlur.blur(Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(),
                    ((BitmapDrawable) drawable).getBitmap().getWidth() / 8, ((BitmapDrawable) drawable).getBitmap().getHeight() / 8, false)));
        }
    }
}
