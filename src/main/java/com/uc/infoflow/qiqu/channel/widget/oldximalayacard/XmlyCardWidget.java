/*
 * Circular audio-cover view for one album track, drawn as stacked layers: a tinted background, the
 * cover image, a dark hint mask, and on top either a play button or a playback indicator,
 * depending on the style chosen at construction. bindData sizes the cover and loads its image, and
 * in indicator style it syncs with AudioServiceClient's current playback. A tap sends event 384
 * with the track to uiObserver, while a press briefly scales the view down. setPlayState(2) turns
 * on a rotating gradient ring that redraws every frame. Event 423, which the indicator sends to
 * this view, fades the hint mask in or out, and every other event is forwarded to uiObserver.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.channel.widget.audio.AudioPlayButton;

/**
 * 老喜马拉雅卡片封面控件
 */
public final class XmlyCardWidget extends FrameLayout implements IUiObserver {
    //封面图片
    private CircleImageView coverImage;
    //播放状态图片
    CircleImageView playHintImage;
    //背景
    private CircleImageView backgroundImage;
    //播放按钮（暂停...）
    private AudioPlayButton playButton;
    //播放指示器
    private AudioIndicatorView audioControlWidget;
    /**
     * Set only by bindData; on a tap its id, title, album id and duration are copied into the
     * AudioItem2 that is sent.
     */
    private AlbumTrack audioBean;
    //UI事件监听
    IUiObserver uiObserver;
    //当前的播放状态
    int playState;
    //图片加载
    private WemediaImageLoader imageLoader;
    //按压时的缩放比例
    private static final float FULL_SIZE = 1.0f;
    /**
     * Scale while pressed; FULL_SIZE also serves as alpha 1 in handleAction and
     * createAlphaAnimator.
     */
    private static final float SMALL_SIZE = 0.9f;
    //最大的时长
    private final int maxDuration = 8000;
    //是否允许触碰
    boolean touchEnabled = true;
    //发光效果
    private Paint rotatePaint;
    /**
     * Touch-down position, truncated to int, that the release position is compared with against
     * touchSlop.
     */
    private int downX;
    private int downY;
    private float touchSlop;
    /**
     * Ring angle in degrees, advanced on each drawn frame while rotating.
     */
    private float rotation;
    /**
     * Ring radius set by setPlayState; 0 collapses the ring.
     */
    private float radius;
    private Paint borderPaint;
    /**
     * Centered MATCH_PARENT params given to the background, cover and hint views; bindData
     * overwrites its width and height and reapplies it to the cover and background.
     */
    private FrameLayout.LayoutParams layoutParams;
    //当前音频ID
    private String audioId;

    /**
     * Leaves style at STYLE_BIG_PLAY_ORIGINAL, so the widget gets the 44dp play button.
     */
    public XmlyCardWidget(Context context) {
        super(context);
        initView();
    }

    //是否绘制旋转光圈
    boolean rotating = true;
    /**
     * initView reads this to choose its child views, so it must be final before initView runs;
     * field initializers run after super(context), so the byte constructor can still override it.
     */
    private int style = STYLE_BIG_PLAY_ORIGINAL;
    //大播放按钮
    private static final int STYLE_BIG_PLAY_ORIGINAL = 0;
    //播放指示器
    private static final int STYLE_INDICATOR = 1;
    //播放指示器加播放按钮
    private static final int STYLE_INDICATOR_BUTTON_VERSION2 = 2;

    //使用播放指示器样式
    public XmlyCardWidget(Context context, byte flag) {
        // The flag's value is never read; any byte selects indicator style.
        super(context);
        this.style = STYLE_INDICATOR;
        initView();
    }

    /**
     * Child add order sets the drawing order: background, cover, hint mask, then the controls on
     * top.
     */
    private void initView() {
        //图片加载
        imageLoader = new WemediaImageLoader();
        int playIconDimen = (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_size);
        int playIconMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_size);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        backgroundImage = new CircleImageView(getContext());
        addView(backgroundImage, layoutParams);
        // Black at alpha 25 of 255 shows behind the cover while it loads or when it is
        // transparent.
        backgroundImage.setImageDrawable(new ColorDrawable(Color.argb(25, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK))));
        coverImage = new CircleImageView(getContext());

        coverImage.setBorderColor(Color.TRANSPARENT);
        addView(coverImage, layoutParams);

        playHintImage = new CircleImageView(getContext());
        addView(playHintImage, layoutParams);
        // Black at alpha 125, hidden at start; handleAction fades it in and out for event 423.
        playHintImage.setImageDrawable(new ColorDrawable(Color.argb(125, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK))));
        playHintImage.setVisibility(GONE);

        LayoutParams buttonParams = new LayoutParams(ResTools.dpToPxI(44), ResTools.dpToPxI(44));
        buttonParams.gravity = Gravity.CENTER;
        LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        matchParams.gravity = Gravity.CENTER;
        switch (style) {
            case STYLE_BIG_PLAY_ORIGINAL:
                playButton = new AudioPlayButton(getContext());
                addView(playButton, buttonParams);
                playButton.setSpinnerShader(false);
                playButton.setSize(ResTools.dpToPxI(44), ResTools.dpToPxI(44));
                break;
            case STYLE_INDICATOR:
                audioControlWidget = new AudioIndicatorView(getContext());
                addView(audioControlWidget, matchParams);
                // The indicator reports to this widget, so its events reach handleAction before
                // anything goes to the host.
                audioControlWidget.uiObserver = this;
                break;
            case STYLE_INDICATOR_BUTTON_VERSION2:
                audioControlWidget = new AudioIndicatorView(getContext());
                addView(audioControlWidget, matchParams);
                audioControlWidget.uiObserver = this;

                playButton = new AudioPlayButton(getContext());
                addView(playButton, matchParams);
                playButton.setSpinnerShader(false);
                playButton.setSize(ResTools.dpToPxI(44), ResTools.dpToPxI(44));
                break;
        }

        //设置滑动大小
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

        rotatePaint = createStrokePaint();
        // The ring paint stays transparent until setPlayState(2) sets alpha 255.
        rotatePaint.setAlpha(0);

        // Its color is set only in onThemeChange; until then the default Paint color is used.
        borderPaint = createStrokePaint();
    }

    // 创建画笔
    private static Paint createStrokePaint() {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ResTools.dpToPxI(1));
        return paint;
    }

    /**
     * 绑定音频数据并设置封面大小
     *
     * @param audio 音频
     * @param width 尺寸
     */
    public final void bindData(final AlbumTrack audio, final int width, int height) {
        // Returns with no change when audio or poster is null, so the previous binding remains.
        if (audio == null || audio.poster == null) {
            return;
        }
        this.audioBean = audio;
        audioId = audio.id;
        layoutParams.width = width;
        layoutParams.height = height;
        coverImage.setLayoutParams(layoutParams);
        backgroundImage.setLayoutParams(layoutParams);

        //封面
        if (StringUtils.isEmpty(audioBean.poster.url)) {
            // An empty poster URL falls back to a bundled default cover instead of loading.
            coverImage.setImageDrawable(ResourceManager.getInstance().getDrawableOrDefault("xmly_default_cover.jpg", "constant_dark"));
        } else {
            // The width is passed to the loader as the target size.
            imageLoader.display(audioBean.poster.url, coverImage, width);
        }
        String playingAudioId = audioId;
        // Only indicator styles have audioControlWidget. If the service's current URI matches and
        // it is playing, the indicator animates. Otherwise its image is hidden and event 423 with
        // IS_PLAYING false is sent to uiObserver, which is this widget, so the hint mask fades
        // out.
        if (audioControlWidget != null) {
            audioControlWidget.albumId = playingAudioId;
            if (audioControlWidget.isCurrentAudio(AudioServiceClient.getInstance().getCurrentUri())
                    && AudioServiceClient.getInstance().isPlaying()) {
                audioControlWidget.animateIndicator(true);
            } else {
                audioControlWidget.imageView.setVisibility(INVISIBLE);
                if (audioControlWidget.uiObserver != null) {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.IS_PLAYING, false);
                    audioControlWidget.uiObserver.handleAction(423, params, null);
                    // The call is synchronous, so the pooled params can be recycled right after
                    // it.
                    params.recycle();
                }
            }
        }
    }

    //主题改变
    public final void onThemeChange() {
        if (backgroundImage != null) {
            // Re-applying each drawable through ResTools refreshes it for the new theme.
            ResTools.setImageViewDrawable(backgroundImage, backgroundImage.getDrawable());
        }
        if (playHintImage != null) {
            ResTools.setImageViewDrawable(playHintImage, playHintImage.getDrawable());
        }
        coverImage.onThemeChanged();

        if (playButton != null) {
            playButton.loadImages("morning_audios_play.png", "morning_audios_pause.png");
            playButton.invalidate();
        }
        // Transparent, then white, then transparent at positions 0, 1 and 1. The sweep runs from
        // clear at 0° to white at 360°, which gives the ring a fading tail.
        final int[] i = new int[]{
                Color.parseColor("#00FFFFFF"),
                ResTools.getColor("default_white"),
                Color.parseColor("#00FFFFFF")};
        // The gradient center (0,0) matches dispatchDraw, which translates to the view center
        // before drawing the ring.
        rotatePaint.setShader(new SweepGradient(0f, 0f, i, new float[]{0.0f, 1f, 1f}));

        if (audioControlWidget != null) {
            audioControlWidget.onThemeChange();
        }
        borderPaint.setColor(Color.argb(25, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)));
        invalidate();
    }

    // 绘图
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the ring and outline appear over the cover and controls.
        super.dispatchDraw(canvas);
        if (rotating) {
            canvas.save();
            canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
            canvas.rotate(rotation);
            canvas.drawCircle(0, 0, radius, rotatePaint);
            // Example: 356 + 8 = 364, and 364 % 360 gives 4, so a full turn takes 45 frames.
            rotation = (rotation + 8) % 360;
            canvas.restore();
            // 状态为2时持续刷新，让光圈转动
            if (playState == 2) {
                invalidate();
            }
        }
        canvas.save();
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // The stroke is centered on the path, so half its width is subtracted to keep it inside
        // the view: a 100px view with a 3px stroke gets radius 48.5.
        canvas.drawCircle(0, 0, getMeasuredWidth() / 2 - borderPaint.getStrokeWidth() / 2, borderPaint);
        canvas.restore();
    }

    //触碰效果
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, false is returned so the touch events go to the parent.
        if (touchEnabled) {
            // Masking with 0xFF drops the pointer-index bits and keeps only the action.
            switch (0xFF & event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animatePress(false);
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    // Returning true on down is what makes this view receive the later up and
                    // cancel events.
                    return true;
                case MotionEvent.ACTION_UP:
                    // Counts as a tap only when both axes moved less than the slop.
                    if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                        // AUDIO_ITEM is added only when a track is bound; AUDIO_ID is null until
                        // bindData succeeds.
                        if (uiObserver != null) {
                            //点击播放
                            ActionParams params = ActionParams.obtain();
                            if (audioBean != null) {
                                AudioItem2 item2 = new AudioItem2();
                                item2.setId(audioBean.id);
                                item2.setTitle(audioBean.title);
                                item2.setAlbumId(audioBean.albumId);
                                item2.duration = audioBean.duration;
                                params.put(ParamKeys.AUDIO_ITEM, item2);
                            }
                            params.put(ParamKeys.AUDIO_ID, audioId);
                            uiObserver.handleAction(384, params, null);
                            params.recycle();
                        }
                    }
                    // Restores full size on release or cancel, whether or not it was a tap.
                case MotionEvent.ACTION_CANCEL:
                    animatePress(true);
            }
            // Every action that reaches here, including move and the fall-through from up and
            // cancel, also goes to the FrameLayout handling.
            return super.onTouchEvent(event);
        }
        return false;
    }

    //按下动画
    private void animatePress(boolean full) {
        // Pivoting at the center makes the view shrink toward its middle.
        ViewHelper.setPivotX(this, getWidth() / 2);
        ViewHelper.setPivotY(this, getHeight() / 2);
        // Each call starts a new 100ms set and does not cancel one already running.
        AnimatorSet animatorSet = new AnimatorSet();
        if (full) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, "scaleX", SMALL_SIZE, FULL_SIZE),
                    ObjectAnimator.ofFloat(this, "scaleY", SMALL_SIZE, FULL_SIZE));
            animatorSet.setDuration(100);
        } else {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, "scaleX", FULL_SIZE, SMALL_SIZE),
                    ObjectAnimator.ofFloat(this, "scaleY", FULL_SIZE, SMALL_SIZE));
            animatorSet.setDuration(100);
        }
        animatorSet.start();
    }

    /**
     * State 2 shows the ring; any other value hides it and stops the redraw loop.
     */
    public final void setPlayState(int playState) {
        this.playState = playState;
        if (playState == 2) {
            rotatePaint.setAlpha(255);
            // Integer math on the measured width: 150px gives 75 / 3 = 25, times 2 = 50, while
            // 100px gives 50 / 3 = 16, times 2 = 32. Before layout the width is 0, so the radius
            // is 0.
            radius = (getMeasuredWidth() / 2) / 3 * 2;
        } else {
            radius = 0;
            rotatePaint.setAlpha(0);
        }

        if (playButton != null) {
            playButton.setState(playState);
        }
        invalidate();
    }

    /**
     * Has no effect in indicator style, which has no play button.
     */
    public final void resetPlayState() {
        if (playButton != null) {
            playButton.animateToState(1);
        }
    }


    //事件
    @Override
    public final boolean handleAction(int eventType, ActionParams params, ActionParams result) {
        boolean intercept = false;
        switch (eventType) {
            case 423:
                //显示当前播放的图片状态
                if (params != null) {
                    // The value is unboxed, so params for event 423 must carry IS_PLAYING.
                    Boolean current = (Boolean) params.get(ParamKeys.IS_PLAYING);
                    //播放状态，还是还原状态
                    if (current) {
                        //播放
                        if (playHintImage.getVisibility() != VISIBLE || !(playHintImage.getAlpha() >= FULL_SIZE)) {
                            playHintImage.setVisibility(VISIBLE);
                            createAlphaAnimator(playHintImage, true).start();
                        }
                    } else {
                        if (playHintImage.getVisibility() != GONE) {
                            //暂停或者未播放的状态
                            playHintImage.setVisibility(VISIBLE);
                            // Fades from full alpha to 0, with a listener that is given this
                            // widget.
                            Animator ani = createAlphaAnimator(playHintImage, false);
                            ani.addListener(new HideViewListener(this));
                            ani.start();
                        }
                    }
                    // In the version-2 style the play button shows only when not playing and hides
                    // during playback.
                    if (style == STYLE_INDICATOR_BUTTON_VERSION2) {
                        //是否显示播放按钮方式2
                        current = !current;
                        if (playButton != null) {
                            if (current) {
                                playButton.setVisibility(VISIBLE);
                            } else {
                                playButton.setVisibility(INVISIBLE);
                            }
                        }
                    }
                }
                intercept = true;
                break;
            default:
                break;
        }
        if (!intercept) {
            // Any event other than 423 is passed to uiObserver, which must be set before such
            // events arrive.
            return uiObserver.handleAction(eventType, params, result);
        }
        return true;
    }

    /**
     * 蒙板动画
     */
    private static Animator createAlphaAnimator(View view, boolean show) {
        if (show) {
            return ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(200);
        } else {
            return ObjectAnimator.ofFloat(view, "alpha", FULL_SIZE, 0).setDuration(200);
        }
    }

}
