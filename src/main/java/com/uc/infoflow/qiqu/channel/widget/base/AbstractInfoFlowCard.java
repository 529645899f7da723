/*
 * Base view for one feed card, which subclasses fill in through initViews, bind and unbind. The
 * constructor builds the subclass views and then a bottom divider, applies the theme colour, and
 * registers for theme-change events so that notify re-runs onThemeChanged. Actions from inside the
 * card go up through handleAction, which tags them with the card's article before passing them to
 * the observer set by setObserver. reportExposure sends that same observer a visibility report.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.annotation.IMethod;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

public abstract class AbstractInfoFlowCard extends FrameLayout implements INotify, IUiCommandProcessor, IUiObserver {
    public View divider;
    public boolean cardVisible = true;
    public BaseChannelArticle article;
    public IUiObserver observer;
    public int mFrom = -1;
    /** Whether a tap on the card shows its pressed effect. */
    public boolean enableClickEffect = true;
    /** Set until the card has been bound to its data. */
    public boolean isUnbound = true;
    /** Cleared by a card that draws its own look instead of the feed's default card style. */
    public boolean useDefaultStyle = true;

    public abstract void bind(int position, BaseChannelArticle article);

    public abstract int getCardType();

    public abstract void initViews(Context context);

    public abstract void unbind();

    /**
     * initViews is called here, before any subclass constructor body or field initializer runs, so
     * subclass fields it reads still hold their default values.
     */
    public AbstractInfoFlowCard(Context context) {
        super(context);
        this.divider = new View(context);
        initViews(context);
        // The divider is added after the subclass views, so it is the last child and is drawn on
        // top of them.
        addDivider();
        onThemeChanged();
        // From here on, each THEME_CHANGED event reaches notify(), which recolours the divider.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        ViewHelper.setLayoutDirection(this, 0);
    }

    @IMethod
    public BaseChannelArticle getArticle() {
        return this.article;
    }

    public int getCardHeight() {
        return getHeight();
    }

    /**
     * Stored inverted: setBound(true) clears isUnbound.
     */
    public void setBound(boolean bound) {
        this.isUnbound = !bound;
    }

    public boolean isCardVisible() {
        return this.cardVisible;
    }

    public void onCardShown() {
    }

    public void onCardHidden() {
    }

    public void onVisibilityChanged(boolean isVisibleToUser, boolean isSelect) {
    }

    public void onSelectionChanged(boolean isSelected) {
    }

    public void setArticle(BaseChannelArticle article) {
        this.article = article;
    }

    public void onDataChanged2(BaseChannelArticle article) {
    }

    public void setObserver(IUiObserver observer) {
        this.observer = observer;
    }

    // Sends action 101 with the article, the view's visible rect and this card to the observer.
    public final void reportExposure(View v) {
        // Nothing is reported unless the observer, the view and the article are all present.
        if (this.observer != null && v != null && this.article != null) {
            Rect rect = new Rect();
            // Fills rect with the part of v that is currently visible on screen.
            v.getGlobalVisibleRect(rect);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ARTICLE, this.article);
            params.put(ParamKeys.VISIBLE_RECT, rect);
            params.put(ParamKeys.CARD_VIEW, this);
            this.observer.handleAction(101, params, null);
            // The params are recycled right after the call returns, so the observer must not keep
            // a reference to them.
            params.recycle();
        }
    }

    public final View.OnClickListener createClickListener(BaseChannelArticle article2) {
        return new CardClickListener(this, article2);
    }

    public void addDivider() {
        // Full parent width (-1), divider height from resources, and gravity 80 (Gravity.BOTTOM)
        // to pin it to the card's bottom edge.
        LayoutParams dividerLp = new LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_item_divider_height), 80);
        dividerLp.leftMargin = dividerLp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        addView(this.divider, dividerLp);
    }

    public final void setDividerLayoutParams(LayoutParams lp) {
        this.divider.setLayoutParams(lp);
    }

    public void setDividerVisible(boolean visible) {
        // 0 is VISIBLE and 8 is GONE, so a hidden divider also takes up no layout space.
        this.divider.setVisibility(visible ? 0 : 8);
    }

    public void onThemeChanged() {
        this.divider.setBackgroundColor(ResTools.getColor("default_gray10"));
    }

    @Override
    public void notify(NotificationEvent event) {
        if (event.id == NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }

    @Override
    public boolean processCommand(int cmd, ActionParams params, ActionParams ret) {
        // Reports every command as handled without acting on it; subclasses override this to
        // process commands.
        return true;
    }

    // Forwards the action to the observer, adding this card's article to the params.
    @Override
    public boolean handleAction(int cmd, ActionParams params, ActionParams ret) {
        // With no observer the action is dropped and reported as not handled.
        if (this.observer == null) {
            return false;
        }
        boolean isNewParam = false;
        if (params == null) {
            isNewParam = true;
            params = ActionParams.obtain();
        }
        // Replaces any ARTICLE entry the caller already put in params.
        params.put(ParamKeys.ARTICLE, this.article);
        boolean result = this.observer.handleAction(cmd, params, ret);
        // Only params obtained here are recycled; params passed in by a caller remain the caller's
        // to recycle.
        if (isNewParam) {
            params.recycle();
        }
        return result;
    }

    public interface IListener {
        void onCardDeleteButtonClick(View view);
    }
}
