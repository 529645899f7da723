package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The tip shown over the toolbar after the first follow: a popup with the tip and a touch area on
 * the toolbar's subscription item. A click on either hides the popup and tells the listener.
 */
public final class SubscriberTipsWindow {
    public final PopupTipsWindow popupWindow;
    public IListener subscribeListener;

    /** Told which part of the tip was clicked. */
    public interface IListener {
        void onToolbarSubscribeItemClick();

        void onTipsClick();
    }

    public SubscriberTipsWindow(Context context, IListener listener) {
        this.subscribeListener = listener;
        this.popupWindow = new PopupTipsWindow(context, new TipsConfig(this), new TipsWindowConfig(this));
    }

    /** A tip area of the popup; a click hides the popup and reports the subscription item. */
    public final class TipsView extends FrameLayout {
        public TipsView(Context context) {
            super(context);
            setOnClickListener(new SubscribeClickListener(this, SubscriberTipsWindow.this));
        }
    }

    /** Holds the window for the tip's own click (SubscriberTipsClickListener). */
    public static final class TipsActionHolder {
        public final SubscriberTipsWindow owner;

        public TipsActionHolder(SubscriberTipsWindow owner) {
            this.owner = owner;
        }
    }

    /** Holds the window for the tip's fade (TipsAlphaListener, BaseFoldableView). */
    public static final class TipsAnimator {
        public final SubscriberTipsWindow owner;

        public TipsAnimator(SubscriberTipsWindow owner) {
            this.owner = owner;
        }

        public final FrameLayout getContentLayout() {
            return this.owner.popupWindow.getContentLayout();
        }
    }
}
