/*
 * A circular cover widget made of stacked children: a faint black circle, the network cover image
 * and a black translucent mask, plus a play button (mode 0), a playing indicator (mode 1) or both
 * (mode 2). state decides whether dispatchDraw paints a rotating sweep-gradient ring, which keeps
 * itself redrawing while state is 2. A thin border circle is drawn while showBackground is set.
 * With touchEnabled, touches shrink the view and scale it back, and a click reports action 384 to
 * observer with coverId and, when audioBean is set, an AudioItem2 built from it. The view also
 * serves as the indicator's observer: action 423 fades the mask in or out, in mode 2 hides or
 * shows the play button, and every other action is passed on to observer.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.channel.widget.audio.AudioPlayButton;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

/**
 * 喜马拉雅卡片中的音频封面图片视图
 */
public final class AudioCircleView extends FrameLayout implements View.OnClickListener, IUiObserver {
    
    /**
     * 旋转当前View一周持续的毫秒数
     */
    private final int rotateDuration = 8000;
    /**
     * 模式
     */
    private int mode;
    /**
     * 封面图片图标
     */
    public NetImageWrapper coverWrapper;
    /**
     * 圆圈按钮的黑色边框
     */
    public Paint borderPaint;
    /**
     * Runs the whole-view rotation; it is null when stopped, and startRotation checks it so a
     * second animator is not started.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * 音频信息
     */
    public AlbumTrack audioBean;
    /**
     * 用来相应点击事件，派发给外部
     */
    public IUiObserver observer;
    /**
     * 中心底图
     */
    private CircleImageView coverImage;
    /**
     * 黑色半透明遮罩
     */
    private CircleImageView maskImage;
    /**
     * 音频对应ID
     */
    public String coverId;
    /**
     * 是否可以触摸
     */
    public boolean touchEnabled;
    /**
     * 播放暂停按钮
     */
    public AudioPlayButton playButton;
    /**
     * 遮罩是否可见
     */
    private boolean maskVisible;
    /**
     * 是否绘制旋转的渐变圆环
     */
    boolean rotating;
    /**
     * Whether the translucent center circle and the outer border are drawn; read at draw time.
     */
    public boolean showBackground = true;
    /**
     * 当前的状态，为2时显示旋转的渐变圆环
     */
    public int state;
    /**
     * 封面布局参数
     */
    private FrameLayout.LayoutParams coverParams;
    /**
     * 用来画渐变圆环的画笔
     */
    private Paint ringPaint;
    /**
     * 封面图片周围的渐变圆环半径
     */
    private float ringRadius;
    
    /**
     * 播放指示视图
     */
    private XimalayaPlayingIndicator indicator;
    /**
     * 旋转的角度
     */
    private float rotateAngle;

    /**
     * 自定义圆形图片
     */
    public AudioCircleView(Context context) {
        // mode keeps Java's default of 0, so this constructor adds a play button.
        super(context);
        touchEnabled = true;
        rotating = true;
        initView();
    }

    /**
     * @param mode 决定添加播放按钮和/或指示视图
     */
    public AudioCircleView(Context context, int mode) {
        super(context);
        touchEnabled = true;
        rotating = true;
        this.mode = mode;
        initView();
    }
    
    /**
     * Builds the layers once; the constructors call it, so a later call changes nothing.
     */
    public final void initView() {
        // coverImage is set near the top, so it marks the view as already built.
        if (coverImage != null) {
            return;
        }
        int coverWidth = (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_size);
        int coverHeight = (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_size);
        // The same LayoutParams object goes to the centre circle, the cover wrapper and the mask,
        // and later to the wrapper's image view, so the size changes made in loadCover and
        // setCircleSize resize all of them at the next layout.
        coverParams = new FrameLayout.LayoutParams(-1, -1);
        coverParams.gravity = Gravity.CENTER;
        coverImage = new CircleImageView(getContext());
        // 界面中央添加一个半透明的圆
        addView(coverImage, coverParams);
        coverImage.setImageDrawable(CustomizedUiUtils.getAlphaColorDrawable(Color.BLACK, 25));
        // 音频封面图片
        CircleImageView coverImage = new CircleImageView(getContext());
        coverWrapper = new NetImageWrapper(getContext(), coverImage, true);
        // 设置图片尺寸
        coverWrapper.setBitmapSize(coverWidth, coverHeight);
        addView(coverWrapper, coverParams);
        // 黑色半透明遮罩
        maskImage = new CircleImageView(getContext());
        // The view alpha starts at 1, so the mask is visible at first even though maskVisible
        // starts false.
        maskImage.setImageDrawable(CustomizedUiUtils.getAlphaColorDrawable(Color.BLACK, 125));
        addView(maskImage, coverParams);
        // 根据模式添加播放按钮和/或指示视图
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ResTools.dpToPxI(44), ResTools.dpToPxI(44));
        params.gravity = Gravity.CENTER;
        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fullParams.gravity = Gravity.CENTER;
        // Mode 0 puts a 44dp button in the centre; mode 1 adds a full-size indicator; mode 2 adds
        // both at full size, with the button then sized to 44dp; other modes add neither.
        switch (mode) {
            case 0:
                // 播放按钮
                playButton = new AudioPlayButton(getContext());
                addView(playButton, params);
                playButton.setSpinnerShader(false);
                playButton.setSize(ResTools.dpToPxI(44), ResTools.dpToPxI(44));
                break;
            case 1:
                indicator = new XimalayaPlayingIndicator(getContext());
                addView(indicator, fullParams);
                indicator.uiObserver = this;
                break;
            case 2:
                indicator = new XimalayaPlayingIndicator(getContext());
                addView(indicator, fullParams);
                indicator.uiObserver = this;
                playButton = new AudioPlayButton(getContext());
                addView(playButton, fullParams);
                playButton.setSpinnerShader(false);
                playButton.setSize(ResTools.dpToPxI(44), ResTools.dpToPxI(44));
                break;
            default:
                break;
        }
        ringPaint = createPaint();
        // The ring stays invisible until setState(2) raises the alpha.
        ringPaint.setAlpha(0);
        borderPaint = createPaint();
        setOnClickListener(this);
        // This must run last, because it uses the button, the indicator, the mask and both paints;
        // the width is still 0 here, so the theme circle is built at size 0.
        onThemeChange();
    }

    /**
     * Builds an anti-aliased 1dp stroke paint; the ring and the border each get their own.
     */
    private static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ResTools.dpToPxI(1));
        return paint;
    }

    /**
     * 使封面图片开始旋转
     */
    public final void startRotation() {
        // 动画正在运行时不重复启动
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }
        // Before layout the width is 0, so the pivot is left as it is.
        if (getWidth() != 0) {
            // 以中心点为轴旋转
            setPivotX(getWidth()/ 2);
            setPivotY(getHeight() / 2);
        }
        // Rotates the whole view, border included, from 0 to 360 degrees, linearly, every 8000 ms,
        // with no end.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setDuration(rotateDuration);
        rotateAnimator.start();
    }
    
    /**
     * 使封面图片停止旋转
     */
    public final void stopRotation() {
        // Cancelling leaves the view at the angle it had reached.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * 设置封面图片
     */
    public final void loadCover(String coverUrl, String coverId, int width, int height) {
        this.coverId = coverId;
        coverParams.width = width;
        coverParams.height = height;
        // The wrapper's image view also takes the shared params, so it follows later size changes
        // too.
        coverWrapper.getImageView().setLayoutParams(coverParams);
        coverWrapper.setBitmapSize(width, height);
        // An empty URL shows a default cover drawable from ResourceManager, named with a fallback
        // colour key, instead of loading from the network.
        if (StringUtils.isEmpty(coverUrl)) {
            coverWrapper.getImageView().setImageDrawable(ResourceManager.getInstance().getDrawableOrDefault("xmly_default_cover.jpg", "constant_dark"));
        } else {
            coverWrapper.setImageUrl(coverUrl);
        }
        updateTitle(coverId);
    }

    /**
     * 设置默认封面颜色及透明度
     */
    public final void onThemeChange() {
        INetImageViewManager.ThemeDrawables td;
        // Alpha 25 black, sized by the current width and height, which are 0 before layout.
        ShapeDrawable circle = CustomizedUiUtils.getCircleDrawable(Color.argb(25, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)), getWidth(), getHeight(), true);
        td = new INetImageViewManager.ThemeDrawables(circle);
        coverWrapper.onThemeChange(td);
        if (coverWrapper.getImageView() instanceof CircleImageView) {
            ((CircleImageView) coverWrapper.getImageView()).onThemeChanged();
        }
        maskImage.onThemeChanged();
        if (playButton != null) {
            playButton.loadImages("morning_audios_play.png", "morning_audios_pause.png");
            playButton.invalidate();
        }
        // The gradient is centred at (0,0) because dispatchDraw moves the canvas to the view
        // centre; with stops 0, 1, 1 the colour goes from transparent to full white around the
        // circle, then drops back to transparent at the start point.
        Shader shader = new SweepGradient(0, 0, new int[]{Color.parseColor("#00FFFFFF"),
                                                          ResTools.getColor("default_white"),
                                                          Color.parseColor("#00FFFFFF")},
            new float[]{0, 1, 1});
        ringPaint.setShader(shader);
        if (indicator != null) {
            indicator.onThemeChange();
        }
        borderPaint.setColor(Color.argb(25, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)));
        invalidate();
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // The ring and the border are drawn after the children, so they sit on top of the cover.
        super.dispatchDraw(canvas);
        // 画封面图片周围的渐变圆环
        if (rotating) {
            canvas.save();
            canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
            canvas.rotate(rotateAngle);
            canvas.drawCircle(0, 0, ringRadius, ringPaint);
            // Each draw turns the ring 8 degrees (360 / 360f * 8), so one turn takes 45 draws.
            rotateAngle = (rotateAngle + 360 / 360f * 8) % 360;
            canvas.restore();
            // Only state 2 keeps requesting redraws; in other states the angle moves only when
            // something else redraws the view.
            if (state == 2) {
                invalidate();
            }
        }
        // 画外圈边框
        if (!showBackground) {
            return;
        }
        canvas.save();
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // The radius is pulled in by half the stroke so the line stays inside the bounds, for
        // example width 84 and stroke 3 give 40.5.
        canvas.drawCircle(0, 0, getMeasuredWidth() / 2 - borderPaint.getStrokeWidth() / 2, borderPaint);
        canvas.restore();
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Without the background the translucent center circle is skipped.
        if (child == coverImage && !showBackground) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        // With touch disabled it returns false and the children get nothing, so the event goes to
        // the parent.
        boolean ret = false;
        if (touchEnabled) {
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Down shrinks the view to 0.9; up or cancel grows it back to 1; each takes
                    // 100 ms.
                    animatePress(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animatePress(true);
                    break;
                default:
                    break;
            }
            ret = super.dispatchTouchEvent(e);
        }
        return ret;
    }
    
    private void animatePress(boolean up) {
        ViewHelper.setPivotX(this, getWidth() / 2);
        ViewHelper.setPivotY(this, getHeight() / 2);
        float scaleFrom;
        float scaleTo;
        AnimatorSet set = new AnimatorSet();
        if (up) {
            scaleFrom = 0.9f;
            scaleTo = 1;
            set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", scaleFrom, scaleTo),
                ObjectAnimator.ofFloat(this, "scaleY", scaleFrom, scaleTo));
            set.setDuration(100);
        } else {
            scaleFrom = 1;
            scaleTo = 0.9f;
            set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", scaleFrom, scaleTo),
                ObjectAnimator.ofFloat(this, "scaleY", scaleFrom, scaleTo));
            set.setDuration(100);
        }
        set.start();
    }

    /**
     * 更新视图状态
     */
    public final void setState(int state) {
        if (state == 2) {
            // 显示跑马灯
            ringPaint.setAlpha(255);
            // Integer division: width 84 gives 42 / 3 = 14, times 2 = 28; width 100 gives 50 / 3 =
            // 16, times 2 = 32; if the view is not yet measured the radius is 0 and stays 0 until
            // setState is called again.
            ringRadius = getMeasuredWidth() / 2 / 3 * 2;
        } else {
            // 隐藏跑马灯
            ringRadius = 0;
            ringPaint.setAlpha(0);
        }
        this.state = state;
        if (playButton != null) {
            // The button animates to the same state number, for any state value.
            playButton.animateToState(state);
        }
        invalidate();
    }
    
    /**
     * 显示正在播放状态
     */
    public final void showPlaying() {
        // Only the play button changes; a mode 1 cover has none, so nothing happens.
        if (playButton != null) {
            playButton.setDefaultState(1);
        }
    }

    /**
     * 更新指示视图对应的ID
     */
    public final void updateTitle(String title) {
        if (indicator != null) {
            // The cover id is passed as the indicator's album id.
            indicator.setAlbumId(title);
        }
    }
    
    /**
     * 将指示视图的模式设为2
     */
    public final void resetLabel() {
        if (indicator != null) {
            indicator.mode = 2;
        }
    }

    /**
     * 以渐变动画显示或隐藏遮罩
     */
    public final void setMaskVisible(boolean visible) {
        // A GONE view skips the fade, and its maskVisible flag keeps its old value.
        if (getVisibility() == View.GONE) {
            return;
        }
        if (visible) {
            // The fade is skipped only when the alpha is already at the target and the flag
            // agrees; each fade starts from a fixed 0 or 1, so cutting in during a fade makes the
            // mask jump.
            if (maskImage.getAlpha() >= 1 && maskVisible == visible) {
                return;
            }
            createAlphaAnimator(maskImage, true).start();
            maskVisible = true;
        } else {
            if (maskImage.getAlpha() <= 0 && maskVisible == visible) {
                return;
            }
            createAlphaAnimator(maskImage, false).start();
            maskVisible = false;
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams retParams) {
        boolean handled = false;
        switch (actionId) {
            case 423:
                if (params != null) {
                    // The indicator sends the flag under KEY_AUDIO_PLAYING; a missing value cannot be unboxed.
                    boolean visible = (Boolean) params.get(ParamKeys.KEY_AUDIO_PLAYING);
                    setMaskVisible(visible);
                    // Only in mode 2 is the button shown while not playing and set INVISIBLE,
                    // which keeps its space, while playing.
                    if (mode == 2) {
                        boolean toShow = !visible;
                        if (playButton != null) {
                            if (toShow) {
                                playButton.setVisibility(View.VISIBLE);
                            } else {
                                playButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                handled = true;
                break;
            default:
                break;
        }
        // Every action other than 423 is passed to observer, so observer must be set before the
        // indicator sends one.
        if (!handled) {
            return observer.handleAction(actionId, params, retParams);
        }
        return handled;
    }
    
    /**
     * 生成一个新的渐变的动画
     */
    private static Animator createAlphaAnimator(View view, boolean fadeIn) {
        ObjectAnimator animator;
        if (fadeIn) {
            animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        } else {
            animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        }
        // Each fade lasts 100 ms, the same as the press scaling.
        animator.setDuration(100);
        return animator;
    }

    /**
     * 设置中心区域的Drawable
     */
    public final void setCenterDrawable(Drawable districtCardIcon) {
        // A null drawable is ignored and the previous one stays.
        if (districtCardIcon != null) {
            coverImage.setImageDrawable(districtCardIcon);
        }
    }

    /**
     * Tells the playing indicator which album it shows, so it reacts only to that album's tracks.
     */
    public final void bindAlbumId(String albumId) {
        if (indicator != null) {
            indicator.setAlbumId(albumId);
        }
    }

    /**
     * Sizes the cover layers and the play button to a circle of the given diameter.
     */
    public final void setCircleSize(int size) {
        // Because the params are shared, this resizes the centre circle, the cover and the mask
        // together.
        coverParams.width = size;
        coverParams.height = size;
        coverWrapper.setBitmapSize(size, size);
        setPlayButtonSize(size);
        requestLayout();
    }

    /**
     * Small corner indicator: no rotating ring, and the indicator decides by the bound album's
     * tracks whether this album is playing.
     */
    public final void initCompactMode() {
        // The ring is never drawn after this, whatever the state; resetLabel sets the indicator
        // mode to 2.
        rotating = false;
        resetLabel();
    }

    /**
     * 设置中心播放Button的尺寸
     */
    public final void setPlayButtonSize(int size) {
        if (playButton != null) {
            playButton.setSize(size, size);
        }
    }

    @Override
    public final void onClick(View v) {
        // Reacts only to clicks on this view itself and only when observer is set.
        if (v == this && observer != null) {
            ActionParams params = ActionParams.obtain();
            if (audioBean != null) {
                // Copies id, title, column name and duration into a new AudioItem2 for the report.
                AudioItem2 audio = new AudioItem2();
                audio.setId(audioBean.id);
                audio.setTitle(audioBean.title);
                audio.albumTitle= audioBean.columnName;
                audio.duration = audioBean.duration;
                params.put(ParamKeys.KEY_AUDIO_ITEM, audio);
            }
            // coverId is the id given to loadCover, and is null if loadCover was never called.
            params.put(ParamKeys.KEY_AUDIO_ID, coverId);
            observer.handleAction(384, params, null);
            params.recycle();
        }
    }
}
