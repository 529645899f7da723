/*
 * Base row view for the audio list. Each subclass builds its content in initViews, fills it in
 * bind and reports its adapter type from getViewType. This class adds a bottom divider, holds the
 * shared observer and source id, and repaints on theme-change notifications. The constructor fixes
 * the order: content first, then the divider, then one theme pass, then registration.
 */
package com.uc.infoflow.qiqu.business.audios.itemview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;

public abstract class AudioItemView extends FrameLayout implements INotify {
    private View dividerView;
    public boolean dividerEnabled = true;
    public IUiObserver uiObserver;
    protected int sourceId;
    /** Whether a click on the row acts on its item (plays the track or opens the album). */
    public boolean isPlayable = true;

    public abstract void bind(AudioItem audioItem);

    public abstract void initViews();

    public abstract int getViewType();

    public abstract void unbind();

    public AudioItemView(Context context, IUiObserver iUiObserver) {
        super(context);
        this.uiObserver = iUiObserver;
        this.dividerView = new View(context);
        // initViews runs inside this super constructor, before subclass field initializers, so a
        // subclass must not give initializers to fields it assigns here or they would be reset
        // afterwards.
        initViews();
        // Added after the content so it is the last child and is drawn over it; -1 is MATCH_PARENT
        // and gravity 80 is BOTTOM.
        addView(this.dividerView, new LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_item_divider_height), 80));
        // Runs the subclass override, which may already use the views created in initViews.
        onThemeChanged();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    public void onThemeChanged() {
        this.dividerView.setBackgroundColor(ResTools.getColor("default_background_gray"));
    }

    public void onStatusChanged(boolean z, String str) {
    }

    @Override
    public void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }

    public final void hideDivider() {
        this.dividerView.setVisibility(View.GONE);
    }

    public final void setSourceId(int i) {
        this.sourceId = i;
    }
}
