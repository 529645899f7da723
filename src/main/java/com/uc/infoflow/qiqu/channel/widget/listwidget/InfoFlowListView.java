/*
 * A feed list with a footer that shows the load state, item entry animations, theming, command
 * fan-out to child cards and a pull-to-refresh check. On each layout, onLayout compares the ids at
 * firstAnimatedPosition and the position after it with those of the previous layout. When new
 * items arrive, it installs a LayoutAnimationController and, if snapshotPending is set, captures
 * the old frame into a bitmap. drawChild then replaces or clips the animations of individual
 * children. dispatchDraw paints the snapshot over the children at snapshotAlpha, and an animator
 * running from 255 to 0 drives the fade. setAdapter and resetState clear the tracked ids and time,
 * so the first layout after them never starts the timed animation.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.temp.ViewHelper;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.listview.HeaderFooterListView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh.Pull2RefreshChild;
import com.uc.infoflow.qiqu.channel.widget.generalcard.VideoSeparatorCard;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard;
import com.uc.util.BitmapUtils;

import java.lang.reflect.Field;

public class InfoFlowListView extends HeaderFooterListView implements com.uc.framework.core.INotify, IUiCommandProcessor, Pull2RefreshChild {
    /**
     * Vertical start offset of each row's slide, in dp. Rows start this far from their final
     * position and move to it, so -35 starts them above. resetState restores -35.
     */
    public int animOffsetDp = -35;
    public boolean animateAll;
    private String currentItemId;
    private ValueAnimator fadeAnimator;
    /**
     * Reflected AdapterView field, looked up once. dataChangedLookupFailed stops the lookup from
     * being retried after a failure.
     */
    private Field dataChangedField;
    private boolean dataChangedLookupFailed;
    /**
     * Time of the last tracked layout. A value of 0, as left by resetState, blocks the
     * scroll-and-timing animation path.
     */
    private long lastLayoutTime;
    private String lastItemId;
    public boolean layoutAnimEnabled;
    com.nostra13.universalimageloader.core.assist.PauseOnScrollListener imageLoader;
    private boolean nightMode;
    private boolean noEntryAnim;
    final IUiObserver observer;
    private String nextItemId;
    /**
     * When true, the next layout with changed data animates whatever the scroll position, ids or
     * timing. The flag is cleared once the animation is installed.
     */
    private boolean pendingAnimation;
    /**
     * Captured on detach and restored on attach, so the list state survives being re-attached.
     */
    private Parcelable savedInstanceState;
    private Paint snapshotPaint;
    Bitmap snapshotBitmap;
    /**
     * Alpha for drawing snapshotBitmap over the children. A value of 0 hides it.
     */
    int snapshotAlpha;
    public boolean touchActive;
    View spacerView;
    /**
     * Makes the next animating layout skip only the snapshot step; the layout animation is still
     * installed. If snapshotPending is also set, this flag wins and snapshotPending stays set for
     * a later layout.
     */
    public boolean skipNextUpdate;
    public boolean snapshotPending;
    /**
     * Adapter position whose item id is tracked. The default is 1, which drawChild treats as a
     * special case.
     */
    public int firstAnimatedPosition;
    public LinearLayout footerLayout;
    public State state;
    private TextView footerText;
    int pendingPosition;

    /**
     * Marker type: drawChild recognises children whose animation is of this class as animated by
     * the controller installed in onLayout. super(false) lets each child animation keep its own
     * interpolator.
     */
    final class UnsharedAnimationSet extends AnimationSet {
        public UnsharedAnimationSet() {
            super(false);
        }
    }

    public static enum State {
        IDEL,
        LOADING,
        NETWORK_ERROR,
        NO_MORE_DATA;

    }

    public InfoFlowListView(Context context, IUiObserver iuiobserver) {
        super(context);
        skipNextUpdate = false;
        snapshotPending = false;
        firstAnimatedPosition = 1;
        animOffsetDp = -35;
        snapshotPaint = new Paint();
        observer = iuiobserver;
        setCacheColorHint(0);
        if (android.os.Build.VERSION.SDK_INT >= 9)
            setOverScrollMode(2);
        setVerticalFadingEdgeEnabled(false);
        setDivider(null);
        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(0);
        footerLayout.setBackgroundColor(0);
        // Orientation 0 is horizontal and gravity 17 is CENTER, so the footer text is centred.
        footerLayout.setGravity(17);
        footerLayout.setOnClickListener(new RefreshClickListener(this));
        // The footer height is the bottom state-bar dimension plus the status-bar height, and the
        // status-bar part is added only when immersive mode is on.
        int i = Settings2.isImmersiveEnabled() ? SystemUtil.getStatusBarHeight(getContext()) : 0;
        i = (int) ResTools.getDimen(R.dimen.infoflow_bottom_statebar_height) + i;
        android.widget.AbsListView.LayoutParams layoutparams = new android.widget.AbsListView.LayoutParams(-1, i);
        footerLayout.setLayoutParams(layoutparams);
        addFooterView(footerLayout);
        footerText = new TextView(getContext());
        footerText.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_bottom_statebar_text_size));
        footerLayout.addView(footerText);
        // footerText must already exist here, because both onThemeChanged and setState write to
        // it.
        onThemeChanged();
        setState(State.IDEL);
        setOnItemClickListener(new CardClickListener(this));
        layoutAnimEnabled = false;
        resetState();
        ViewHelper.setLayoutDirection(this, 0);
        setSelector(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));
        setRecyclerListener(new CardRecyclerListener(this));
        // Universal Image Loader's listener that pauses loading during scroll and fling (both
        // flags true). It is only stored in a field here.
        imageLoader = new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        // Registers for MESSAGE_07, which notify handles.
        NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_07);
    }

    /**
     * Reverses the drawing order. With 3 children, drawing index 0 draws child 2 and index 2 draws
     * child 0, so upper rows paint over the rows below them during the slide.
     */
    protected int getChildDrawingOrder(int childCount, int drawingIndex) {
        if (childCount > 0) {
            return childCount - 1 - drawingIndex;
        } else {
            return super.getChildDrawingOrder(childCount, drawingIndex);
        }
    }

    // Sets up the entry animation for newly loaded items at the top of the list.
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs only on Lollipop and later, and only when animation is enabled or forced.
        if ((layoutAnimEnabled || pendingAnimation) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String nextId;
            String firstId;
            if (getAdapter() != null) {
                int position = firstAnimatedPosition;
                int count = getAdapter().getCount();
                // Returning early here leaves lastItemId, nextItemId and lastLayoutTime untouched,
                // so the next layout still compares against the last tracked one.
                if (count <= position || !(getAdapter().getItem(position) instanceof BaseChannelArticle)) {
                    super.onLayout(changed, left, top, right, bottom);
                    return;
                }
                currentItemId = ((BaseChannelArticle) getAdapter().getItem(position)).getId();
                firstId = currentItemId;
                if (TextUtils.isEmpty(currentItemId)) {
                    super.onLayout(changed, left, top, right, bottom);
                    return;
                }
                // nextId is the trigger for a change. For example, if the previous layout saw "a"
                // at firstAnimatedPosition + 1 and items inserted at the top now put "b" there,
                // the ids differ.
                int nextPosition = position + 1;
                if (count > nextPosition) {
                    Object item = getAdapter().getItem(nextPosition);
                    if (item instanceof BaseChannelArticle) {
                        nextId = ((BaseChannelArticle) item).getId();
                    } else {
                        nextId = null;
                    }
                } else {
                    nextId = null;
                }
            } else {
                nextId = null;
                firstId = null;
            }
            // Animates only when the adapter's data-changed flag is set, and then either
            // pendingAnimation is set, or the list is shown, scrolled to the row just above
            // firstAnimatedPosition (or animateAll), the following item's id differs from the
            // last layout, and over 100 ms have passed since it. lastLayoutTime 0 after resetState
            // blocks that path.
            if (((isShown() && (getFirstVisiblePosition() == firstAnimatedPosition - 1 || animateAll) && ((nextId != null && !nextId.equals(nextItemId)) || pendingAnimation) && lastLayoutTime != 0L && System.currentTimeMillis() - lastLayoutTime > 100L) || pendingAnimation) && isDataChanged()) {
                if (skipNextUpdate) {
                    skipNextUpdate = false;
                } else if (snapshotPending) {
                    // Takes a snapshot of the current, not yet re-laid-out children before
                    // super.onLayout moves them. A full-view ARGB_8888 bitmap is used, and no
                    // snapshot is drawn if creating it returns null.
                    snapshotPending = false;
                    recycleSnapshot();
                    if (snapshotBitmap == null)
                        snapshotBitmap = BitmapUtils.createBitmap(getWidth(), getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                    if (snapshotBitmap != null)
                        super.dispatchDraw(new Canvas(snapshotBitmap));
                    // The animator is reused. Cancelling it and removing its listeners leaves
                    // exactly one update listener and one end listener for each run, going from
                    // 255 to 0 over 300 ms.
                    if (fadeAnimator == null) {
                        fadeAnimator = ValueAnimator.ofInt(new int[] {
                                255, 0
                        });
                        fadeAnimator.setDuration(300L);
                        fadeAnimator.setInterpolator(new DecelerateInterpolator());
                    } else {
                        fadeAnimator.cancel();
                        fadeAnimator.removeAllUpdateListeners();
                        fadeAnimator.removeAllListeners();
                    }
                    fadeAnimator.addUpdateListener(new HeightAnimatorListener(this));
                    fadeAnimator.addListener(new CollapseAnimatorListener(this));
                    fadeAnimator.start();
                }
                // True when a different item now sits at firstAnimatedPosition. animateAll forces
                // it to false.
                boolean firstChanged = !animateAll && currentItemId != null && !currentItemId.equals(lastItemId);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.2F, 1.0F);
                alphaAnimation.setDuration(350L);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());
                int offset = (int) Utilities.convertDipToPixels(getContext(), animOffsetDp);
                // Type 2 is RELATIVE_TO_PARENT and type 0 is ABSOLUTE. x stays 0 and y moves from
                // offset pixels to 0; for example, -35 dp at density 2 gives -70 px.
                TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 0, offset, 0, 0.0F);
                translateAnimation.setDuration(380L);
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                UnsharedAnimationSet animationSet = new UnsharedAnimationSet();
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);
                LayoutAnimationController layoutController = new LayoutAnimationController(animationSet);
                // Order 0 is ORDER_NORMAL, top child first. Each child starts 0.04 of the
                // animation's duration after the previous one.
                layoutController.setOrder(0);
                layoutController.setDelay(0.04F);
                setLayoutAnimation(layoutController);
                // drawChild reads this flag: if the first item did not change, the top rows get no
                // animation at all.
                noEntryAnim = firstChanged ^ true;
                pendingAnimation = false;
            }
            // These values are updated on every layout in this branch, even when nothing animates,
            // so the next comparison is always against the latest layout.
            lastItemId = firstId;
            nextItemId = nextId;
            lastLayoutTime = System.currentTimeMillis();
        }
        super.onLayout(changed, left, top, right, bottom);
        return;
    }

    /**
     * The snapshot is drawn after the children, so the old frame covers the new rows and fades
     * away as snapshotAlpha falls.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (snapshotAlpha != 0 && snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
            snapshotPaint.setAlpha(snapshotAlpha);
            canvas.drawBitmap(snapshotBitmap, 0.0F, 0.0F, snapshotPaint);
        }
    }

    /**
     * Nulls the field after recycling, so onLayout creates a fresh bitmap and dispatchDraw skips
     * drawing.
     */
    final void recycleSnapshot() {
        if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }
    }

    protected boolean drawChild(Canvas canvas, View view, long drawingTime) {
        int topRow;
        // Top rows are the children at index 0 to firstAnimatedPosition (default case only) or
        // immersion cards at or above it. They get no animation, or a plain fade held invisible
        // for 70 ms by fillBefore instead of the slide.
        if (getLayoutAnimation() != null && (view.getAnimation() instanceof UnsharedAnimationSet) && ((!animateAll && firstAnimatedPosition == 1 && indexOfChild(view) <= firstAnimatedPosition) || ((view instanceof ImmersionCard) && ((ImmersionCard) view).currentPosition + 1 <= firstAnimatedPosition))) {
            // The index test uses child indices, not adapter positions, so it only matches the top
            // rows while the list is scrolled to the start.
            topRow = 1;
        } else {
            topRow = 0;
        }
        if (topRow != 0) {
            if (noEntryAnim) {
                view.setAnimation(null);
            } else {
                AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
                // This gives 350 ms, the same length as the alpha part of the slide animation.
                long duration = Math.round(350F);
                fadeIn.setStartOffset(70L);
                fadeIn.setDuration(duration);
                // fillBefore applies the starting alpha of 0 during the 70 ms start offset, so the
                // row stays invisible until its fade begins.
                fadeIn.setFillBefore(true);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                view.setAnimation(fadeIn);
            }
        }
        // Clip the child while its layout animation is still running.
        boolean clip;
        // Clipping the row to its own final bounds makes its content appear from its top edge
        // instead of overlapping the row above. In the default case only child index 2 is clipped.
        if (topRow == 0 && getLayoutAnimation() != null && (view.getAnimation() instanceof UnsharedAnimationSet) && !view.getAnimation().hasEnded()) {
            if (firstAnimatedPosition == 1 && !animateAll) {
                clip = indexOfChild(view) == firstAnimatedPosition + 1;
            } else {
                clip = isPrecedingAnimated(view);
            }
        } else {
            clip = false;
        }
        if (clip) {
            canvas.save();
            canvas.clipRect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        boolean result = super.drawChild(canvas, view, drawingTime);
        if (clip)
            canvas.restore();
        return result;
    }

    /**
     * Skips back over VideoSeparatorCard children. Returns true only if the nearest other
     * predecessor is an ImmersionCard at or above firstAnimatedPosition, and false when there is
     * none.
     */
    private boolean isPrecedingAnimated(View view) {
        View previous;
        boolean animated;
        do {
            int index = indexOfChild(view) - 1;
            if (index < 0)
                return false;
            previous = getChildAt(index);
            if (!(previous instanceof VideoSeparatorCard))
                break;
            // Separator cards are stepped over, so a card after one or more separators is judged
            // by the card above them.
            view = previous;
        } while (true);
        animated = true;
        if (getLayoutAnimation() == null || !(previous instanceof ImmersionCard) || ((ImmersionCard) previous).currentPosition + 1 > firstAnimatedPosition)
            animated = false;
        return animated;
    }

    // Reads AdapterView's private data-changed flag through reflection.
    private boolean isDataChanged() {
        boolean flag = false;
        // If the field cannot be found, this method always returns false and no entry animation is
        // installed.
        if (dataChangedField == null && !dataChangedLookupFailed) {
            try {
                dataChangedField = AdapterView.class.getDeclaredField("mDataChanged");
                dataChangedField.setAccessible(true);
            } catch (NoSuchFieldException nosuchfieldexception) {
                ExceptionHandler.processHarmlessException(nosuchfieldexception);
                dataChangedLookupFailed = true;
            } catch (Exception exception) {
                dataChangedLookupFailed = true;
                ExceptionHandler.processHarmlessException(exception);
            }
        }
        try {
            if (dataChangedField != null) {
                flag = dataChangedField.getBoolean(this);
            }
        } catch (Exception exception1) {
            ExceptionHandler.processHarmlessException(exception1);
        }
        return flag;
    }

    public void setAdapter(ListAdapter listadapter) {
        super.setAdapter(listadapter);
        // Clears tracking from the previous adapter, so its ids cannot trigger an animation for
        // the new data.
        resetState();
    }

    /**
     * pendingAnimation, skipNextUpdate and snapshotPending are left as they are.
     */
    public final void resetState() {
        lastLayoutTime = 0L;
        lastItemId = null;
        nextItemId = null;
        firstAnimatedPosition = 1;
        animOffsetDp = -35;
        animateAll = false;
    }

    public void setOnScrollListener(android.widget.AbsListView.OnScrollListener onscrolllistener) {
        // Every listener, null included, is wrapped together with this list before it reaches
        // AbsListView.
        super.setOnScrollListener(new ScrollListenerProxy(this, onscrolllistener));
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            default:
                break;
                
            // 0 is ACTION_DOWN. Each new touch clears touchActive before the event is handled.
            case 0:
                touchActive = false;
                break;
        }
        return super.onTouchEvent(motionevent);
    }

    public final void setHeaderView(View view) {
        removeHeaderView(view);
        addHeaderView(view);
    }

    public final void removeFooter() {
        if (footerLayout != null)
            removeFooterView(footerLayout);
    }

    protected void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        i = getMeasuredWidth();
        j = getTopStateBarHeight();
        // Adds getTopStateBarHeight() to the measured height, which currently adds 0.
        setMeasuredDimension(i, getMeasuredHeight() + j);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restoring after re-attaching brings back the state captured in onDetachedFromWindow.
        requestLayout();
        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
    }

    protected void onDetachedFromWindow() {
        savedInstanceState = onSaveInstanceState();
        super.onDetachedFromWindow();
        // Resumes the shared image loader, so a pause started while scrolling does not outlast
        // this list.
        ImageLoader.getInstance().resume();
    }

    // Both margins are read, but no extra height is added.
    public static int getTopStateBarHeight() {
        ResTools.getDimen(R.dimen.infoflow_top_statebar_bottom_margin);
        ResTools.getDimen(R.dimen.infoflow_top_statebar_top_margin);
        return 0;
    }

    /**
     * Called when the list switches to its logged-out content; lists with such content extend it.
     */
    public void onUnloginMode() {
    }

    /**
     * Called when the list switches back to its logged-in content.
     */
    public void onLoginMode() {
    }

    /**
     * From LOADING or NO_MORE_DATA this does nothing. From IDEL or NETWORK_ERROR it goes through
     * setState, which requests data.
     */
    public final void loadMore() {
        switch (state) {
            case IDEL:
            case NETWORK_ERROR:
                setState(State.LOADING);
                break;
            default:
                break;
        }
    }

    /**
     * Ignored for null, for the current state, once NO_MORE_DATA has been reached (which is
     * therefore final), and while the footer has no parent. In any of these cases the field and
     * the text stay unchanged.
     */
    public final void setState(State state1) {
        if (state1 != null && state != state1 && state != State.NO_MORE_DATA && footerLayout.getParent() != null) {
            state = state1;
            switch (state) {
                case IDEL:
                    footerText.setText(ResTools.getUCString(R.string.infoflow_load_more));
                    return;

                case NETWORK_ERROR:
                    footerText.setText(ResTools.getUCString(R.string.infoflow_network_error));
                    return;

                case LOADING:
                    footerText.setText(ResTools.getUCString(R.string.infoflow_loading));
                    // Asks the observer for more items with action 23, flagged as neither a
                    // refresh nor automatic. The params are recycled after the call returns.
                    com.uc.infoflow.qiqu.base.params.ActionParams actionparams1 = ActionParams.obtain();
                    actionparams1.put(ParamKeys.IS_REFRESH, false);
                    actionparams1.put(ParamKeys.IS_AUTO, false);
                    observer.handleAction(23, actionparams1, null);
                    actionparams1.recycle();
                    return;

                case NO_MORE_DATA:
                    footerText.setText(ResTools.getUCString(R.string.infoflow_load_no_data));
                    return;

                default:
                    return;
            }
        }
    }

    /**
     * Theme choice follows nightMode, which starts false, so the constructor call applies the day
     * colours.
     */
    public void onThemeChanged() {
        if (FeatureSwitch.scrollbarThumbEnabled)
            Utilities.setScrollbarVerticalThumbDrawable(this, ResTools.getDrawableSmart("scrollbar_thumb.9.png"));
        setSelector(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));
        if (nightMode)
            applyNightTheme();
        else
            applyDayTheme();
    }

    public void applyNightTheme() {
        nightMode = true;
        setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));
        footerText.setTextColor(ResTools.getColor("constant_white50"));
        footerLayout.setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));
    }

    public void applyDayTheme() {
        nightMode = false;
        setBackgroundColor(ResTools.getColor("default_white"));
        footerText.setTextColor(ResTools.getColor("default_grayblue"));
        footerLayout.setBackgroundColor(ResTools.getColor("default_white"));
    }

    /**
     * Forwards every command to each child that implements IUiCommandProcessor and ignores their
     * results. Command 3 is also reported to the observer as action 379. The method returns true
     * in every case.
     */
    public boolean processCommand(int commandId, ActionParams actionParams, ActionParams actionParams2) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = getChildAt(index);
            if (view instanceof IUiCommandProcessor)
                ((IUiCommandProcessor) view).processCommand(commandId, actionParams, actionParams2);
        }

        if (3 == commandId && observer != null)
            observer.handleAction(379, actionParams, actionParams2);
        return true;
    }

    public void notify(com.uc.framework.core.NotificationEvent notificationevent) {
        if (notificationevent.id == NotificationIds.MESSAGE_07) {
            // Sets the scrollbar thumb again without checking FeatureSwitch, unlike
            // onThemeChanged.
            Utilities.setScrollbarVerticalThumbDrawable(this, ResTools.getDrawableSmart("scrollbar_thumb.9.png"));
        }
    }

    /**
     * A null or empty adapter is always ready. Otherwise the list must be at its first position
     * with the first child's top at 0 or below, so a top of -10 px returns false, and so does
     * having no child.
     */
    public boolean isReadyForPull() {
        boolean flag = false;
        android.widget.Adapter adapter = getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (getFirstVisiblePosition() <= 0) {
            View view = getChildAt(0);
            if (view != null) {
                flag = view.getTop() >= 0;
            }
        }
        return flag;
    }
}
