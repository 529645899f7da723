/*
 * Shows an animated image through a HumorousChannelView host, with a translucent label that
 * MediaPlayerBase pins to the bottom-right corner. It starts loading by itself only on Wi-Fi on
 * devices not flagged as low-memory, either when the image is set or when a network-change
 * notification arrives later; otherwise loading waits for an outside call such as
 * MultiGifCard.autoPlayGif. Play-mode changes are copied into the host view's loadMode.
 */
package com.uc.infoflow.qiqu.channel.widget.gifcard;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.DeviceLevel;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousChannelView;

public final class GifPlayerView extends MediaPlayerBase implements INotify {
    HumorousChannelView gifView;
    /**
     * Shadows the base class's titleView; both refer to the same view because the base stores
     * whatever createTitleView returns.
     */
    private TextView titleView;

    public GifPlayerView(Context context) {
        super(context);
        // Registered for network-state events so that notify can start a deferred load once Wi-Fi
        // appears.
        NotificationCenter.getInstance().register(this, NotificationIds.NETWORK_STATE_CHANGED);
        // gifView and titleView are already set here because the base constructor called both
        // factory methods; these fields must stay without initializers, or Java would reset them
        // to null after super returns.
        onThemeChanged();
    }

    @Override
    protected final View createContentView() {
        this.gifView = new GifHostView(this, getContext());
        return this.gifView;
    }

    @Override
    protected final TextView createTitleView() {
        int ph = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_7);
        int pb = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_05);
        this.titleView = new TextView(getContext());
        this.titleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.infoflow_common_textsize_11));
        // Alpha 204 of 255 gives a black backing about 80 percent opaque behind the label text.
        this.titleView.setBackgroundColor(Color.argb(204, 0, 0, 0));
        this.titleView.setGravity(17);
        this.titleView.setPadding(ph, 0, ph, pb);
        this.titleView.setCompoundDrawablePadding(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_2));
        this.titleView.setHeight(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_18));
        return this.titleView;
    }

    @Override
    public final void setImage(String imageUrl, int w, int h) {
        // The host view is sized exactly to the requested pixels, for example 531 by 298, before
        // its URL is set.
        this.gifView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        this.gifView.setImageSize(w, h);
        this.gifView.setImageUrl(imageUrl);
        if (NetworkUtil.isWifi() && !DeviceLevel.isLowMemoryDevice()) {
            this.gifView.startLoad();
        }
    }

    @Override
    public final void setPlayMode(int playMode) {
        super.setPlayMode(playMode);
        HumorousChannelView gifView = this.gifView;
        gifView.loadMode = playMode;
        switch (gifView.loadMode) {
            case 0:
            case 1:
                // 封面图与 GIF 地址不一致时切换为 GIF 地址
                if (gifView.imageUrl != null && !gifView.imageUrl.equals(gifView.imageManager.getImageUrl())) {
                    gifView.imageManager.setImageUrl(gifView.imageUrl);
                    gifView.gifManager.setGifViewUrl(gifView.imageUrl);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onThemeChanged() {
        this.gifView.onThemeChange();
        this.titleView.setTextColor(ResTools.getColor("constant_white"));
    }

    @Override
    public final void notify(NotificationEvent arg0) {
        // When the network changes to Wi-Fi, loading starts on devices that are not low-memory.
        if (arg0.id == NotificationIds.NETWORK_STATE_CHANGED && NetworkUtil.isWifi()
                && !DeviceLevel.isLowMemoryDevice()) {
            this.gifView.startLoad();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false delivers no touch to the children and reports the event unhandled, so
        // taps reach the enclosing CardItemView, whose click listener MultiGifCard sets.
        return false;
    }
}
