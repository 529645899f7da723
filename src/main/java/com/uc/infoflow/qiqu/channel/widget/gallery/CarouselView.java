/*
 * Shows a horizontally swiped strip of image pages that wraps around without end; the centred page
 * is full size and its neighbours are shrunk and faded. setImageUrls creates the ImageView
 * children (twice as many for three URLs or fewer) and starts one load per URL.
 * CarouselImageListener fills the children, and CarouselLayoutRunnable positions them. On release
 * the view animates one page forward or back, or snaps back, shifting currentPosition first.
 * CarouselScrollEndRunnable then requests a layout that resets the scroll to 0 and re-places five
 * pages around the new position.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CarouselView extends ViewGroup {
    /**
     * Shared by all instances; it carries the scroll-end runnables.
     */
    private static Handler handler = new Handler();
    private static ColorFilter dimFilter = new LightingColorFilter(-7829368, 0x00000000);
    /**
     * Static and public, so every instance writes the same device-width value in onLayout.
     */
    public static int mWidth;
    private int mHeight;
    /**
     * Set to 1 only by onInterceptTouchEvent, once a move passes touchSlop.
     */
    private int isDragging = 0; // 1 = TRUE, 0 = FALSE
    private int touchSlop;
    private Scroller scroller;
    private int[] visibleIndices; // The child indices that are currently
                                  // displayed on screen
    private IUiObserver uiObserver;
    private VelocityTracker velocityTracker;
    /**
     * 95% of the device width, so 1026 on a 1080 px screen, which leaves 27 px on each side for
     * the neighbouring pages.
     */
    private int pageWidth = (int) (HardwareUtil.getDeviceWidth() * 0.95);
    private float lastTouchX; // to record the x coordinate for touch events
    /**
     * Sum of move deltas since the last release or cancel; it drives the drag scaling in
     * updateItemScales.
     */
    private float dragOffset;
    /**
     * Child index of the centred page, kept in 0..childTotal-1 by shiftIndex and onLayout.
     */
    private int currentPosition;
    int childTotal;
    /**
     * True only after a doubled short list has all its bitmaps; it makes index reports fold by the
     * URL count.
     */
    boolean looped = false;
    List imageUrls;
    /**
     * Set by CarouselScrollEndRunnable, so the next onLayout re-places the pages even when the
     * bounds did not change.
     */
    boolean pendingLayout;

    private com.nostra13.universalimageloader.core.DisplayImageOptions optionsStandard;
    private com.nostra13.universalimageloader.core.DisplayImageOptions optionsAlternate;

    /**
     * Written from image callbacks keyed by child index, then read and cleared in
     * CarouselImageListener.
     */
    Map bitmapCache = new ConcurrentHashMap();
    int loadedCount = 0;

    /**
     * An empty list is ignored. Three or fewer URLs get doubled children, so 2 URLs make 4 pages,
     * and the second pair shows the same images once all have loaded. Children are rebuilt only
     * when that count changes.
     */
    public void setImageUrls(List list) {
        if (list.size() > 0) {
            imageUrls = list;

            int num = 0;
            if (imageUrls.size() <= 3) {
                num = 2 * imageUrls.size();
            } else {
                num = imageUrls.size();
            }
            if (getChildCount() != num) {
                if (getChildCount() > 0) {
                    removeAllViews();
                }
                int w = (int) (HardwareUtil.getDeviceWidth() * 0.95);
                int h = w / 2;

                for (int i = 0; i < num; i++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addView(imageView, w, h);
                }
                loadedCount = 0;
            }

            // Loads start only when no bitmap has been counted yet; a rebuild guarantees this by
            // resetting loadedCount.
            if (loadedCount == 0) {
                com.nostra13.universalimageloader.core.assist.ImageSize size = new com.nostra13.universalimageloader.core.assist.ImageSize(HardwareUtil.getDeviceWidth(), HardwareUtil.getDeviceWidth() / 2);
                // Low-quality mode uses the options that pass DENY_NETWORK to the downloader.
                com.nostra13.universalimageloader.core.DisplayImageOptions options = InfoFlowImageLoader.getInstance().lowQualityEnabled ? optionsAlternate
                        : optionsStandard;
                looped = false;
                for (int i = 0; i < imageUrls.size(); i++) {
                    // Each listener carries its URL index, so bitmap i lands on child i.
                    InfoFlowImageLoader.getInstance().display((String) imageUrls.get(i), size, options,
                            new CarouselImageListener(this, i), 1);
                }
            }

            // The runnable re-reads childTotal before laying out, so the new child count is used.
            ThreadManager.post(2, new CarouselLayoutRunnable(this));
        }
    }

    public CarouselView(Context context, IUiObserver iUiObserver) {
        super(context);
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder standardBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565);
        standardBuilder.cacheInMemory(true);
        standardBuilder.cacheOnDisc(true);
        optionsStandard = standardBuilder.build();
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder alternateBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565);
        alternateBuilder.cacheInMemory(true);
        alternateBuilder.cacheOnDisc(true);
        alternateBuilder.extraForDownloader(com.nostra13.universalimageloader.core.download.NetworkDeniableImageDownloader.DENY_NETWORK);
        optionsAlternate = alternateBuilder.build();
        this.uiObserver = iUiObserver;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Re-places the pages on a real bounds change, or when a finished scroll asked for it.
        if (changed || pendingLayout) {
            childTotal = getChildCount();

            mWidth = HardwareUtil.getDeviceWidth();
            mHeight = mWidth / 2;
            pageWidth = (int) (mWidth * 0.95);

            if (childTotal > 0 && currentPosition >= childTotal) {
                currentPosition %= childTotal;
            }

            if (currentPosition >= 0 && currentPosition < childTotal) {
                // The scroll offset returns to 0 because the pages are re-placed around the
                // already-shifted currentPosition. The page just scrolled into view therefore
                // lands in the centre without a visible jump.
                scroller.abortAnimation();
                setScrollX(0);

                layoutItems();

            }

            pendingLayout = false;
        }
    }

    /**
     * Requires childTotal > 0. Five slots cover currentPosition-2 to +2, starting two pages left
     * of a centred page. With width 1080 and page 1026 this gives -2052 + 27 = -2025, so slot 2
     * spans 27..1053, inset 5 px on each side to leave gaps.
     */
    final void layoutItems() {
        int leftMarginOffset = -2 * pageWidth + (mWidth - pageWidth) / 2;

        visibleIndices = new int[5];
        for (int i = 0; i < 5; i++) {
            visibleIndices[i] = wrapIndex(i + 1);
        }

        for (int i = 0; i < 5; i++) {
            ImageView view = (ImageView) getChildAt(visibleIndices[i]);
            view.layout(leftMarginOffset + 5, 0, leftMarginOffset + pageWidth - 5, mHeight);
            view.invalidate();

            leftMarginOffset += pageWidth;
        }

        updateItemScales(false);
        onThemeChanged();
    }

    /**
     * Touches during an animation are consumed but ignored.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!scroller.isFinished()) {
            return true;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);

        int action = motionEvent.getAction();
        float curX = motionEvent.getX();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = curX;
            break;

        case MotionEvent.ACTION_MOVE:
            // Moving the finger left gives a positive delta, which scrolls toward the next page.
            int deltaX = (int) (lastTouchX - curX);
            lastTouchX = curX;
            scrollBy(deltaX, 0);

            dragOffset += deltaX;
            updateItemScales(true);
            break;

        case MotionEvent.ACTION_UP:
            dragOffset = 0;
            velocityTracker.computeCurrentVelocity(1000);
            int velocity = (int) (velocityTracker.getXVelocity());
            boolean shouldScrollToNext = false;
            // A fling over 600 px/s or a drag past half a page decides the move, and next is
            // checked first. For example, scrollX 600 with page 1026 passes 513 and moves forward.
            if (velocity < -600 || getScrollX() > pageWidth / 2) {
                shouldScrollToNext = true;
            }
            boolean shouldScrollToPrevious = false;
            if (velocity > 600 || getScrollX() < -pageWidth / 2) {
                shouldScrollToPrevious = true;
            }
            if (shouldScrollToNext) {
                scrollNext(false);
                uiObserver.handleAction(541, null, null);
            } else if (shouldScrollToPrevious) {
                if (scroller.isFinished()) {
                    // Ends the scroll at exactly -pageWidth, wherever the drag left it.
                    int targetScrollDistance = -pageWidth - getScrollX();
                    shiftIndex(1);
                    animateScroll(getScrollX(), targetScrollDistance, 1);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportHomeSlide(28, 0, 1, getReportIndex());
                    uiObserver.handleAction(539, null, null);
                }
                uiObserver.handleAction(541, null, null);
            } else if (scroller.isFinished()) {
                // Neither threshold was met, so the page snaps back with type 2, which keeps the
                // position.
                animateScroll(getScrollX(), -getScrollX(), 2);
            }
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            dragOffset = 0;
            // Snaps back to 0 without changing the position.
            animateScroll(getScrollX(), -getScrollX(), 2);
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;

        }
        return true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Once dragging, every move is intercepted straight away. Otherwise DOWN records the x,
        // MOVE starts a drag beyond touchSlop, and any other action clears the flag.
        if ((action != MotionEvent.ACTION_MOVE) || (isDragging == 0)) {
            float curX = motionEvent.getX();
            switch (action) {
            case MotionEvent.ACTION_MOVE:
                if ((int) Math.abs(lastTouchX - curX) > touchSlop) {
                    isDragging = 1; // TRUE
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastTouchX = curX;
                // fall through

            default:
                isDragging = 0; // FALSE
            }

            return (isDragging != 0); // intercept once the move exceeds the
                                      // touch slop
        }

        return true;
    }

    @Override
    public final void computeScroll() {
        // Each animation step also refreshes the page scales.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            updateItemScales(false);
            postInvalidate();
        }
    }

    /**
     * Advances only when no animation is running. currentPosition moves before the scroll, so the
     * report uses the new page; isAuto is reported as 1.
     */
    public final void scrollNext(boolean isAuto) {
        if (scroller.isFinished()) {
            int targetScrollDistance = pageWidth - getScrollX();
            shiftIndex(0);
            animateScroll(getScrollX(), targetScrollDistance, 0);
            WaStatTracker.getInstance();
            WaStatTracker.reportHomeSlide(29, isAuto ? 1 : 0, 2, getReportIndex());
            uiObserver.handleAction(539, null, null);
        }
    }

    /**
     * One-based index; when looped it folds by the URL count, so with 3 URLs position 4 reports 2.
     */
    private int getReportIndex() {
        int index = currentPosition + 1;
        if (looped && imageUrls.size() > 0) {
            index = currentPosition % imageUrls.size() + 1;
        }

        return index;
    }

    /**
     * scrollX is the distance, not the end point. The duration is 700 ms per page, so half of 1026
     * px takes 350 ms, and the end runnable fires after the same delay.
     */
    private void animateScroll(int start, int scrollX, int type) {
        int duration = (int) (700.0f / pageWidth * Math.abs(scrollX));
        scroller.startScroll(start, 0, scrollX, 0, duration);
        invalidate();
        handler.postDelayed(new CarouselScrollEndRunnable(this, type), duration);
    }

    /**
     * Offsets 1..5 map to currentPosition-2..+2 and wrap. For example, position 0 of 6 with offset
     * 1 gives -2, which wraps to 4.
     */
    private int wrapIndex(int offset) {
        int index = currentPosition + offset - 3;

        while (index < 0) {
            index += childTotal;
        }

        while (index > childTotal - 1) {
            index -= childTotal;
        }

        return index;
    }

    /**
     * At rest (not dragging, offset under 1% of a page) the centre page is full height and opaque,
     * while the others are at 90% height and 0.8 alpha. While dragging, each slot's case tests
     * whether dragOffset has reached it, with t the drag as a fraction of a page, capped at 1. The
     * centre page then shrinks to 1 - 0.14t, and a reached neighbour grows to 0.9 + 0.1t in both
     * scale and alpha. For example, t = 0.5 gives 0.93 and 0.95.
     */
    private void updateItemScales(boolean isDragging) {
        if (visibleIndices != null) {
            int screenWidth = HardwareUtil.getDeviceWidth();
            int viewCount = visibleIndices.length;
            for (int i = 0; i < viewCount; i++) {
                if (visibleIndices[i] < getChildCount()
                        && (getChildAt(visibleIndices[i]) instanceof ImageView)) {
                    ImageView view = (ImageView) getChildAt(visibleIndices[i]);
                    float interpolatedTime = Math.abs(dragOffset / pageWidth);
                    interpolatedTime = Math.min(interpolatedTime, 1);

                    if (!isDragging && interpolatedTime < 0.01) {
                        if (visibleIndices[i] == currentPosition) {
                            if (view.getWidth() != 0) {
                                view.setScaleY(mHeight / view.getHeight());
                            }

                            view.setAlpha(1);
                        } else {
                            if (view.getHeight() != 0) {
                                view.setScaleY(mHeight * 0.9f / view.getHeight());
                            }

                            view.setAlpha(0.8f);
                        }
                    }

                    boolean currItem = false;

                    if (!isDragging || (interpolatedTime <= 0.01)) {
                        continue;
                    }

                    switch (i) {
                    case 0:
                        currItem = dragOffset < (screenWidth - pageWidth) / 2 - mWidth;
                        break;

                    case 1:
                        currItem = dragOffset > (screenWidth - pageWidth) / 2 ? false : true;
                        break;

                    case 2:
                        currItem = ((dragOffset > screenWidth / 2 + pageWidth / 2) || (dragOffset < -screenWidth
                                / 2 - pageWidth / 2)) ? false : true;
                        break;

                    case 3:
                        currItem = dragOffset < -(screenWidth - pageWidth) / 2 ? false : true;
                        break;

                    case 4:
                        currItem = dragOffset > mWidth - (screenWidth - pageWidth) / 2;
                        break;
                    }

                    if (currItem) {
                        if (visibleIndices[i] == currentPosition) {
                            view.setScaleY(1.0f - 0.14f * interpolatedTime);
                        } else {
                            float scale = 0.9f + 0.1f * interpolatedTime;
                            view.setScaleY(scale);
                            view.setAlpha(scale);
                        }
                    }
                }
            }
        }
    }

    /**
     * Direction 0 steps forward and 1 steps back, wrapping at both ends, so 5 of 6 forward becomes
     * 0. The final modulo also folds a stale value after childTotal shrinks.
     */
    private void shiftIndex(int direction) {
        if (direction == 0 && ++currentPosition >= childTotal) {
            currentPosition = 0;
        } else if (direction == 1 && --currentPosition < 0) {
            currentPosition = childTotal - 1;
        }

        if (childTotal != 0) {
            currentPosition %= childTotal;
        }
    }

    /**
     * When looped, folds by half the children, which equals the URL count, so position 4 of 6
     * gives 1.
     */
    public final int getCurrentIndex() {
        int index = currentPosition;
        if (looped && childTotal != 0) {
            index = currentPosition % (childTotal / 2);
        }
        return index;
    }

    /**
     * Theme type 1 puts dimFilter on every page, and other types clear it. All pages also get a
     * gray background.
     */
    public final void onThemeChanged() {
        switch (ThemeManager.getInstance().theme.themeType) {
        case 1:
            for (int j = 0; j < childTotal; j++) {
                if (getChildAt(j) instanceof ImageView) {
                    ((ImageView) getChildAt(j)).setColorFilter(dimFilter);
                }
            }
            break;
        default:
            for (int j = 0; j < childTotal; j++) {
                if (getChildAt(j) instanceof ImageView) {
                    ((ImageView) getChildAt(j)).setColorFilter(null);
                }
            }
            break;
        }

        for (int i = 0; i < childTotal; i++) {
            if (getChildAt(i) instanceof ImageView) {
                ((ImageView) getChildAt(i)).setBackgroundColor(ResTools
                        .getColor("default_gray50"));
            }
        }
    }
}
