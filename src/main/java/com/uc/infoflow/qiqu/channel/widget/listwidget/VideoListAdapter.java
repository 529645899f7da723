/*
 * Turns the base adapter into a list of full-height auto-playing video widgets. The constructor
 * swaps whatever proxy the base chose for an EmptyChannelRefProxy, and setChannelId is a no-op, so
 * that proxy is never rebound. With a single view type, every recycled view is an
 * AutoPlayVideoWidget that getView rebinds to the article at its position.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.view.View;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.proxy.EmptyChannelRefProxy;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.video.immerse.AutoPlayVideoWidget;

public final class VideoListAdapter extends InfoFlowAdapter {
    public VideoListAdapter(IUiObserver iuiobserver, long channelId, String channelTag, int from) {
        super(iuiobserver, channelId, channelTag, from);
        refProxy = new EmptyChannelRefProxy();
    }

    @Override
    public final void setChannelId(long channelId) {
    }

    public final int getItemViewType(int position) {
        return 0;
    }

    public final int getViewTypeCount() {
        return 1;
    }

    public final View getView(int pos, View convertView, ViewGroup parentView) {
        View view;
        if (convertView == null) {
            AutoPlayVideoWidget videowidget = new AutoPlayVideoWidget(AppContextHolder.getContext(), observer);
            view = videowidget;
            
            int height = HardwareUtil.getDeviceHeight();
            if (parentView != null) {
                height = parentView.getMeasuredHeight();
            }
            // Width matches the parent. Height is the parent's measured height, or the device
            // height only when there is no parent, and it is fixed when the widget is created.
            videowidget.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, height));
        } else {
            view = convertView;
        }
        Article article = (Article) refProxy.getArticle(pos);
        AutoPlayVideoWidget autoplayvideowidget = (AutoPlayVideoWidget) view;
        autoplayvideowidget.setArticle(article);
        autoplayvideowidget.bind(pos, article);
        return view;
    }
}
