/*
 * Wraps a CarouselTabCard pager as a feed card for CAROUSEL data, in the same flow as the banner
 * card. bind validates and loads the items, records a one-time stat and sets a click listener, and
 * resolveCardData maps a click to the item on the current page. Theme colors for the pager's tag,
 * title, dots, background and page images are applied here rather than by the pager.
 * dispatchTouchEvent decides per gesture whether the pager keeps a horizontal swipe or the feed
 * gets a vertical one.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.generalcard.BaseDownloadCard;

import java.util.List;

public final class InfoFlowCarouselCard extends BaseDownloadCard implements TabPager.ScrollableChildView {
    private CarouselTabCard carouselPager;
    private boolean statReported;
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * INIT after each ACTION_DOWN, then INTERCEPT or PASSED once a move passes the slop; it is
     * read at the end of every dispatch.
     */
    private TouchState touchState;

    @Override // com.uc.framework.ui.widget.TabPager.ScrollableChildView
    public final boolean determineTouchEventPriority(MotionEvent motionEvent) {
        // Requires the point to be strictly inside this card's bounds and the pager to claim the
        // event as well.
        return motionEvent.getX() > ((float) getLeft()) && motionEvent.getX() < ((float) getRight()) && motionEvent.getY() > ((float) getTop()) && motionEvent.getY() < ((float) getBottom()) && this.carouselPager.determineTouchEventPriority(motionEvent);
    }

    @Override // com.uc.framework.ui.widget.TabPager.ScrollableChildView
    public final int getTabIndex() {
        return this.carouselPager.getTabIndex();
    }

    public InfoFlowCarouselCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        this.carouselPager = new CarouselTabCard(context);
        addCardView(this.carouselPager, new ViewGroup.LayoutParams(-1, -2));
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final void bind(int i, BaseChannelArticle baseChannelArticle) {
        boolean z;
        if (!(baseChannelArticle instanceof SpecialArticle) || CardTypes.CAROUSEL != baseChannelArticle.getCardType() || this.carouselPager == null) {
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            throw new RuntimeException("Invalid card data or special widget is null. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.CAROUSEL);
        }
        super.bind(i, baseChannelArticle);
        setDividerVisible(true);
        SpecialArticle specialArticle = (SpecialArticle) baseChannelArticle;
        CarouselTabCard carouselTabCard = this.carouselPager;
        // The item list is stored on the pager first, then its pages are replaced by new wrappers
        // from createImageWrappers.
        carouselTabCard.articles = specialArticle.getItems();
        carouselTabCard.setItems(carouselTabCard.createImageWrappers());
        // Fires at most once per card instance, on the first bind whose item list is non-empty.
        if (!specialArticle.getItems().isEmpty() && !this.statReported) {
            WaStatTracker.getInstance();
            specialArticle.getItems().get(0);
            WaStatTracker.reportEmpty();
            this.statReported = true;
        }
        // Rebuilt on every bind, so the click target follows the latest article.
        setOnClickListener(new CarouselCardClickListener(this, baseChannelArticle));
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.CAROUSEL;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        CarouselTabCard carouselTabCard = this.carouselPager;
        // White with its alpha stripped; OR-ing 0x7F000000 gives the tag background 127 of 255
        // alpha, about 50% opaque.
        int color = ResTools.getColor("constant_white") & 16777215;
        carouselTabCard.tagView.setBackgroundDrawable(CustomizedUiUtils.getGradientDrawable(color | 2130706432, 0, 2.0f));
        carouselTabCard.tagView.setTextColor(ResTools.getColor("constant_white"));
        carouselTabCard.titleView.setTextColor(ResTools.getColor("constant_white"));
        carouselTabCard.mDotIndicator.mSelectedColor = ResTools.getColor("constant_white");
        // Unselected dots take white RGB with alpha 0x4D, about 30% opaque; selected dots stay
        // solid white.
        carouselTabCard.mDotIndicator.mNormalColor = ResTools.getColor("constant_white") & 16777215 | 1291845632;
        carouselTabCard.mDotIndicator.invalidate();
        carouselTabCard.tabContainer.setBackgroundDrawable(carouselTabCard.getContext().getResources().getDrawable(R.drawable.infoflow_special_image_text_bg));
        // Only pages that are NetImageWrapper get onThemeChange; any other page view keeps its
        // current look.
        for (View view : (List<View>) carouselTabCard.getItems()) {
            if (view instanceof NetImageWrapper) {
                ((NetImageWrapper) view).onThemeChange();
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.touchState = TouchState.INIT;
                break;
            case 2:
                if (this.touchState == TouchState.INIT) {
                    float x = motionEvent.getX() - this.downX;
                    float y = motionEvent.getY() - this.downY;
                    if (((double) y) != 0.0d) {
                        // The sign of either delta does not matter: with slop 16, dx -25 and dy 5
                        // give |ratio| 5 and |dx| 25, so INTERCEPT.
                        if (Math.abs((float) (((double) x) / ((double) y))) > 1.0f && Math.abs(x) > ((float) this.touchSlop)) {
                            this.touchState = TouchState.INTERCEPT;
                            break;
                        } else if (Math.abs(y) > ((float) this.touchSlop)) {
                            this.touchState = TouchState.PASSED;
                            break;
                        }
                    }
                }
                break;
        }
        // A quick up event with little horizontal drift clicks the card even when the gesture was
        // already classified.
        if (motionEvent.getActionMasked() == 1 && motionEvent.getEventTime() - motionEvent.getDownTime() < ((long) (ViewConfiguration.getTapTimeout() * 2)) && Math.abs(this.downX - motionEvent.getX()) < ((float) this.touchSlop)) {
            performClick();
        }
        if (this.touchState == TouchState.INTERCEPT) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.dispatchTouchEvent(motionEvent);
        } else if (this.touchState == TouchState.PASSED) {
            return false;
        } else {
            return super.dispatchTouchEvent(motionEvent);
        }
    }

    /**
     * Returns an Article for the item on the pager's current page when it is an ArticleData below
     * the list size; other cards, other data or a null list return the input.
     */
    public static BaseChannelArticle resolveCardData(AbstractInfoFlowCard abstractInfoFlowCard, BaseChannelArticle baseChannelArticle) {
        if ((abstractInfoFlowCard instanceof InfoFlowCarouselCard) && (baseChannelArticle instanceof SpecialArticle)) {
            List items = ((SpecialArticle) baseChannelArticle).getItems();
            int tabIndex = ((InfoFlowCarouselCard) abstractInfoFlowCard).getTabIndex();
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
