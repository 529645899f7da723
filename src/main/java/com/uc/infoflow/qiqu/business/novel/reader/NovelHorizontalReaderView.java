/*
 * Shows novel pages with a slide-over horizontal page turn. dispatchTouchEvent turns touches into
 * drags or taps; setupPreviousPage or setupNextPage fills the two visible page views, and the
 * shared NovelHorizonAnimationHelper then moves the sliding view. When the animation ends,
 * onAnimationFinished commits chapterIndex and pageIndex and redraws. Chapter data sits in the
 * inherited chapterGroups list, which setChapters, insertChapters and appendChapters fill. getPage
 * maps a position to a page, crosses chapter edges and asks the callback for missing chapters. A
 * third page view draws the next page ahead of time so that forward turns can reuse its bitmap.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.smooth.FpsCal;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.util.Iterator;
import java.util.List;

public final class NovelHorizontalReaderView extends NovelReaderBaseView implements NovelHorizonAnimationHelper.IAnimationCallback {
    private int touchDownX;
    private int touchDownY;
    private int lastMoveX;
    private int lastMoveY;
    /**
     * Stays true from ACTION_DOWN until the horizontal move passes touchSlop; ACTION_UP treats a
     * gesture that kept it true as a tap.
     */
    private boolean noMoveYet;
    /**
     * Set on ACTION_DOWN and cleared on the first qualifying move, so the neighbouring page is set
     * up once per gesture.
     */
    private boolean pendingFirstMove;
    /**
     * 0 after setupPreviousPage and 2 after setupNextPage; the drag release and
     * onAnimationFinished read it to pick the direction.
     */
    private int pageTurnDirection;
    /**
     * Drawn above curPageView and handed to the helper as prePageHolder, so this is the view that
     * slides.
     */
    private NovelPageView slidingPageView;
    private NovelPageView curPageView;
    /**
     * Never added as a child; it only renders the page after the current one so setupNextPage can
     * take its bitmap.
     */
    private NovelPageView preloadPageView;
    NovelHorizonAnimationHelper animationHelper = new NovelHorizonAnimationHelper(this);
    /**
     * Extra distance past the left edge added to forward targets so the shadow beside the sliding
     * page also leaves the screen.
     */
    int shadowOffset = 0;
    private ImageView shadowView;
    private boolean pendingReset = false;
    private VelocityTracker velocityTracker;
    /**
     * Set when the finger leaves the touchSlop square on either axis; on ACTION_UP it stops
     * curPageView.handleTouch from being asked.
     */
    private boolean hasMoved = false;
    /**
     * Set when the first move could not prepare a neighbour page; the rest of the gesture is
     * ignored and ACTION_UP only clears it.
     */
    private boolean isSwipeConsumed = false;
    /**
     * Whether the current or last animation really turns the page rather than snapping back;
     * onAnimationFinished commits indices only when it is true.
     */
    private boolean isTurningPage;

    public NovelHorizontalReaderView(Context context, INovelReaderUICallback callback) {
        super(context, callback);
        theme = ThemeManager.getInstance().theme;
        velocityTracker = VelocityTracker.obtain();
        int windowHeight = HardwareUtil.windowHeight;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                HardwareUtil.windowWidth,
                windowHeight
        );
        // Children draw in add order, so the sliding page and then the shadow appear over the
        // current page.
        curPageView = new NovelPageView(getContext(), callback);
        addView(curPageView, lp);
        slidingPageView = new NovelPageView(getContext(), callback);
        slidingPageView.setVisibility(View.INVISIBLE);
        addView(slidingPageView, lp);
        shadowView = new ImageView(getContext());
        shadowView.setVisibility(View.INVISIBLE);
        shadowView.setBackgroundDrawable(ThemeManager.getInstance().theme.getDrawable("novel_reader_page_shadow.9.png"));
        shadowOffset = 0;
        FrameLayout.LayoutParams lpShadow = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                windowHeight
        );
        addView(shadowView, lpShadow);

        preloadPageView = new NovelPageView(getContext(), callback);

        // hand the sliding views to the animation helper and set up its animator
        NovelHorizonAnimationHelper helper = animationHelper;
        helper.prePageHolder = slidingPageView;
        helper.currentPageHolder = curPageView;
        helper.contentView = shadowView;
        // One 250 ms linear slide serves both taps and drag releases.
        helper.ANIMATION_DURATION = 250;
        helper.animator.setDuration(helper.ANIMATION_DURATION);
        helper.animator.setInterpolator(new LinearInterpolator());
        helper.animator.addUpdateListener(new HorizonAnimatorUpdateListener(helper));
        helper.animator.addListener(new HorizonAnimatorListener(helper));
    }

    /**
     * intercept starts true. Returning false on ACTION_DOWN means the framework sends the rest of
     * that gesture elsewhere. Every event goes into velocityTracker so the release speed can be
     * read on ACTION_UP.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean intercept = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                lastMoveX = touchDownX;
                lastMoveY = touchDownY;
                noMoveYet = true;
                pendingFirstMove = true;
                // In state 3 the down event goes through the default FrameLayout dispatch instead
                // of being handled here.
                if (state == 3) {
                    intercept = super.dispatchTouchEvent(event);
                } else {
                    // if the touch downing position is in the top part and the bottom part, the reader
                    // will not expand panels, otherwise it will.
                    int extra = (int) Theme.getDimen(R.dimen.novel_common_padding_12);
                    // For a strip height e and view height h, a down above y = e or below y = h -
                    // e returns false.
                    if (touchDownY > getHeight() - extra || touchDownY < extra) {
                        intercept = false;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                    hasMoved = true;
                }

                if (!isSwipeConsumed) {
                    // Check if the user moved finger far enough
                    if (Math.abs(x - touchDownX) > touchSlop) {
                        if (x > touchDownX) {
                            x -= touchSlop;
                        } else {
                            x += touchSlop;
                        }
                        noMoveYet = false;
                        // While an animation runs, moves are ignored so the drag cannot fight the
                        // animator.
                        if (!animationHelper.running) {
                            boolean gotCurrentAndPrevious = false;
                            if (pendingFirstMove) {
                                if (pendingFirstMove) {
                                    pendingFirstMove = false;
                                    int deltaX = x - touchDownX;
                                    // on the first move, set up the page that slides in
                                    if (deltaX > 0) {
                                        if (setupPreviousPage()) {
                                            gotCurrentAndPrevious = true;
                                            animationHelper.moveTo(-slidingPageView.getWidth());
                                        }
                                    } else {
                                        if (setupNextPage()) {
                                            gotCurrentAndPrevious = true;
                                            animationHelper.moveTo(0);
                                        }
                                    }
                                }
                                // No neighbour page could be prepared, so the swipe is marked
                                // consumed and no drag happens for the rest of the gesture.
                                if (!gotCurrentAndPrevious) {
                                    isSwipeConsumed = true;
                                    break;
                                }
                            }
                            // Only the offset since the last move goes to the page animator, so
                            // the sliding view follows the finger step by step.
                            float dx = x - lastMoveX;
                            lastMoveX = x;
                            int delta = (int) dx;
                            NovelHorizonAnimationHelper helper = animationHelper;
                            if (helper.pageAnimator != null) {
                                helper.pageAnimator.scrollBy(delta);
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Short-circuiting means curPageView.handleTouch is asked only for a still touch
                // on a shown view; if it consumes the event, nothing more happens here.
                if (hasMoved || curPageView == null || !curPageView.isShown() || !curPageView.handleTouch(event)) {
                    if (state == 3) {
                        isSwipeConsumed = false;
                        hasMoved = false;
                        intercept = super.dispatchTouchEvent(event);
                    } else {
                        if (isSwipeConsumed) {
                            isSwipeConsumed = false;
                        } else if (noMoveYet) {
                            // a tap: show the tool layer or turn the page
                            int screenType = 0;
                            if (isFullTouchMode()) {
                                int w = getWidth();
                                int h = getHeight();
                                // Full touch mode: only the central box, the middle third on both
                                // axes, opens the tool layer; every other tap turns forward.
                                if (x >= w * 1 / 3 && x <= w * 2 / 3 &&
                                        y >= h * 1 / 3 && y <= h * 2 / 3) {
                                    screenType = 1; // menu area
                                } else {
                                    screenType = 2; // next page area
                                }
                            } else {
                                int w = getWidth();
                                int h = getHeight();
                                // Example with a 1080 by 1920 view: x of 720 or more, or x of 360
                                // or more with y above 1280, turns forward. x up to 360, or x up
                                // to 720 with y up to 640, turns back. Only 360 < x < 720 with 640
                                // < y ≤ 1280 opens the menu.
                                if (x >= w * 2 / 3
                                        || (x >= w / 3 && y > h * 2 / 3)) {
                                    screenType = 2; // next page area
                                } else if (x <= w / 3
                                        || (x <= w * 2 / 3 && y <= h / 3)) {
                                    screenType = 0; // previous page area
                                } else {
                                    screenType = 1; // menu area
                                }
                            }
                            isTurningPage = true;
                            // lastTime is updated on every tap, menu taps included. A page tap
                            // within 300 ms of the previous tap stops the helper instead of
                            // starting a new slide.
                            long duration = System.currentTimeMillis() - lastTime;
                            lastTime = System.currentTimeMillis();
                            boolean tooFrequent = duration > 300 ? false : true;
                            if (screenType == 1) {
                                callback.showToolLayer();
                            } else if (screenType == 2) {
                                if (setupNextPage()) {
                                    if (animationHelper.running || tooFrequent) {
                                        animationHelper.stop();
                                    } else {
                                        animationHelper.setDelay(0);
                                        // Forward tap: the old page slides from 0 to fully off the
                                        // left edge, shadow included, uncovering the next page.
                                        animationHelper.animateBetween(0, -HardwareUtil.windowWidth - shadowOffset);
                                    }
                                }
                            } else if (screenType == 0) {
                                if (setupPreviousPage()) {
                                    if (animationHelper.running || tooFrequent) {
                                        animationHelper.stop();
                                    } else {
                                        // Backward tap: the previous page slides in from one width
                                        // left of the screen to 0.
                                        animationHelper.animateBetween(-HardwareUtil.windowWidth, 0);
                                    }
                                }
                            }
                        } else if (!isSwipeConsumed) {
                            // Velocity is in pixels per second; a negative value means the finger
                            // moved left.
                            velocityTracker.computeCurrentVelocity(1000);
                            float xVelocity = velocityTracker.getXVelocity();
                            if (pageTurnDirection > 1) {
                                // Forward drag: the page snaps back to 0 and stays put if the
                                // sliding page's right edge is still at or beyond 8/9 of the width
                                // (960 of 1080) and the fling is not faster than 200 px/s
                                // leftward. Otherwise the turn completes.
                                if (animationHelper.prePageHolder.getRight() >= HardwareUtil.windowWidth * 8 / 9 && !(xVelocity < -200)) {
                                    isTurningPage = false;
                                    animationHelper.animateBetween(slidingPageView.getLeft(), 0);
                                } else {
                                    isTurningPage = true;
                                    animationHelper.setDelay(16);
                                    animationHelper.animateBetween(slidingPageView.getLeft(), -HardwareUtil.windowWidth - shadowOffset);
                                }
                            } else {
                                // Backward drag: the incoming page slides back out and the turn is
                                // cancelled if its right edge shows at most 1/9 of the width (120
                                // of 1080) and the fling is not faster than 200 px/s rightward.
                                if (animationHelper.prePageHolder.getRight() <= HardwareUtil.windowWidth * 1 / 9 && !(xVelocity > 200)) {
                                    isTurningPage = false;
                                    animationHelper.animateBetween(slidingPageView.getLeft(), -HardwareUtil.windowWidth - shadowOffset);
                                } else {
                                    isTurningPage = true;
                                    animationHelper.animateBetween(slidingPageView.getLeft(), 0);
                                }
                            }
                        }

                        // Cleared so the next gesture's velocity is not mixed with this one.
                        velocityTracker.clear();

                        hasMoved = false;
                    }
                }
                break;
            default:
                break;
        }
        return intercept;
    }

    /**
     * Prepares a backward turn. In state 0, curPageView gets the current page and slidingPageView
     * the previous one, which getPage may take from the end of the prior chapter; if either is
     * missing it returns false and leaves the views untouched. In state 3 it switches to state 2
     * and loads only the current page into the sliding view. changeChapter is true, so chapter
     * callbacks may fire.
     */
    private boolean setupPreviousPage() {
        boolean gotCurrentAndPrevious = false;
        pageTurnDirection = 0;
        if (state == 0) {
            ReaderPage curPage = getPage(chapterIndex, pageIndex, true);
            ReaderPage previous = getPage(chapterIndex, pageIndex - 1, true);
            if (curPage != null && previous != null) {
                gotCurrentAndPrevious = true;
                curPageView.setPage(curPage);
                slidingPageView.setPage(previous);
            }
        } else if (state == 3) {
            state = 2; // block the gesture event
            ReaderPage current = getPage(chapterIndex, pageIndex, true);
            if (current != null) {
                slidingPageView.setPage(current);
                gotCurrentAndPrevious = true;
            }
        }
        return gotCurrentAndPrevious;
    }

    /**
     * Prepares a forward turn. The sliding view takes the current page's bitmap, and curPageView
     * underneath receives the next page. That page comes from preloadPageView's bitmap when it is
     * drawn and not recycled, otherwise from getPage. Returns false when no next page exists,
     * though the sliding view's bitmap has been replaced either way.
     */
    private boolean setupNextPage() {
        boolean gotCurrentAndNext = false;
        pageTurnDirection = 2;
        // Reuse the cache page
        slidingPageView.setBitmap(curPageView.mBitmap);
        Bitmap bitmap = preloadPageView.mBitmap;

        if (!preloadPageView.needsRedraw && bitmap != null && !bitmap.isRecycled()) {
            curPageView.setBitmap(bitmap);
            curPageView.setVisibility(View.VISIBLE);
            gotCurrentAndNext = true;
        } else {
            ReaderPage page = getPage(chapterIndex, pageIndex + 1, true);
            if (page != null) {
                curPageView.setPage(page);
                gotCurrentAndNext = true;
            } else {
                gotCurrentAndNext = state == 3 ? false : false;
            }
        }
        return gotCurrentAndNext;
    }

    /**
     * Stores a chapter at the slot given by its chapterOrder, padding the list as needed. With
     * retrieving true it only caches the data. With false it also moves the reading position
     * there, shows the page at initialIdx, which must be a valid index into pageList, and preloads
     * the following page. An empty list stores nothing but still moves the position when not
     * retrieving.
     */
    @Override
    public final void setChapters(final CatalogItem chapter, List pageList, final int initialIdx, boolean retrieving) {
        Log.d("novel_dev", "onNotifyData chapterOrdid = " + chapter.chapterOrder + " pageIdx = " + initialIdx + "preload:" + retrieving);
        if (pageList == null || pageList.size() == 0) {
            if (!retrieving) {
                chapterIndex = chapter.chapterOrder;
                pageIndex = initialIdx;
            }
            return;
        }
        storeChapter(chapter.chapterOrder, new ChapterGroup(chapter.chapterOrder, pageList));
        if (!retrieving) {
            chapterIndex = chapter.chapterOrder;
            pageIndex = initialIdx;
            ReaderPage page = (ReaderPage) pageList.get(initialIdx);
            updatePage(page, chapterIndex, pageIndex, pageList.size());
            curPageView.setPage(page);
            // changeChapter is false, so preloading never triggers chapter callbacks or chapter
            // requests.
            page = getPage(chapterIndex, pageIndex + 1, false);
            preloadPageView.setPage(page);
            preloadPageView.drawPage(page);
        }
    }

    /**
     * Prepends a chapter tagged with its content URL, unless a group with that URL is already
     * stored, in which case tryShowLoadedChapter handles it. When only retrieving, chapterIndex
     * goes up by one because every existing group shifted up one slot. Otherwise the position
     * jumps to the new group at index 0.
     */
    @Override
    public final void insertChapters(final CatalogItem chapter, List pageList, final int initialIdx, boolean retrieving) {
        if (pageList == null || pageList.size() == 0
                || tryShowLoadedChapter(chapter, pageList, initialIdx, retrieving)) {
            return;
        }
        chapterGroups.add(0, new ChapterGroup(chapter.getContentUrl(), pageList));
        if (!retrieving) {
            chapterIndex = 0;
            pageIndex = initialIdx;
            curPageView.setPage((ReaderPage) pageList.get(initialIdx));
            ReaderPage page = getPage(chapterIndex, pageIndex + 1, false);
            preloadPageView.drawPage(page);
        } else {
            chapterIndex++;
        }
    }

    /**
     * Appends a chapter tagged with its content URL unless that URL is already stored; retrieving
     * only caches it.
     */
    @Override
    public final void appendChapters(final CatalogItem chapter, List pageList, final int initialIdx, boolean retrieving) {
        if (pageList == null || pageList.size() == 0
                || tryShowLoadedChapter(chapter, pageList, initialIdx, retrieving)) {
            return;
        }

        chapterGroups.add(new ChapterGroup(chapter.getContentUrl(), pageList));
        if (!retrieving) {
            // -1 means there is no position yet, so the first group becomes current; otherwise the
            // position advances by one.
            if (chapterIndex == -1) {
                chapterIndex = 0;
            } else {
                chapterIndex++;
            }
            pageIndex = initialIdx;
            curPageView.setPage((ReaderPage) pageList.get(initialIdx));
            ReaderPage page = getPage(chapterIndex, pageIndex + 1, false);
            preloadPageView.drawPage(page);
        }
    }

    /**
     * Matches only groups whose tag is a String equal to the chapter's content URL; null groups
     * and non-String tags are skipped. On a match it returns true. Unless retrieving, it shows
     * initialIdx from the passed pageList and preloads the next page from the stored group.
     */
    private boolean tryShowLoadedChapter(CatalogItem chapter, List pageList, final int initialIdx, boolean retrieving) {
        boolean found = false;
        for (int i = 0; i < chapterGroups.size(); i++) {
            final ChapterGroup ch = (ChapterGroup) chapterGroups.get(i);
            if (ch == null || !(ch.tag instanceof String) || !StringUtils.equals((String) ch.tag, chapter.getContentUrl())) {
                continue;
            }

            if (!retrieving) {
                chapterIndex = i;
                pageIndex = initialIdx;
                curPageView.setPage((ReaderPage) pageList.get(initialIdx));
                ReaderPage page = getPage(chapterIndex, pageIndex + 1, false);
                preloadPageView.drawPage(page);
            }
            found = true;
            break;
        }
        return found;
    }

    /**
     * Example: with 2 groups and storeIdx 4, three nulls are added (4 - 2 + 1), so index 4 exists
     * before set. A negative index is ignored.
     */
    private void storeChapter(int storeIdx, ChapterGroup group) {
        if (storeIdx >= 0) {
            if (storeIdx < chapterGroups.size()) {
                chapterGroups.set(storeIdx, group);
            } else {
                int size = chapterGroups.size();
                for (int i = 0; i < storeIdx - size + 1; i++) {
                    chapterGroups.add(null);
                }
                chapterGroups.set(storeIdx, group);
            }
        }
    }

    /**
     * Resolves a position to a page and calls updatePage to set its progress title; the indices
     * used are the parameters, not the fields. A negative page index maps to the last page of the
     * previous chapter, and one past the end maps to the first page of the next chapter, when that
     * group is loaded with pages. Otherwise null is returned and, if changeChapter,
     * onGetPreChapter or onGetNextChapter is called. A null or out-of-range chapter gives null
     * with no callbacks.
     */
    private ReaderPage getPage(int chapterIndex, int pageIndex, boolean changeChapter) {
        ReaderPage page = null;
        if (chapterIndex >= 0 && chapterIndex < chapterGroups.size()) {
            ChapterGroup curChapter = (ChapterGroup) chapterGroups.get(chapterIndex);
            if (curChapter != null) {
                List pageList = curChapter.pages;
                if (pageIndex < pageList.size() && pageIndex >= 0) {

                    // Landing on a chapter's first or last page counts as a chapter change for the
                    // callback, as does crossing into a neighbour below.
                    if ((pageIndex == 0 || pageIndex == pageList.size() - 1) && changeChapter) {
                        callback.onUIChapterChanged(this.getChapterTag());
                    }

                    page = (ReaderPage) pageList.get(pageIndex);
                    updatePage(page, chapterIndex, pageIndex, pageList.size());
                } else if (pageIndex < 0) {
                    chapterIndex--;
                    if (chapterIndex >= 0) {
                        ChapterGroup preChapter = (ChapterGroup) chapterGroups.get(chapterIndex);
                        if (preChapter != null && preChapter.pages.size() > 0) {
                            List chapterData = preChapter.pages;
                            if (changeChapter) {
                                callback.onUIChapterChanged(this.getChapterTag());
                            }
                            pageIndex = chapterData.size() - 1;
                            page = (ReaderPage) chapterData.get(pageIndex);
                            updatePage(page, chapterIndex, pageIndex, chapterData.size());
                        } else { // chapter isn't ready, fetch it now
                            if (changeChapter) {
                                callback.onGetPreChapter();
                            }
                        }
                    } else {
                        if (changeChapter) {
                            callback.onGetPreChapter();
                        }
                    }
                } else if (pageIndex >= pageList.size()) {
                    int nextIndex = chapterIndex + 1;
                    if (nextIndex < chapterGroups.size()) {
                        ChapterGroup nextChapter = (ChapterGroup) chapterGroups.get(nextIndex);
                        if (nextChapter != null && nextChapter.pages.size() > 0) {
                            List chapterData = nextChapter.pages;
                            if (changeChapter) {
                                callback.onUIChapterChanged(this.getChapterTag());
                            }
                            pageIndex = 0;
                            page = (ReaderPage) chapterData.get(pageIndex);
                            updatePage(page, nextIndex, pageIndex, chapterData.size());

                            page = (ReaderPage) chapterData.get(pageIndex);
                        } else { // chapter isn't ready
                            if (changeChapter) {
                                callback.onGetNextChapter();
                            }
                        }
                    } else {
                        if (changeChapter) {
                            callback.onGetNextChapter();
                        }
                    }
                }
            }
        }
        return page;
    }

    /**
     * Commits a turn. In state 0 with isTurningPage, pageIndex moves one step in
     * pageTurnDirection, crossing into an adjacent chapter only when its group is non-null, and
     * onSeekBarProgressChange fires if the chapter changed. States 1 and 2 move to 3 or 0
     * depending on isTurningPage. Whenever the resulting state is 0, curPageView reloads the
     * committed page and the preload view draws the next one.
     */
    @Override
    public final void onAnimationFinished() {
        if (state == 0) {
            if (isTurningPage) {
                int prevChapterIndex = chapterIndex;
                if (pageTurnDirection == 2) {
                    FpsCal.stopCalFPS("f21");
                    // flip page forward
                    if (chapterIndex >= 0 && chapterIndex < chapterGroups.size()) {
                        ChapterGroup curChapter = (ChapterGroup) chapterGroups.get(chapterIndex);
                        int pageSize = curChapter != null ? curChapter.pages.size() : 0;
                        pageIndex++;
                        // Example: on the last of 10 pages, pageIndex becomes 10. With a loaded
                        // next chapter the position becomes that chapter's page 0; otherwise it
                        // drops back to 9 and stays on the last page.
                        if (pageIndex >= pageSize) {
                            if (chapterIndex < chapterGroups.size() - 1
                                    && chapterGroups.get(chapterIndex + 1) != null) {
                                chapterIndex++;
                                pageIndex = 0;
                            } else {
                                pageIndex--;
                            }
                        }
                    }
                } else if (pageTurnDirection == 0) {
                    // flip page backward
                    pageIndex--;
                    // Before the first page: go to the last page of a non-null previous chapter,
                    // else page 0; chapter 0 stays at page 0.
                    if (pageIndex < 0) {
                        if (chapterIndex > 0) {
                            if ((chapterIndex - 1) < chapterGroups.size() && chapterGroups.get(chapterIndex - 1) != null) {
                                ChapterGroup preChapterData = (ChapterGroup) chapterGroups.get(chapterIndex - 1);
                                int size = preChapterData != null ? preChapterData.pages.size() : 1;
                                pageIndex = size - 1;
                                chapterIndex--;
                            } else {
                                // prev chapter is null
                                pageIndex = 0;
                            }
                        } else if (chapterIndex <= 0) {
                            chapterIndex = 0;
                            pageIndex = 0;
                        }
                    }
                }
                if (prevChapterIndex != chapterIndex) {
                    callback.onSeekBarProgressChange(chapterIndex);
                }
            }
        } else if (state == 1) {
            state = isTurningPage ? 3 : 0;
        } else if (state == 2) {
            state = isTurningPage ? 0 : 3;
        }

        // setup current and pre-refresh page
        if (state == 0) {
            curPageView.setVisibility(View.VISIBLE);
            curPageView.setPage(getPage(chapterIndex, pageIndex, true));
            curPageView.onDataChanged();
            preloadPageView.drawPage(getPage(chapterIndex, pageIndex + 1, false));
        }
    }

    @Override
    public final void onEnter() {
        slidingPageView.setPageBackground(ReaderResources.defaultBackgroundDrawable());
        curPageView.setPageBackground(ReaderResources.defaultBackgroundDrawable());
        preloadPageView.setPageBackground(ReaderResources.defaultBackgroundDrawable());
        int color = theme.getColor("constant_lightbrown");
        slidingPageView.setBatteryColor(color);
        curPageView.setBatteryColor(color);
        preloadPageView.setBatteryColor(color);
        slidingPageView.onThemeChanged();
        curPageView.onThemeChanged();
        preloadPageView.onThemeChanged();
    }

    /**
     * Refreshes the current page only while the sliding view is hidden, so a turn on screen is not
     * redrawn underneath.
     */
    @Override
    public final void onExit() {
        if (curPageView != null && slidingPageView != null && slidingPageView.getVisibility() != VISIBLE) {
            curPageView.onDataChanged();
        }

    }

    /**
     * Battery info reaches all three views, but only while no sliding page is visible.
     */
    @Override
    public final void setPageData(ReaderSettings2 settings) {
        if (slidingPageView != null && slidingPageView.getVisibility() != VISIBLE) {
            slidingPageView.setBatteryInfo(settings);
            curPageView.setBatteryInfo(settings);
            preloadPageView.setBatteryInfo(settings);
        }
    }

    /**
     * Moves the group at fromIdx to toIdx, retagged with toIdx, empties fromIdx and makes toIdx
     * current; equal or out-of-range indices skip the move. When reading progress is shown, the
     * current page is reloaded so its progress title is recomputed, and the next page is
     * preloaded.
     */
    @Override
    public final void setSize(int fromIdx, int toIdx) {
        if (fromIdx != toIdx && fromIdx >= 0 && toIdx >= 0 && fromIdx < chapterGroups.size() && toIdx < chapterGroups.size()) {
            chapterIndex = toIdx;
            ChapterGroup fromChapter = (ChapterGroup) chapterGroups.get(fromIdx);
            if (fromChapter != null) {
                chapterGroups.set(toIdx, new ChapterGroup(toIdx, fromChapter.pages));
            } else {
                chapterGroups.set(toIdx, null);
            }
            chapterGroups.set(fromIdx, null);
        }
        if (callback.isShowReadingProgress()) {
            ReaderPage page = getPage(chapterIndex, pageIndex, false);
            curPageView.setPage(page);
            curPageView.onDataChanged();
            page = getPage(chapterIndex, pageIndex + 1, false);
            preloadPageView.drawPage(page);
        }
    }

    /**
     * Calls recycle on all three page views and clears the helper's running flag so later moves
     * are not ignored.
     */
    @Override
    public final void recycle() {
        slidingPageView.recycle();
        curPageView.recycle();
        preloadPageView.recycle();

        animationHelper.running = false;
    }

    /**
     * Nulls each listed chapter's slot, found by chapterOrder, instead of removing it, so the
     * other groups keep their indices; null or out-of-range entries are skipped.
     */
    @Override
    public final void onNotifyRemoveChapterData(List chapters) {
        if (chapters != null && chapters.size() > 0) {
            Iterator it = chapters.iterator();
            while (it.hasNext()) {
                CatalogItem chapter = (CatalogItem) it.next();
                if (chapter == null || chapter.chapterOrder < 0 || chapter.chapterOrder >= chapterGroups.size()) {
                    continue;
                }
                chapterGroups.set(chapter.chapterOrder, null);
            }
        }
    }

    @Override
    public final void setChapterCount(int len) {
        super.setChapterCount(len);
    }

    /**
     * Sets the page title to the NovelUtils.formatProgress text only when reading progress is
     * shown. footerText follows it only for the current position, so preloaded pages leave the
     * footer alone.
     */
    @Override
    protected final void updatePage(ReaderPage page, int chapterIndex, int pageIndex, int pageSize) {
        if (callback.isShowReadingProgress() && page != null) {
            page.title = NovelUtils.formatProgress(chapterIndex, pageIndex, chapterGroups.size(), pageSize);
            if (this.chapterIndex == chapterIndex && this.pageIndex == pageIndex) {
                footerText = page.title;
            }
        }
    }
}
