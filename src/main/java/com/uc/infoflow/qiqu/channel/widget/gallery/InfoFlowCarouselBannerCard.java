/*
 * Hosts a CarouselCardView as a feed card for CAROUSEL_BANNER data. bind checks the data, feeds it
 * to the banner view, records a one-time stat and installs a click listener. resolveCardData later
 * maps a click to the item on the banner's current page. dispatchTouchEvent classifies each
 * gesture so horizontal swipes stay with the banner and vertical ones are released to the
 * scrolling feed.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.BaseDownloadCard;

import java.util.List;

public final class InfoFlowCarouselBannerCard extends BaseDownloadCard implements TabPager.ScrollableChildView, ICarouselAutoPlayable {
    private CarouselCardView bannerView;
    private boolean statReported;
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Holds InfoFlowCarouselCard's TouchState values and is reset to INIT on each ACTION_DOWN.
     */
    private InfoFlowCarouselCard.TouchState touchState;

    @Override // com.uc.infoflow.qiqu.channel.widget.gallery.ICarouselAutoPlayable
    public final void autoTurnOffCarousel() {
        if (this.bannerView != null) {
            this.bannerView.getRepeatTimer().stopAll();
        }
    }

    @Override // com.uc.framework.ui.widget.TabPager.ScrollableChildView
    public final boolean determineTouchEventPriority(MotionEvent motionEvent) {
        return motionEvent.getX() > ((float) getLeft()) && motionEvent.getX() < ((float) getRight()) && motionEvent.getY() > ((float) getTop()) && motionEvent.getY() < ((float) getBottom()) && this.bannerView.determineTouchEventPriority(motionEvent);
    }

    @Override // com.uc.framework.ui.widget.TabPager.ScrollableChildView
    public final int getTabIndex() {
        return this.bannerView.getTabIndex();
    }

    public InfoFlowCarouselBannerCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        this.bannerView = new CarouselCardView(context);
        addCardView(this.bannerView, new ViewGroup.LayoutParams(-1, -2));
        // Minimum movement in pixels before dispatchTouchEvent treats a move as a swipe or a tap
        // as moved.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final void bind(int i, BaseChannelArticle baseChannelArticle) {
        boolean z;
        if (!(baseChannelArticle instanceof SpecialArticle) || CardTypes.CAROUSEL_BANNER != baseChannelArticle.getCardType() || this.bannerView == null) {
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            throw new RuntimeException("Invalid card data or special widget is null. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.CAROUSEL_BANNER);
        }
        super.bind(i, baseChannelArticle);
        setDividerVisible(true);
        SpecialArticle specialArticle = (SpecialArticle) baseChannelArticle;
        this.bannerView.bindCarouselData(specialArticle);
        // statReported is per card instance, so this fires at most once, on the first bind with a
        // non-empty item list, even if the card is later rebound.
        if (!specialArticle.getItems().isEmpty() && !this.statReported) {
            WaStatTracker.getInstance();
            specialArticle.getItems().get(0);
            WaStatTracker.reportEmpty();
            this.statReported = true;
        }
        // A new listener is set on every bind, so clicks refer to the article bound most recently.
        setOnClickListener(new CarouselBannerClickListener(this, baseChannelArticle));
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.CAROUSEL_BANNER;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.bannerView.onThemeChanged();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.touchState = InfoFlowCarouselCard.TouchState.INIT;
                break;
            case 2:
                if (this.touchState == InfoFlowCarouselCard.TouchState.INIT) {
                    float x = motionEvent.getX() - this.downX;
                    float y = motionEvent.getY() - this.downY;
                    // A move with no vertical change is left undecided instead of dividing by
                    // zero.
                    if (((double) y) != 0.0d) {
                        // With slop 16: dx 30, dy 10 give ratio 3 and 30 > 16, so INTERCEPT; dx 5,
                        // dy 40 give ratio 0.125 and 40 > 16, so PASSED; dx 10, dy 12 stay INIT.
                        if (Math.abs((float) (((double) x) / ((double) y))) > 1.0f && Math.abs(x) > ((float) this.touchSlop)) {
                            this.touchState = InfoFlowCarouselCard.TouchState.INTERCEPT;
                            break;
                        } else if (Math.abs(y) > ((float) this.touchSlop)) {
                            this.touchState = InfoFlowCarouselCard.TouchState.PASSED;
                            break;
                        }
                    }
                }
                break;
        }
        // ACTION_UP counts as a tap when it comes within twice the tap timeout of the down event
        // and horizontal drift stays under the slop; vertical drift is not checked. This runs
        // whatever the touch state is.
        if (motionEvent.getActionMasked() == 1 && motionEvent.getEventTime() - motionEvent.getDownTime() < ((long) (ViewConfiguration.getTapTimeout() * 2)) && Math.abs(this.downX - motionEvent.getX()) < ((float) this.touchSlop)) {
            performClick();
        }
        if (this.touchState == InfoFlowCarouselCard.TouchState.INTERCEPT) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.dispatchTouchEvent(motionEvent);
        } else if (this.touchState == InfoFlowCarouselCard.TouchState.PASSED) {
            return false;
        } else {
            return super.dispatchTouchEvent(motionEvent);
        }
    }

    /**
     * For a banner card with SpecialArticle data, returns a new Article for the item on the
     * current page when that item is an ArticleData and the index is below the list size. With 4
     * items, tab 2 yields item 2 and tab 4 falls back. Any other case returns the input unchanged.
     */
    public static BaseChannelArticle resolveCardData(AbstractInfoFlowCard abstractInfoFlowCard, BaseChannelArticle baseChannelArticle) {
        if ((abstractInfoFlowCard instanceof InfoFlowCarouselBannerCard) && (baseChannelArticle instanceof SpecialArticle)) {
            List items = ((SpecialArticle) baseChannelArticle).getItems();
            int tabIndex = ((InfoFlowCarouselBannerCard) abstractInfoFlowCard).getTabIndex();
            if (!(items == null || items.size() <= tabIndex || !(items.get(tabIndex) instanceof ArticleData))) {
                return new Article((ArticleData) items.get(tabIndex));
            }
        }
        return baseChannelArticle;
    }

    enum TouchState {
        INIT,
        INTERCEPT,
        PASSED
    }
}
