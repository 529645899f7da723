/*
 * Shows a row of four 48dp share icons, each wired to a click listener that carries its channel
 * name. It loads the icon drawables again when a theme-change notification arrives. The view
 * registers itself with the NotificationCenter during construction.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

public final class ShareIconsView extends LinearLayout implements INotify {
    IUiObserver observer;
    /**
     * Index i here matches index i of the channel names in init, so both arrays must stay in the
     * same order.
     */
    String[] shareIconNames = {"share_wechat.png", "share_moments.png", "share_qzone.png", "share_weibo.png"};
    private final int shareCount = 4;
    private List shareViews;

    public ShareIconsView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        init();
    }

    private void init() {
        this.shareViews = new ArrayList();
        LayoutParams lp = new LayoutParams(ResTools.dpToPxI(48.0f), ResTools.dpToPxI(48.0f));
        lp.leftMargin = ResTools.dpToPxI(40.0f);
        lp.gravity = 16;
        // The first icon gets a 40dp left margin and each later one 30dp. This second LayoutParams
        // object is shared by icons 1 to 3.
        LayoutParams lpsr = new LayoutParams(ResTools.dpToPxI(48.0f), ResTools.dpToPxI(48.0f));
        lpsr.leftMargin = ResTools.dpToPxI(30.0f);
        lpsr.gravity = 16;
        String[] shareChan = {"WechatFriends", "WechatTimeline", "Qzone", "SinaWeibo"};
        for (int i = 0; i < 4; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(ResTools.getDrawable(this.shareIconNames[i]));
            String curChan = shareChan[i];
            ItemClickListener listener = new ItemClickListener(this, curChan);
            iv.setOnClickListener(listener);
            addView(iv, i == 0 ? lp : lpsr);
            this.shareViews.add(iv);
        }
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    @Override
    public final void notify(NotificationEvent event) {
        // Ignores null events and other ids. The loop expects shareViews to hold the four views
        // added in init.
        if (event != null && event.id == NotificationIds.THEME_CHANGED && this.shareViews != null) {
            for (int i = 0; i < 4; i++) {
                ((ImageView) this.shareViews.get(i)).setImageDrawable(ResTools.getDrawable(this.shareIconNames[i]));
            }
        }
    }
}
