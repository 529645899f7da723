/*
 * Builds a paged grid of the built-in emotion icons. On first construction it fills the shared
 * static EmotionHelper.emotionList with tag and file pairs, then splits that list into pages of up
 * to 20 entries. Each page is a 7-column GridView added as a tab of the ContentTabWidget base.
 * Every page adapter is registered for EMOTION_REFRESH, and clicks go to an
 * EmotionItemClickListener built with this view. emotionListener is the hook the owner sets to
 * receive select and delete callbacks.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;

import com.uc.framework.NotificationIds;
import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;

public final class ChatEmotionTabView extends ContentTabWidget implements WindowSwipeHelper.IScrollable {
    /**
     * Null until the owner sets it after construction; PanelContentTab copies its own listener in
     * here.
     */
    IEmotionInputListener emotionListener;
    private ArrayList emotions;

    public ChatEmotionTabView(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
        // The list is static and filled once, so later instances reuse it, and the order of these
        // add calls is the order of icons on the pages.
        if (EmotionHelper.emotionList == null) {
            EmotionHelper.emotionList = new ArrayList();
            EmotionHelper.add("[grin]", "grin.png");
            EmotionHelper.add("[scream]", "scream.png");
            EmotionHelper.add("[triumph]", "triumph.png");
            EmotionHelper.add("[kissing_face]", "kissing_face.png");
            EmotionHelper.add("[smirk]", "smirk.png");
            EmotionHelper.add("[satisfied]", "satisfied.png");
            EmotionHelper.add("[sunglasses]", "sunglasses.png");
            EmotionHelper.add("[sleepy]", "sleepy.png");
            EmotionHelper.add("[praise]", "praise.png");
            EmotionHelper.add("[trample]", "trample.png");
            EmotionHelper.add("[doge1]", "doge1.png");
            EmotionHelper.add("[doge2]", "doge2.png");
            EmotionHelper.add("[heart_eyes]", "heart_eyes.png");
            EmotionHelper.add("[big_eyes]", "big_eyes.png");
            EmotionHelper.add("[thiking]", "thiking.png");
            EmotionHelper.add("[slap]", "slap.png");
            EmotionHelper.add("[blush]", "blush.png");
            EmotionHelper.add("[smile]", "smile.png");
            EmotionHelper.add("[byebye]", "byebye.png");
            EmotionHelper.add("[throwup]", "throwup.png");
            EmotionHelper.add("[begging]", "begging.png");
            EmotionHelper.add("[sob]", "sob.png");
            EmotionHelper.add("[sleeping]", "sleeping.png");
            EmotionHelper.add("[awkward]", "awkward.png");
            EmotionHelper.add("[screaming]", "screaming.png");
            EmotionHelper.add("[tittering]", "tittering.png");
            EmotionHelper.add("[despise]", "despise.png");
            EmotionHelper.add("[nose]", "nose.png");
            EmotionHelper.add("[candle]", "candle.png");
            EmotionHelper.add("[plane]", "plane.png");
            EmotionHelper.add("[dlam]", "dlam.png");
            EmotionHelper.add("[xjj_mengbi]", "xjj_mengbi.png");
        }
        // Same list object as EmotionHelper holds, not a copy.
        this.emotions = EmotionHelper.emotionList;
        // One grid page per 20 emotions
        int pageIndex = 0;
        while (true) {
            int pageStart = pageIndex * 20;
            int pageEnd = pageStart + 20;
            // Stops once pageStart passes the last index. With 32 emotions, page 0 takes 0–19 and
            // page 1 takes 20–31; page 2 would start at 40 > 31, so two pages are built. An empty
            // list builds none.
            if (pageStart > this.emotions.size() - 1) {
                break;
            }
            // Clamps the last page to the list size, e.g. pageEnd 40 becomes 32.
            int size = pageEnd > this.emotions.size() ? this.emotions.size() : pageEnd;
            ArrayList pageItems = new ArrayList();
            int itemIndex = pageStart;
            while (itemIndex < size) {
                pageItems.add(this.emotions.get(itemIndex));
                itemIndex++;
            }
            EmotionTabAdapter emotionTabAdapter = new EmotionTabAdapter();
            emotionTabAdapter.items = pageItems;
            // Registered with the global NotificationCenter, so one refresh broadcast reaches
            // every page.
            NotificationCenter.getInstance().register(emotionTabAdapter, NotificationIds.EMOTION_REFRESH);
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(7);
            // A transparent selector hides the default press highlight.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setAdapter(emotionTabAdapter);
            gridView.setOnItemClickListener(new EmotionItemClickListener(this));
            // Titles are empty because the tab bar is hidden; only the page indicator shows the
            // position.
            addTab(gridView, "");
            hideCursor();
            hideTabBar();
            showIndicator();
            pageIndex++;
        }
        setIndicatorColor(ThemeManager.getInstance().theme.getColor("default_gray50"));
    }

    /**
     * Reports to WindowSwipeHelper that this view is never at its left edge.
     */
    public final boolean isLeftEdge() {
        return false;
    }

    /**
     * Callbacks for the owner: onEmotionDelete for a delete and onEmotionSelect with the chosen
     * emotion's string.
     */
    public interface IEmotionInputListener {
        void onEmotionDelete();

        void onEmotionSelect(String str);
    }
}
