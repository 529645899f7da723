/*
 * Horizontal row with a 32dp add icon, whose clicks go to SendActionClickListener, followed by an
 * EmotionTabBar. The bar starts with two local icon tabs. setTabs appends further tabs after
 * those, so they start at index 2 and are loaded as URLs built from the given prefix.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.Arrays;
import java.util.List;

public final class EmotionTabLayout extends LinearLayout {

    private ImageView iconView;
    EmotionTabBar tabBar;
    IUiObserver observer;

    public EmotionTabLayout(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        iconView = new ImageView(getContext());
        Drawable d = ResTools.getDrawable("infoflow_add_channel_icon.png");
        iconView.setImageDrawable(d);

        LayoutParams iconParams = new LayoutParams(ResTools.dpToPxI(32.0f), ResTools.dpToPxI(32.0f));
        iconParams.gravity = Gravity.CENTER;
        iconParams.leftMargin = ResTools.dpToPxI(10.0f);
        iconParams.rightMargin = ResTools.dpToPxI(10.0f);
        addView(iconView, iconParams);
        iconView.setOnClickListener(new SendActionClickListener(this));

        // These names become indexes 0 and 1 in EmotionTabBar, which loads them as drawables and
        // tints index 1 red. urlPrefix is still null here, so the names are used unchanged.
        List<String> tabs = Arrays.asList("emotion_default_tab.png", "icon_hearted.png");
        tabBar = new EmotionTabBar(getContext(),tabs, this.observer);
        addView(tabBar);
    }

    public final void setTabs(List bXW,String urlPrefx){
        // The prefix has to be set before loadTabs, because loadTabs reads it while building each
        // entry.
        tabBar.urlPrefix = urlPrefx;
        tabBar.loadTabs(bXW);
    }

}
