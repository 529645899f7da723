/*
 * Shows a dialog whose bubble grows leftward from its view's right edge, widens past its settled
 * width, pulls back, and reveals the no-interest text; dismissing plays the steps in reverse
 * before the window really closes. BubbleView runs this as a state machine in onDraw: each frame
 * moves currentRect and alpha by a fixed step, draws, and posts BubbleInvalidator to draw again
 * until NORMAL stops the loop. State changes made through setState reach BubbleStateListener,
 * which animates the text and calls dismissDialog on DISMISS. The overridden dismiss() only starts
 * SHRINK, so taps outside and unhandled touches animate the bubble out.
 */
package com.uc.infoflow.qiqu.channel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * 信息流不感兴趣弹窗
 */
public final class InfoflowNoInterestBubble extends Dialog {
    /**
     * 弹窗中间状态
     */
    public enum State {
        /**
         * Phases run in declared order: INIT through NORMAL after showing, and SHRINK through
         * DISMISS after dismiss().
         */
        INIT, INFLATE, EXPAND, REBOUND, NORMAL, SHRINK, DEFLATE, DISMISS;
    }

    /**
     * 气泡状态变化的监听
     */
    interface BubbleViewListener {
        void onStateChanged(State state);
    }

    /**
     * These are static, so every instance shares them; each INIT frame overwrites them with the
     * right edge and vertical centre of the drawing view's global visible rect.
     */
    private static int anchorX = 0;
    private static int anchorY = 0;

    private RelativeLayout container; //容器（布置按钮上的气泡描边和文字icon）
    private BubbleView bubbleView; //气泡

    TextView noInterestText; //不感兴趣文字

    public boolean pending = false;

    /**
     * 气泡画布
     */
    final class BubbleView extends View {
        public int frameDelay = 1;//ms，每次动画的延迟时间
        public int inflateSteps = 3;//x,y，滚动出现的放大次数，适用于x,y
        public int expandSteps = 6;//x.y，展开的动画次数，只针对x
        public int deflateSteps = 3;//x,y，回缩的放大次数，适用于x.y
        public int reboundSteps = 2;//x,y，回复正常的放大次数，适用于x.y;

        private int oriWidth = 0;//初始宽度
        private int oriHeight = 0;//初始高度
        private int normalWidth = 0;//不感兴趣宽度
        /**
         * Set in the constructor to normalWidth × 1.05, truncated; e.g. 200 gives 210, so EXPAND
         * overshoots by 10 px and REBOUND pulls it back.
         */
        private int expandWidth = 0;//expand放大时刻的宽度

        private int ALPHA = 255;
        /**
         * Rises by ALPHA / inflateSteps = 85 per INFLATE frame and falls by ALPHA / deflateSteps =
         * 85 per DEFLATE frame, clamped to 0..255.
         */
        private int currentAlpha;//渐变渐逝

        public State state = State.INIT;//弹窗中间状态
        Drawable bubbleDrawable = null;
        Drawable bubbleNinePatch = null;

        // UI相关的几个值
        private Rect normalRect = new Rect(); //不感兴趣完全展开后的气泡绘制范围
        /**
         * Carries over between phases, so each phase starts where the last left it; SHRINK begins
         * from the left edge REBOUND set and the top and bottom EXPAND set.
         */
        private Rect currentRect = new Rect(); //滚动出现过程中的气泡绘制范围

        BubbleViewListener listener; //气泡绘制期间的监听，一般是开启动画
        /**
         * 任务，绘制新的一帧
         */
        Runnable invalidateTask = new BubbleInvalidator(this);

        /**
         * 更新新的进度
         * 
         * @param state
         */
        final void setState(State state) {
            // Notifies only on an actual change, so repeated dismiss() calls while already
            // shrinking do not restart the text animation.
            if (this.state != state) {
                this.state = state;

                if (null != listener) {
                    listener.onStateChanged(this.state);
                }
            }
        }

        public BubbleView(Context context) {
            super(context);

            // 获取展示过程中的最大尺寸
            oriWidth = (int) ResTools.getDimen(R.dimen.infoflow_no_interest_ori_width);
            oriHeight = (int) ResTools.getDimen(R.dimen.infoflow_no_interest_ori_height);
            normalWidth = (int) ResTools.getDimen(R.dimen.infoflow_no_interest_normal_width);

            // 最大展开宽度是正常宽度的1.05倍
            double ratio = 1.05;
            expandWidth = (int) (normalWidth * ratio);
        }

        /**
         * 实际绘制弹窗
         */
        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            switch (state) {
            case INIT: //弹出弹窗
                // 初始化几个变量
                Rect anchor = new Rect();
                this.getGlobalVisibleRect(anchor);
                anchorX = anchor.right;
                anchorY = anchor.top + (anchor.bottom - anchor.top) / 2;

                // 初始化几个矩形
                normalRect.left = anchorX - normalWidth;
                normalRect.top = anchorY - oriHeight / 2;
                normalRect.right = anchorX;
                normalRect.bottom = normalRect.top + oriHeight;

                currentRect.left = anchorX;
                currentRect.top = anchorY;
                currentRect.right = anchorX;
                currentRect.bottom = anchorY;

                currentAlpha = 0;

                // Assigned directly rather than through setState, so the listener never hears
                // INFLATE; with no break, the same frame goes on into the INFLATE case.
                this.state = State.INFLATE; //直接把当前弹窗状态置为INFLATE， 然后继续执行case下面的动画

            case INFLATE: //弹出动画（注意，上一个case没有break）
                if (state == State.INFLATE) {
                    // Example: oriWidth 90 and oriHeight 60 move left 30 px and top and bottom 10
                    // px each per frame. After three frames left is anchorX - 90 and top is
                    // normalRect.top, so EXPAND starts; the clamps stop sizes that do not divide
                    // evenly from overshooting.
                    int incrementX = oriWidth / inflateSteps;
                    int incrementY = oriHeight / inflateSteps;
                    int deltaA = ALPHA / inflateSteps; //渐变渐逝
                    currentRect.left -= incrementX;
                    currentRect.top -= incrementY / 2;
                    currentRect.right = anchorX;
                    currentRect.bottom += incrementY / 2;
                    currentAlpha += deltaA;
                    if (currentAlpha > ALPHA) {
                        currentAlpha = ALPHA;
                    }

                    if (currentRect.left < anchorX - oriWidth) {
                        currentRect.left = anchorX - oriWidth;
                    }
                    if (currentRect.top < normalRect.top) {
                        currentRect.top = normalRect.top;
                    }
                    if (currentRect.bottom > normalRect.bottom) {
                        currentRect.bottom = normalRect.bottom;
                    }

                    drawBubble(canvas, currentRect, currentAlpha);

                    if (currentRect.left == anchorX - oriWidth && currentRect.top == anchorY - oriHeight / 2) {
                        setState(State.EXPAND);
                    }
                }
                scheduleNextFrame(); //下一帧
                break;

            case EXPAND: //伴随滚动出现，弹窗向不感兴趣展开（宽度展开）
                if (state == State.EXPAND) {
                    // Example: expandWidth 210 and oriWidth 90 give 20 px per frame, so left moves
                    // from anchorX - 90 to anchorX - 210 in six frames. The clamp then holds it
                    // there and REBOUND begins.
                    int incrementX = (expandWidth - oriWidth) / expandSteps;
                    currentRect.left -= incrementX;
                    currentRect.right = anchorX;
                    currentRect.top = normalRect.top;
                    currentRect.bottom = normalRect.bottom;

                    if (currentRect.left <= anchorX - expandWidth) {
                        currentRect.left = anchorX - expandWidth;
                        setState(State.REBOUND);
                    }

                    // The widening phases draw the nine-patch image, so the stretched bubble keeps
                    // its edges; its alpha is never changed.
                    drawNinePatch(canvas, currentRect);
                }
                scheduleNextFrame(); //下一帧
                break;

            case REBOUND: //伴随滚动出现，弹窗向不感兴趣展开（宽度展开）+回弹
                if (state == State.REBOUND) {
                    // Example: (210 - 200) / 2 gives 5 px per frame, moving left from anchorX -
                    // 210 back to normalRect.left in two frames, then NORMAL starts.
                    int incrementX = (expandWidth - normalWidth) / reboundSteps;
                    currentRect.left += incrementX;
                    currentRect.right = anchorX;
                    if (currentRect.left >= normalRect.left) {
                        currentRect.left = normalRect.left;
                        setState(State.NORMAL);
                    }
                    drawNinePatch(canvas, currentRect);
                }
                scheduleNextFrame(); //下一帧
                break;

            case NORMAL: //已经完全展开
                // No frame is posted here, so the loop stops and the bubble is redrawn only when
                // something else invalidates the view, as dismiss() does.
                drawNinePatch(canvas, normalRect);
                break;

            case SHRINK: //伴随滚动消失，弹窗从不感兴趣缩回（宽度收缩）
                if (state == State.SHRINK) {
                    // Example: (200 - 90) / 6 = 18 px per frame from anchorX - 200. After six
                    // frames left is anchorX - 92; the seventh frame passes anchorX - 90 and is
                    // clamped, which starts DEFLATE.
                    int incrementX = (normalWidth - oriWidth) / expandSteps;
                    currentRect.left += incrementX;
                    currentRect.right = anchorX;

                    if (currentRect.left >= anchorX - oriWidth) {
                        currentRect.left = anchorX - oriWidth;
                        setState(State.DEFLATE);
                    }
                    drawNinePatch(canvas, currentRect);
                }
                scheduleNextFrame(); //下一帧
                break;

            case DEFLATE: //宽度收缩加回弹，伴随滚动消失，消除弹窗
                if (state == State.DEFLATE) {
                    // Example: oriWidth 90 and oriHeight 60 move left 30 px right and top and
                    // bottom 10 px inward per frame while alpha drops by 85. After three frames
                    // the rectangle has zero width and height at the anchor, and DISMISS is set.
                    int incrementX = oriWidth / deflateSteps;
                    int incrementY = oriHeight / deflateSteps;

                    currentRect.left += incrementX;
                    currentRect.top += incrementY / 2;
                    currentRect.right = anchorX;
                    currentRect.bottom -= incrementY / 2;

                    int deltaAlpha = ALPHA / deflateSteps;
                    currentAlpha -= deltaAlpha;

                    if (currentRect.left > anchorX) {
                        currentRect.left = anchorX;
                    }
                    if (currentRect.top > currentRect.bottom) {
                        currentRect.top = currentRect.bottom;
                    }
                    if (currentAlpha < 0) {
                        currentAlpha = 0;
                    }

                    // setState reaches the listener synchronously, so dismissDialog runs inside
                    // this onDraw before the final frame is drawn.
                    if (currentRect.left == anchorX && currentRect.top == currentRect.bottom) {
                        setState(State.DISMISS);
                    }

                    drawBubble(canvas, currentRect, currentAlpha);
                }
                // The frame posted after DISMISS matches no case in the switch, so nothing more is
                // drawn or posted.
                scheduleNextFrame();
                break;

            }
        }

        /*
         * 画气泡
         */
        private void drawBubble(Canvas canvas, Rect rect, int alpha) {
            // Loaded on first use and kept; if loading yields null, nothing is drawn and loading
            // is tried again on the next frame.
            if (null == bubbleDrawable) {
                bubbleDrawable = ResTools.getDrawableSmart("infoflow_no_interest_bubble_background.png");
            }
            if (null != bubbleDrawable) {
                bubbleDrawable.setBounds(rect);
                bubbleDrawable.setAlpha(alpha);
                bubbleDrawable.draw(canvas);
            }
        }

        /**
         * 画9Patch气泡
         */
        private void drawNinePatch(Canvas canvas, Rect rect) {
            if (null == bubbleNinePatch) {
                bubbleNinePatch = ResTools.getDrawableSmart("infoflow_no_interest_bubble_background.9.png");
            }

            if (null != bubbleNinePatch) {
                bubbleNinePatch.setBounds(rect);
                bubbleNinePatch.draw(canvas);
            }
        }

        /*
         * 每隔一定时间画一帧（气泡展开动画）
         */
        private void scheduleNextFrame() {
            // Posts BubbleInvalidator, whose invalidate() makes onDraw run again and move the
            // current phase on by one step.
            postDelayed(invalidateTask, frameDelay);
        }
    }

    /**
     * 构造函数：完成不感兴趣弹窗的样式
     */
    public InfoflowNoInterestBubble(Context context) {
        super(context, R.style.FullHeightTransparentDialog);

        // Taps outside the dialog go through cancel(), which calls the overridden dismiss(), so
        // they play the shrink animation before the window closes.
        setCanceledOnTouchOutside(true); //点击Dialog以外其他地方，Dialog会消失

        // 定义Dialog的布局（包含背景气泡和文字）
        container = new RelativeLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        bubbleView = new BubbleView(context); //气泡
        // The view is sized expandWidth by oriHeight, so the overshoot of the expand step fits.
        int bubbleWidth = bubbleView.expandWidth;
        int bubbleHeight = (int) ResTools.getDimen(R.dimen.infoflow_no_interest_ori_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bubbleWidth, bubbleHeight);
        container.addView(bubbleView, layoutParams);

        noInterestText = new TextView(context);
        int iconSize = (int) Utilities.convertDipToPixels(context, 17);
        Drawable leftDrawable = ResTools.getDrawableSmart("infoflow_no_interest_icon_selector.xml");
        leftDrawable.setBounds(0, 0, iconSize, iconSize);
        noInterestText.setCompoundDrawablePadding((int) Utilities.convertDipToPixels(context, 1));
        noInterestText.setCompoundDrawables(leftDrawable, null, null, null); //不感兴趣按钮的icon和文字
        noInterestText.setGravity(Gravity.CENTER_VERTICAL);
        noInterestText.setText(ResTools.getUCString(R.string.infoflow_no_interest_text));
        noInterestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResTools.getDimen(R.dimen.infoflow_no_interest_text_size));

        int pressed = android.R.attr.state_pressed;
        // The pressed set comes before the empty default because a ColorStateList uses the first
        // matching entry; in the reverse order the default would match every state.
        int[][] states = new int[][] { new int[] { pressed }, new int[] {} };
        int[] colors = new int[] { ResTools.getColor("constant_white50"), ResTools.getColor("constant_white") };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        noInterestText.setTextColor(colorStateList);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, bubbleHeight);
        // The bubble view is expandWidth wide while the settled bubble is normalWidth wide, so the
        // margin adds the difference, e.g. 210 - 200 = 10 px, to the icon margin.
        textParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_no_interest_icon_left_margin)
                + bubbleView.expandWidth - bubbleView.normalWidth; //文字往右偏一点
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(noInterestText, textParams);
        container.setClickable(true);
        setContentView(container);

        bubbleView.listener = new BubbleStateListener(this); //气泡滚动期间的监听，一般是开启动画
        noInterestText.setVisibility(View.INVISIBLE); //文字和图标暂时不可见
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // When neither the window's views nor Dialog.onTouchEvent handle the event, the bubble
        // starts its dismiss animation and the event is reported as handled.
        boolean result = super.dispatchTouchEvent(event);
        if (result == false) {
            dismiss();
            result = true;
        }
        return result;
    }

    /**
     * 设置点击监听
     */
    public final void setClickListener(View.OnClickListener listener) {
        noInterestText.setOnClickListener(listener); //文字和icon图标监听
        container.setOnClickListener(listener); //气泡监听
    }

    /*
     * 设置Dialog位置和非背景的UI显示
     */
    public final void showAtAnchor(Rect anchor) {
        // With a null anchor the call does nothing and the dialog is not shown.
        if (null != anchor) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // With TOP|LEFT gravity, x is an absolute offset. Example: anchor.left 700,
            // expandWidth 210 and 4dp as 8 px give x = 498, so the bubble's right edge sits 8 px
            // past anchor.left.
            lp.x = anchor.left - bubbleView.expandWidth
                    + (int) Utilities.convertDipToPixels(AppContextHolder.getContext(), 4);
            lp.y = anchor.top - (int) ResTools.getDimen(R.dimen.infoflow_no_interest_adjust_height);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.TOP | Gravity.LEFT);
            setCanceledOnTouchOutside(true);
            show(); //显示弹窗内容
        }
    }

    /*
     * 滚动消失，弹窗也消失（消除背景的气泡等）
     */
    @Override
    public final void dismiss() {
        // Only starts the reverse animation: the listener fades the text, onDraw runs SHRINK and
        // DEFLATE, and the window closes through dismissDialog once DISMISS is reached.
        bubbleView.setState(State.SHRINK);
        bubbleView.invalidate(); //弹窗收回动画、消失动画
    }

    public final void dismissDialog() {
        // Closes the window at once through Dialog.dismiss(); the DISMISS branch of
        // BubbleStateListener calls this after the animation.
        super.dismiss();
    }
}
