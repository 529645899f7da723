package com.uc.infoflow.qiqu.channel.controller.cardshow;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton reached through InstanceHolder. It tells every registered observer which
 * list children are currently shown.
 */
public final class CardShowTracker {
    private int visibleStart;
    private int visibleEnd;
    public List observers = new ArrayList();

    public static final class InstanceHolder {
        private static final CardShowTracker INSTANCE = new CardShowTracker((byte) 0);

        public static CardShowTracker getInstance() {
            return INSTANCE;
        }
    }

    CardShowTracker(byte b) {
        this();
    }

    private CardShowTracker() {
    }

    /**
     * A null list is ignored and no callback fires. The range indexes the card list handed on,
     * so non-card children (the list's header) are not counted. 0,0 means nothing is shown.
     */
    public final void reportVisibleCards(ListView listView) {
        if (listView != null) {
            this.visibleStart = 0;
            this.visibleEnd = 0;
            List arrayList;
            if (listView == null) {
                arrayList = null;
            } else {
                arrayList = new ArrayList();
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View childAt = listView.getChildAt(i);
                    if (childAt instanceof AbstractInfoFlowCard) {
                        Rect rect = new Rect();
                        childAt.getGlobalVisibleRect(rect);
                        Rect rect2 = new Rect();
                        listView.getGlobalVisibleRect(rect2);
                        // a card counts as shown when at least half of it lies inside the list
                        if (rect.top + (childAt.getHeight() / 2) <= rect2.bottom && rect.bottom - (childAt.getHeight() / 2) >= rect2.top) {
                            // start == end means no card has matched yet. After that the range
                            // only grows and spans any cards in between. Shown cards 1 and 3 of
                            // the card list give [1, 4).
                            if (this.visibleStart == this.visibleEnd) {
                                this.visibleStart = arrayList.size();
                                this.visibleEnd = this.visibleStart + 1;
                            } else {
                                this.visibleEnd = arrayList.size() + 1;
                            }
                        }
                        // Every card is collected, whether or not it passed the half-visible test.
                        arrayList.add((AbstractInfoFlowCard) childAt);
                    }
                }
            }
            // Null entries are skipped.
            for (InfoFlowCardItemShowObserver infoFlowCardItemShowObserver : (List<InfoFlowCardItemShowObserver>) this.observers) {
                if (infoFlowCardItemShowObserver != null) {
                    infoFlowCardItemShowObserver.onCardItemShow(arrayList, this.visibleStart, this.visibleEnd);
                }
            }
        }
    }

    /**
     * Adding the same observer twice registers it only once.
     */
    public final void addObserver(InfoFlowCardItemShowObserver infoFlowCardItemShowObserver) {
        if (!this.observers.contains(infoFlowCardItemShowObserver)) {
            this.observers.add(infoFlowCardItemShowObserver);
        }
    }

}
