/*
 * Binds a light-interaction Article to a LightInteractionWidget and manages touch routing for the
 * widget's horizontal picker. bind checks the card type and sizes the cover image. It wires the
 * share button, then shows either a result view filled from a stored subscribe record or an input
 * view with the article's average score. dispatchTouchEvent classifies each gesture after its down
 * event as horizontal, kept by this card, or vertical, handed back. It also performs a click for
 * short, nearly stationary taps. Action 22 is sent on to the observer with this card, its article
 * and its list index.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.OnceFlagUtil;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class InfoflowLightInteractionCard extends AbstractInfoFlowCard implements TabPager.ScrollableChildView {

    /**
     * INIT holds from a down event until the drag direction is decided, INTERCEPT marks a
     * horizontal drag kept by the card, and PASSED marks a vertical drag given up.
     */
    private enum TouchState {INIT, INTERCEPT, PASSED}

    /**
     * Extra reach in pixels added above and below the picker's on-screen bounds when deciding
     * touch priority.
     */
    private static final int verticalPadding = ResTools.dpToPxI(60.0F);

    /**
     * Minimum travel before a move counts as a drag, and the most a tap may travel and still count
     * as a click.
     */
    private int touchSlop;
    private float downX;
    private float downY;

    /**
     * Null until the first down event, when neither state branch below matches and events go
     * through normal dispatch.
     */
    private TouchState touchState;

    private LightInteractionWidget widget;
    private int displayType;

    public InfoflowLightInteractionCard(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void initViews(Context context) {
        widget = new LightInteractionWidget(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(widget, params);
        widget.uiObserver = this;
    }

    @Override
    public void bind(int position, BaseChannelArticle articleData) {
        // Anything that is not an Article of the light-interaction type, null included, throws
        // here, so the casts below cannot fail.
        boolean isMatch = (articleData != null && articleData instanceof Article
                && CardTypes.LIGHT_INTERACTION == articleData.getCardType());
        if (!isMatch) {
            throw new RuntimeException("Invalid card data. DataType:" + (articleData == null ? "null" : String.valueOf(articleData.getCardType())) + " CardType:" + CardTypes.LIGHT_INTERACTION);
        }
        displayType = ((Article) articleData).getInfo().displayFlag;
        // A stored record for this article id, looked up under key 5, selects result mode below
        // and supplies the score values.
        GeneralData data = SubscribeRecordStore.getInstance().getEntry(5, articleData.getId());

        Article article = (Article) articleData;
        widget.shareUrl = article.getUrl();
        widget.linkText = article.getInfo().title;
        ArticleLink link = Article.getFirstImage(article.getInfo());
        int screenWidth = HardwareUtil.screenWidth;
        int imageHeight = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        int maxImageHeight = (int) (HardwareUtil.screenHeight * 2.0F / 3.0F);
        // keep the image's aspect ratio at full screen width, at most two thirds of the screen height
        if (link != null && link.width > 0 && link.height > 0) {
            // For example, a 800x600 image on a 1080x1920 screen gives 600*1080/800 = 810, under
            // the 1280 cap, so the height is 810.
            imageHeight = Math.min((int) ((float) (link.height * screenWidth) / link.width), maxImageHeight);
        }
        widget.coverImage.setBitmapSize(screenWidth, imageHeight);
        // With no image the URL is set to an empty string.
        widget.coverImage.setImageUrl(link == null ? "" : link.url);
        widget.imageParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        widget.imageParams.height = imageHeight;
        widget.imageContainer.setLayoutParams(widget.imageParams);
        widget.titleView.setText(article.getInfo().title);
        widget.strongText = article.isRead();
        // Read articles get the gray75 title color and unread ones grayblue.
        widget.titleView.setTextColor(ResTools.getColor(widget.strongText ? "default_gray75" : "default_grayblue"));
        widget.itemId = article.getId();
        ImageView shareButton = widget.shareIcon;
        ImageView imageView = widget.coverImage.getImageView();
        shareButton.setOnClickListener(new ShareClickListener(widget, article, imageView));
        if (data != null) {
            widget.pickerView.clickable = false;
            widget.score = data.level1;
            widget.totalValue = data.level2;
            // The larger count wins, so with 10 from the server and 12 stored the widget shows 12.
            widget.participantCount = Math.max(article.getInfo().participantCount, data.level3);
            widget.participateText.setText(String.format(ResTools.getUCString(R.string.infoflow_light_interaction_participation_num),
                    Integer.valueOf(widget.participantCount)));
            widget.setResultMode(true);
        } else {
            widget.totalValue = article.getInfo().avgScore;
            widget.participantCount = article.getInfo().participantCount;
            widget.participateText.setText(String.format(ResTools.getUCString(R.string.infoflow_light_interaction_participation_num),
                    Integer.valueOf(widget.participantCount)));
            widget.setResultMode(false);
        }
        widget.pickerView.statTag = widget.itemId;

        // The show event is only reported the first time this article id is shown.
        if (OnceFlagUtil.checkFirstShow(articleData.getId())) {
            WaStatTracker.getInstance();
            WaStatTracker.reportInteractionShow(articleData.getId());
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        widget.onThemeChange();
    }

    @Override
    public void unbind() {

    }

    @Override
    public int getCardType() {
        return CardTypes.LIGHT_INTERACTION;
    }

    @Override
    public boolean determineTouchEventPriority(MotionEvent ev) {
        // Raw screen coordinates are used so the touch matches the picker's global visible rect.
        // With the picker spanning y 500 to 600 and a padding of 180 px, any touch between 320 and
        // 780 inside its width gets priority.
        Rect rect = new Rect();
        widget.pickerView.getGlobalVisibleRect(rect);
        rect.set(rect.left, rect.top - verticalPadding, rect.right, rect.bottom + verticalPadding);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Each gesture is classified anew from its own down point.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TouchState.INIT;
                break;
            case MotionEvent.ACTION_MOVE:
                // Classification happens only while INIT, so once a gesture is marked it keeps
                // that state until the next down event.
                if (touchState == TouchState.INIT) {
                    float deltaX = ev.getX() - downX;
                    float deltaY = ev.getY() - downY;
                    // A move with no vertical travel decides nothing and waits for a later move.
                    // With a slop of 8, deltaX 20 and deltaY 5 give a ratio of 4 and become
                    // INTERCEPT. deltaX 3 and deltaY 12 give 0.25 and become PASSED.
                    if (deltaY != 0) {
                        float absK = Math.abs(deltaX / deltaY);
                        if (absK > 1 && Math.abs(deltaX) > touchSlop) {
                            touchState = TouchState.INTERCEPT;
                        } else if (Math.abs(deltaY) > touchSlop){
                            touchState = TouchState.PASSED;
                        }
                    }
                }
        }

//         处理点击事件（特指不带滑动的点击事件）
        if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && (ev.getEventTime() - ev.getDownTime()) < (ViewConfiguration.getTapTimeout() * 2)) {
            // Both horizontal and vertical travel must stay within the slop for a click.
            if (Math.abs(downX - ev.getX()) < touchSlop && Math.abs(downY - ev.getY()) < touchSlop) {
                // The click is performed in addition to normal dispatch, so the up event still
                // reaches the children below.
                performClick();
            }
        }

        // For a horizontal drag the parent is asked, on every event, not to intercept, so it
        // cannot take over the gesture while children receive it.
        if (touchState ==TouchState.INTERCEPT) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (touchState ==TouchState.PASSED) {
            // A vertical drag is reported as unhandled and no longer forwarded to the children.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getTabIndex() {
        // The card always reports tab index 0.
        return 0;
    }

    @Override
    public boolean processCommand(int commandId, ActionParams commandParam, ActionParams result) {
        boolean processed = true;
        PickerHorizontalScrollView view = widget.pickerView;
        switch (commandId) {
            // Only window state 3 changes the picker, setting its scrollState to 3; other states
            // leave it as is. Any other command id returns false.
            case 3:
                // The window state, an Integer from the feed's tabs and a Byte from a channel window.
                int state = ((Number) commandParam.get(ParamKeys.WINDOW_STATE)).intValue();
                if (state == 3) {
                    view.scrollState = (byte) 3;
                }
                break;
            default:
                processed = false;
        }
        return processed;
    }

    @Override
    public boolean handleAction(int actionId, ActionParams commandParam, ActionParams result) {
        boolean used = false;
        switch (actionId) {
            case 22:
                // The index stays 0 when the parent is not a ListView.
                int childIndex = 0;
                if (getParent() instanceof ListView) {
                    childIndex = ((ListView) getParent()).indexOfChild(this);
                }
                commandParam.put(ParamKeys.CARD_ITEM, article);
                commandParam.put(ParamKeys.CARD_VIEW, this);
                commandParam.put(ParamKeys.CHILD_INDEX, childIndex);
                observer.handleAction(actionId, commandParam, result);
                used = true;
                break;
            default:
                break;
        }
        // After action 22 has been forwarded, the short-circuit keeps the observer from being
        // called a second time. Every other action goes to the observer unchanged, and its result
        // is returned.
        return used || observer.handleAction(actionId, commandParam, result);
    }
}
