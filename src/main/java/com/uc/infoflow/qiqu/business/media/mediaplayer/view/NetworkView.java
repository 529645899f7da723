/*
 * Image view that shows the current theme's icon for a NetworkType. It starts at WIFI, and
 * onThemeChanged reloads the drawable for the stored type so the icon follows theme switches.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;

/**
 * 视频播放器，播放控制面板，网络监视器
 */
public final class NetworkView extends ImageView {

    public static enum NetworkType {
        WIFI, MOBILE, LOCAL
    }

    /**
     * Remembered so that onThemeChanged can reload the icon for the same type.
     */
    private NetworkType networkType = NetworkType.WIFI;

    public NetworkView(Context context) {
        super(context);
        setNetworkType(NetworkType.WIFI);
    }

    public final void setNetworkType(NetworkType type) {
        networkType = type;
        Drawable networkDrawable = null;
        Theme theme=ThemeManager.getInstance().currentTheme;
        switch (type) {
            case WIFI:
                networkDrawable = theme.getDrawable("video_net_type_wifi.png");
                break;
            case MOBILE:
                networkDrawable = theme.getDrawable("video_net_type_mobile.png");
                break;
            case LOCAL:
                networkDrawable = theme.getDrawable("video_net_type_local.png");
                break;
        }
        setImageDrawable(networkDrawable);
    }

    public final void onThemeChanged() {
        setNetworkType(networkType);
    }
}
