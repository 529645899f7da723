/*
 * Draws a horizontally scrollable board of circular interest tags in three rows and lets the user
 * toggle them by tapping. The chosen tags go into a static list shared by all instances. The first
 * sized layout builds every item from the InterestConstants tables and restores any selection
 * already in that list; later layouts only recompute spacing. Drawing makes three passes (inactive
 * markers, active markers, then items), so coloured marker circles peek out behind each item, with
 * offsets clamped to follow the scroll by at most maxOffsetDelta. Touch handling hit-tests in
 * scrolled coordinates, shrinks the pressed circle and on release flips its selection with an
 * animation; every event that is not swallowed is also passed to the superclass, whose scroll
 * hooks this class implements.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class SelectionView extends ScrollableViewGroup {
    // Tag that is always kept in the selection and never reported
    private static final String HEADER_TAG = "\u5934\u6761";

    /**
     * Static, so the selection outlives any single view and is shared by every instance;
     * animateSelect re-appends tags, so the list is ordered by latest selection.
     */
    private static ArrayList selectedTags = new ArrayList();
    /**
     * While true, the first layout marks the row 2 item carrying the header tag as selected;
     * clearFirstRun turns it off.
     */
    static boolean firstRun = true;

    // Scroll position tracking
    public int scrollX;
    // Spacing configuration (in pixels)
    private int itemGap;          // horizontal gap between items in the same row
    private int rowGap;           // vertical gap between rows
    private int row1Top;           // y position of the first row
    private int row1Left;         // left margin for row 1
    private int row2Left;         // left margin for row 2
    private int row3Left;         // left margin for row 3
    private int itemSize;         // diameter of each circular item
    // Scaling and alpha for drawing
    public float itemScale;       // scale applied to every item circle
    public ValueAnimator animator; // touch events are swallowed while this runs
    /**
     * Main-looper handler that receives the delayed offset messages: what 1 from scrollTo and what
     * 2 from postInactiveMarkerUpdate.
     */
    Handler handler;
    /**
     * Optional; when set, setScrollOffset reports scroll progress to it.
     */
    Callback scrollCallback;
    public int alpha;             // alpha applied to all circles and labels
    private int contentWidth;     // total width of scrollable content
    private int scrollOffset;     // current scroll offset
    int row1Offset;               // trailing offset of the active markers
    int row2Offset;               // trailing offset of the inactive markers
    private int maxOffsetDelta;   // maximum distance a marker offset may trail behind
    private int downX;           // x position of touch down event
    private int downY;            // y position of touch down event

    // Item collections for each row
    private ArrayList row1Items = new ArrayList();
    private ArrayList row2Items = new ArrayList();
    private ArrayList row3Items = new ArrayList();
    private ArrayList tagList = new ArrayList();    // all tags except the header tag

    // Item preselected on first run
    SelectionItem headerItem;
    // Currently pressed item for the press animation
    private SelectionItem pressedItem;

    // Item size factor, reduced on small screens
    private float sizeScale;
    // Screen density for dp-to-px conversion
    private float density;

    // Hit detection rectangle
    private Rect hitRect;
    // Paint objects for drawing
    private Paint fillPaint;
    private Paint circlePaint;
    private Paint textPaint;

    /**
     * Leaves the list holding only the header tag, so items built afterwards start unselected
     * except the header item, which restoreSelection will mark selected.
     */
    public static void resetSelection() {
        if (SelectionView.selectedTags != null) {
            SelectionView.selectedTags.clear();
            SelectionView.selectedTags.add(HEADER_TAG);
        }
    }

    /**
     * Returns null when the list is empty, otherwise a new list without the header tag; that list
     * is empty if only the header tag was selected, so callers must handle both cases.
     */
    public static ArrayList getSelectedTags() {
        ArrayList filteredTags = null;
        if (SelectionView.selectedTags.size() > 0) {
            filteredTags = new ArrayList(SelectionView.selectedTags.size());
            for (Iterator iterator = SelectionView.selectedTags.iterator(); iterator.hasNext();) {
                String tag = (String) iterator.next();
                if (HEADER_TAG.equals(tag)) {
                    continue;
                }
                filteredTags.add(tag);
            }
        }
        return filteredTags;
    }

    /**
     * Maps category ids 1 to 8 to fixed ARGB fill colours for selected circles; any other id gives
     * 0.
     */
    private static int colorForCategory(int category) {
        int color = 0;
        switch (category) {
            case 1:
                color = -12301853;
                break;
            case 2:
                color = -14430471;
                break;
            case 3:
                color = -1747532;
                break;
            case 4:
                color = -13115020;
                break;
            case 5:
                color = -562358;
                break;
            case 6:
                color = -5449653;
                break;
            case 7:
                color = -7450962;
                break;
            case 8:
                color = -699795;
                break;
            default:
        }
        return color;
    }

    /**
     * Active markers slide 3 dp and use a per-category colour, with categories 3 and 6 sharing
     * one; radius is the slide distance, not the drawn size.
     */
    private Marker buildActiveMarker(int category) {
        int color;
        Marker marker = new Marker();
        switch (category) {
            case 1:
                color = -12998145;
                break;
            case 2:
                color = -38679;
                break;
            case 3:
            case 6:
                color = -8721941;
                break;
            case 4:
                color = -38723;
                break;
            case 5:
                color = -12932867;
                break;
            case 7:
                color = -47196;
                break;
            case 8:
                color = -10693303;
                break;
            default:
                color = 0;
        }
        marker.color = color;
        marker.radius = dpToPx(3.0f);
        return marker;
    }

    /**
     * Inactive markers slide twice as far (6 dp); several categories share a colour, and unknown
     * ids get 0.
     */
    private Marker buildInactiveMarker(int category) {
        int color;
        Marker marker = new Marker();
        switch (category) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 8:
                color = -2298016;
                break;
            case 4:
                color = -8721941;
                break;
            case 6:
                color = -51055;
                break;
            case 7:
                color = -5443744;
                break;
            default:
                color = 0;
        }
        marker.color = color;
        marker.radius = dpToPx(6.0f);
        return marker;
    }

    /**
     * Positions are in unscrolled content coordinates; every non-null tag except the header tag is
     * also appended to tagList in build order.
     */
    private SelectionItem createItem(String label, String tag, int color, int x, int y, int size) {
        SelectionItem item = new SelectionItem();
        item.label = label;
        item.tag = tag;
        item.color = color;
        item.x = x;
        item.y = y;
        item.size = size;
        if (tag != null && !HEADER_TAG.equals(tag)) {
            tagList.add(tag);
        }
        return item;
    }

    public SelectionView(Context context) {
        super(context);
        int screenWidth = HardwareUtil.getDeviceWidth();
        sizeScale = 1.0f;
        // Screens up to 320 px wide, or exactly 640 px, get circles 15% smaller; at 1080 px the
        // factor stays 1.0.
        if (screenWidth <= 320 || screenWidth == 640) {
            sizeScale = 0.85f;
        }
        // -1 marks density as not yet read; dpToPx fills it on first use, which happens a few
        // lines below.
        density = -1.0f;
        maxOffsetDelta = dpToPx(10.0f);
        scrollRange = dpToPx(100.0f);
        hitRect = new Rect();
        // Bound to the main looper, so the offset messages are handled on the UI thread.
        handler = new SelectionHandler(this, Looper.getMainLooper());
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setTextSize(dpToPx(24.0f));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reads density once and caches it, then rounds density times dp; for example, density 3 turns
     * 10 dp into 30 px.
     */
    public int dpToPx(float value) {
        if (density == -1.0f) {
            try {
                density = getContext().getResources().getDisplayMetrics().density;
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
        return Math.round(density * value);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Skips layout passes that come before the view has a size, so item geometry is never
        // derived from zero dimensions.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // All geometry is a fraction of the view size; at 1080 px wide, itemSize is 334, itemGap
        // 149, row2Left 32, and row1Left and row3Left 280.
        itemSize = (int) ((float) viewWidth * 0.31f * sizeScale);
        itemGap = (int) ((float) viewWidth * 0.138f);
        rowGap = (int) ((float) viewHeight * 0.046f);
        row1Top = (int) ((float) viewHeight * 0.017f);
        row1Left = (int) ((float) viewWidth * 0.26f);
        row2Left = (int) ((float) viewWidth * 0.03f);
        row3Left = (int) ((float) viewWidth * 0.26f);
        // Room for eleven circles, ten gaps and a row2Left margin on each side; with the numbers
        // above, 334*11 + 149*10 + 64 = 5228 px.
        contentWidth = (itemSize * 11) + (itemGap * 10) + (row2Left * 2);

        // Items are built only on the first sized layout; later passes update the spacing fields
        // and contentWidth but keep item positions and sizes as first computed.
        if (row1Items.size() == 0) {
            int size = itemSize;
            int gap = itemGap;
            int x = row1Left;
            int y = row1Top;
            int i = 0;
            // Row 1 starts at row1Left, and each next item is placed size + gap further right; the
            // category id picks the fill colour and both markers.
            while (i < InterestConstants.entertainmentNames.length) {
                String label = InterestConstants.entertainmentNames[i];
                String tag = InterestConstants.entertainmentLabels[i];
                int categoryId = InterestConstants.topicWeights[i];
                int color = SelectionView.colorForCategory(categoryId);
                SelectionItem item = createItem(label, tag, color, x, y, size);
                Marker activeMarker = buildActiveMarker(categoryId);
                Marker inactiveMarker = buildInactiveMarker(categoryId);
                item.activeMarker = activeMarker;
                item.inactiveMarker = inactiveMarker;
                // Must come after the markers are assigned, because restoreSelection writes their
                // alpha.
                restoreSelection(item);
                row1Items.add(item);
                x += size + gap;
                ++i;
            }

            size = itemSize;
            gap = itemGap;
            int rowGapVal = rowGap;
            int startX = row2Left;
            // Row 2 sits one circle plus rowGap below row 1 and starts further left, at row2Left.
            int startY = row1Top + size + rowGapVal;
            for (i = 0; i < InterestConstants.newsNames.length; ++i) {
                String label = InterestConstants.newsNames[i];
                String tag = InterestConstants.newsLabels[i];
                int categoryId = InterestConstants.newsWeights[i];
                int color = SelectionView.colorForCategory(categoryId);
                SelectionItem item = createItem(label, tag, color, startX, startY, size);
                // Only on the first run is the header-tag item preselected here; its tag is not
                // added to selectedTags by this step.
                if (firstRun && HEADER_TAG.equals(tag)) {
                    headerItem = item;
                    headerItem.selected = true;
                }
                Marker activeMarker = buildActiveMarker(categoryId);
                Marker inactiveMarker = buildInactiveMarker(categoryId);
                item.activeMarker = activeMarker;
                item.inactiveMarker = inactiveMarker;
                restoreSelection(item);
                row2Items.add(item);
                startX += size + gap;
            }

            int rowGapVal2 = rowGap;
            int row3X = row3Left;
            // Row 3 sits below row 2 by the same step and starts at row3Left.
            int row3Y = startY + size + rowGapVal2;
            for (i = 0; i < InterestConstants.topicNames.length; ++i) {
                String label = InterestConstants.topicNames[i];
                String tag = InterestConstants.topicLabels[i];
                int categoryId = InterestConstants.entertainmentWeights[i];
                int color = SelectionView.colorForCategory(categoryId);
                SelectionItem item = createItem(label, tag, color, row3X, row3Y, size);
                Marker activeMarker = buildActiveMarker(categoryId);
                Marker inactiveMarker = buildInactiveMarker(categoryId);
                item.activeMarker = activeMarker;
                item.inactiveMarker = inactiveMarker;
                restoreSelection(item);
                row3Items.add(item);
                row3X += size + gap;
            }
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // Draw secondary (inactive) markers first, then primary (active) markers, then items
        drawSecondaryMarkers(row1Items, canvas);
        drawSecondaryMarkers(row2Items, canvas);
        drawSecondaryMarkers(row3Items, canvas);
        drawPrimaryMarkers(row1Items, canvas);
        drawPrimaryMarkers(row2Items, canvas);
        drawPrimaryMarkers(row3Items, canvas);
        drawItems(row1Items, canvas);
        drawItems(row2Items, canvas);
        drawItems(row3Items, canvas);
        // Any child views of the group are drawn above the items.
        super.dispatchDraw(canvas);
    }

    /**
     * Skips items past the right edge or wholly left of -6 dp, then draws each active marker at
     * row1Offset clamped to within maxOffsetDelta of the current scroll, so the markers lag the
     * circles during fast scrolls.
     */
    private void drawPrimaryMarkers(ArrayList items, Canvas canvas) {
        int startX = -dpToPx(6.0f);
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SelectionItem item = (SelectionItem) iterator.next();
            if (item.x + scrollOffset <= getWidth() && item.x + item.size >= startX) {
                int parallaxOffset = clampScrollOffset(row1Offset);
                drawMarker(canvas, item.activeMarker, item, parallaxOffset);
            }
        }
    }

    /**
     * Uses the same culling; inactive markers follow row2Offset clamped to within maxOffsetDelta
     * of row1Offset, so they trail the active markers rather than the scroll itself.
     */
    private void drawSecondaryMarkers(ArrayList items, Canvas canvas) {
        int startX = -dpToPx(6.0f);
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SelectionItem item = (SelectionItem) iterator.next();
            if (item.x + scrollOffset <= getWidth() && item.x + item.size >= startX) {
                int parallaxOffset = clampRowOffset(row2Offset);
                drawMarker(canvas, item.inactiveMarker, item, parallaxOffset);
            }
        }
    }

    /**
     * A marker is a circle of item size behind its item, shifted right by radius*alpha plus the
     * lagging offset; for example, radius 18 px at alpha 0.5 with offset -100 moves it by -91 px.
     * Alpha 0 hides it, and its opacity comes from the view's alpha, not marker.alpha.
     */
    private void drawMarker(Canvas canvas, Marker marker, SelectionItem item, int offsetX) {
        if (marker.alpha == 0.0f) {
            return;
        }
        int halfSize = item.size / 2;
        int centerX = item.x + halfSize;
        int centerY = item.y + halfSize;
        canvas.save();
        canvas.translate(Math.round((float) marker.radius * marker.alpha) + offsetX, 0.0f);
        // Uses the item's press scale around the same center, so the marker shrinks with its
        // circle.
        if (item.scale != 1.0f) {
            canvas.scale(item.scale, item.scale, (float) centerX, (float) centerY);
        }
        fillPaint.setColor(marker.color);
        fillPaint.setAlpha(alpha);
        canvas.drawCircle((float) centerX, (float) centerY, (float) halfSize, fillPaint);
        canvas.restore();
    }

    /**
     * Translates items by scrollOffset and scales them by their press scale times the view-wide
     * itemScale; selected items use their category colour with the white text colour, unselected
     * items two fixed colours.
     */
    private void drawItems(ArrayList items, Canvas canvas) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SelectionItem item = (SelectionItem) iterator.next();
            if (item.x + scrollOffset <= getWidth() && item.x + item.size >= 0) {
                int halfSize = item.size / 2;
                int centerX = item.x + halfSize;
                int centerY = item.y + halfSize;
                canvas.save();
                canvas.translate((float) scrollOffset, 0.0f);
                float effectiveScale = item.scale * itemScale;
                if (effectiveScale != 1.0f) {
                    canvas.scale(effectiveScale, effectiveScale, (float) centerX, (float) centerY);
                }
                if (item.selected) {
                    textPaint.setColor(InterestConstants.whiteColor);
                    circlePaint.setColor(item.color);
                } else {
                    textPaint.setColor(-6710887);
                    circlePaint.setColor(-1052689);
                }
                circlePaint.setAlpha(alpha);
                textPaint.setAlpha(alpha);
                canvas.drawCircle((float) centerX, (float) centerY, (float) halfSize, circlePaint);
                float textAscent = textPaint.ascent();
                float textDescent = textPaint.descent();
                // Ascent is negative and descent positive, so half their sum moves the baseline
                // down to center the text; for example, ascent -22 and descent 6 give -8, putting
                // the baseline at centerY + 8.
                int textHalfHeight = (int) ((textAscent + textDescent) / 2.0f);
                canvas.drawText(item.label, (float) centerX, (float) (centerY - textHalfHeight), textPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (animator != null && animator.isRunning()) {
            return true;
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // No new press starts while a fling is running, though the down event still
                // reaches the superclass below.
                if (flinger == null || !flinger.running) {
                    // Rows are searched in order, and the first hit wins.
                    SelectionItem item = findItemAt(row1Items, x, y);
                    if (item == null) {
                        item = findItemAt(row2Items, x, y);
                        if (item == null) {
                            item = findItemAt(row3Items, x, y);
                        }
                    }
                    pressedItem = item;
                    if (pressedItem != null) {
                        SelectionItem pressed = pressedItem;
                        // Removes a deferred action left from an earlier release, so it does not
                        // run while the item is pressed again.
                        if (pressed.pendingAction != null) {
                            removeCallbacks(pressed.pendingAction);
                            pressed.pendingAction = null;
                        }
                        // Shrink the pressed item
                        ValueAnimator pressAnimator = ValueAnimator.ofFloat(pressed.scale, 0.9f);
                        pressAnimator.setDuration(300L);
                        pressAnimator.addUpdateListener(new SelectionFadeListener(this, pressed));
                        pressAnimator.addListener(new SelectionAnimationListener(this, pressed, pressAnimator));
                        pressAnimator.start();
                    }
                }
                // Recorded on every down, even when no item was hit, as the reference point for
                // the touch-slop check.
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both toggle the pressed item: a selected item leaves
                // selectedTags and fades out, an unselected one goes through animateSelect. The
                // toggle is ignored while the item's previous select or deselect animation is
                // still running.
                if (pressedItem != null) {
                    SelectionItem pressed = pressedItem;
                    if (pressed.selected) {
                        if (!isAnimating(pressed)) {
                            pressed.selected = false;
                            selectedTags.remove(pressed.tag);
                            ValueAnimator deselectAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            pressed.releaseAnimator = deselectAnimator;
                            deselectAnimator.setDuration(300L);
                            deselectAnimator.addUpdateListener(new SelectionFadeOutListener(this, pressed));
                            deselectAnimator.start();
                        }
                    } else {
                        animateSelect(pressed, null, 300L);
                    }
                    // Posted after the toggle attempt, whether or not the toggle happened.
                    postDeferredAction(pressedItem);
                }
                pressedItem = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving beyond touchSlop turns the gesture into a scroll: the item is released
                // through the deferred action without changing its selection.
                if (pressedItem != null && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    postDeferredAction(pressedItem);
                    pressedItem = null;
                }
                break;
            default:
                break;
        }
        // Every event not swallowed at the top, including taps handled above, is also passed to
        // the superclass.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds each item's square bounds in content coordinates and shifts them by scrollOffset to
     * compare with the touch point; for example, an item at x 280 with scrollOffset -300 is hit
     * from x -20.
     */
    private SelectionItem findItemAt(ArrayList items, int x, int y) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SelectionItem item = (SelectionItem) iterator.next();
            hitRect.set(item.x, item.y, item.x + item.size, item.y + item.size);
            hitRect.offset(scrollOffset, 0);
            if (hitRect.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sets both scroll fields together and posts message 1 carrying the new offset to the
     * main-looper handler after 10 ms; marker offsets are not changed here.
     */
    final void scrollTo(int targetX) {
        scrollX = targetX;
        scrollOffset = targetX;
        int currentOffset = scrollOffset;
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = currentOffset;
        handler.sendMessageDelayed(msg, 10L);
    }

    /**
     * Marks an item selected when its tag is already in selectedTags and shows both markers fully
     * at once, without animation; the markers must already be assigned.
     */
    private static void restoreSelection(SelectionItem item) {
        if (item != null && SelectionView.selectedTags.size() > 0 && SelectionView.selectedTags.contains(item.tag)) {
            item.selected = true;
            item.activeMarker.alpha = 1.0f;
            item.inactiveMarker.alpha = 1.0f;
        }
    }

    /**
     * Queues at most one action per item; a call while one is pending is ignored, and the action
     * runs 100 ms later on the view's queue.
     */
    private void postDeferredAction(SelectionItem item) {
        if (item != null && item.pendingAction == null) {
            SelectionRunnable runnable = new SelectionRunnable(this, item);
            item.pendingAction = runnable;
            this.postDelayed(item.pendingAction, 100L);
        }
    }

    /**
     * Select and deselect both store their animator in releaseAnimator, so this reports whether
     * either is still running.
     */
    private static boolean isAnimating(SelectionItem item) {
        return item.releaseAnimator != null && item.releaseAnimator.isRunning();
    }

    /**
     * Removing before adding keeps each tag in the list once and moves it to the end; for example,
     * [A, B] becomes [B, A] when A is selected. Does nothing while the item's previous animation
     * runs.
     */
    final void animateSelect(SelectionItem item, Interpolator interpolator, long duration) {
        if (!isAnimating(item)) {
            item.selected = true;
            selectedTags.remove(item.tag);
            selectedTags.add(item.tag);
            ValueAnimator selectAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            item.releaseAnimator = selectAnimator;
            selectAnimator.setDuration(duration);
            if (interpolator != null) {
                selectAnimator.setInterpolator(interpolator);
            }
            selectAnimator.addUpdateListener(new SelectionFadeInListener(this, item));
            selectAnimator.start();
        }
    }

    /**
     * After this call, later layouts no longer preselect the header item; the result is always
     * false.
     */
    static boolean clearFirstRun() {
        firstRun = false;
        return false;
    }

    // Scales the item back to its normal size
    static void animateSelectStatic(SelectionView view, SelectionItem item) {
        if (item != null) {
            // Starts from the current scale, so a release in the middle of the shrink animates
            // back from wherever the press left off.
            ValueAnimator releaseAnimator = ValueAnimator.ofFloat(item.scale, 1.0f);
            releaseAnimator.setDuration(300L);
            releaseAnimator.addUpdateListener(new SelectionRevealListener(view, item));
            releaseAnimator.addListener(new SelectionStartListener(view, item, releaseAnimator));
            releaseAnimator.start();
        }
    }

    /**
     * Selection started outside a tap runs longer, 800 ms, with the caller's interpolator.
     */
    static void animateSelectWithInterpolator(SelectionView view, SelectionItem item, Interpolator interpolator) {
        view.animateSelect(item, interpolator, 800L);
    }

    /**
     * Stores the active-marker offset already clamped against the current scroll, then redraws.
     */
    static void updateActiveMarkerOffset(SelectionView view, int target) {
        view.row1Offset = view.clampScrollOffset(target);
        view.invalidate();
    }

    /**
     * Defers the inactive-marker update by posting message 2 with the target after 10 ms.
     */
    static void postInactiveMarkerUpdate(SelectionView view, int target) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = target;
        view.handler.sendMessageDelayed(msg, 10L);
    }

    /**
     * Clamps against the active offset, which keeps the two marker layers at most maxOffsetDelta
     * apart.
     */
    static void updateInactiveMarkerOffset(SelectionView view, int target) {
        view.row2Offset = view.clampRowOffset(target);
        view.invalidate();
    }

    // -- setScrollOffset / scrollByDelta / getScrollOffset / getContentWidth overrides --

    @Override
    protected final void setScrollOffset(int offset) {
        this.scrollTo(offset);
        this.invalidate();
        // Reports progress as |scrollX| / (contentWidth - width), and only for negative scrollX;
        // for example, contentWidth 5228, width 1080 and scrollX -2074 give 0.5. The width check
        // keeps the divisor from being zero.
        if (scrollCallback != null && contentWidth != getWidth()) {
            float fraction = 0.0f;
            if (scrollX < 0) {
                fraction = Math.abs((float) scrollX / (contentWidth - getWidth()));
            }
            scrollCallback.onScroll(fraction);
        }
    }

    @Override
    protected final void scrollByDelta(int delta) {
        // Relative scrolls go through setScrollOffset, so the redraw and callback happen the same
        // way as for absolute ones.
        setScrollOffset(scrollX + delta);
    }

    @Override
    protected final int getScrollOffset() {
        return scrollX;
    }

    @Override
    protected final int getContentWidth() {
        return contentWidth;
    }

    /**
     * Pulls offset to within maxOffsetDelta of scrollOffset; with maxOffsetDelta 30 and
     * scrollOffset -200, offset -150 becomes -170 while offset -190 is kept.
     */
    final int clampScrollOffset(int offset) {
        int delta = scrollOffset - offset;
        if (delta > maxOffsetDelta) {
            offset = scrollOffset - maxOffsetDelta;
        } else if (delta < -maxOffsetDelta) {
            offset = scrollOffset + maxOffsetDelta;
        }
        return offset;
    }

    /**
     * Same clamp as above, measured against row1Offset instead of the scroll.
     */
    final int clampRowOffset(int offset) {
        int delta = row1Offset - offset;
        if (delta > maxOffsetDelta) {
            offset = row1Offset - maxOffsetDelta;
        } else if (delta < -maxOffsetDelta) {
            offset = row1Offset + maxOffsetDelta;
        }
        return offset;
    }

    /**
     * Receives 0 when scrollX is zero or positive, and a fraction growing with the size of a
     * negative scrollX otherwise.
     */
    interface Callback {
        void onScroll(float fraction);
    }

    /**
     * radius is the slide distance in px, not the drawn size; alpha 0 hides the marker, and 1
     * gives the full slide.
     */
    final class Marker {
        int radius;
        float alpha;
        int color;
    }

    /**
     * x and y are the top-left corner in unscrolled content coordinates and size is the circle
     * diameter; scale starts at 1 and is changed by the press animations.
     */
    final class SelectionItem {
        boolean selected;
        float scale;
        String label;
        String tag;
        int x;
        int y;
        int color;
        int size;
        Marker activeMarker;
        Marker inactiveMarker;
        /**
         * Holds whichever select or deselect animation ran last; isAnimating checks it.
         */
        Animator releaseAnimator;
        Animator selectAnimator;
        /**
         * Set by postDeferredAction and removed when the item is pressed again.
         */
        Runnable pendingAction;

        SelectionItem() {
            scale = 1.0f;
        }
    }
}
