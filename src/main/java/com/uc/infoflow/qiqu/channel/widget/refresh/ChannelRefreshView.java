/*
 * Channel tab whose feed is run by a NovelFeedController built from this view and the channel id.
 * On display, a FeedRefreshRunnable is posted through ThreadManager with a 2000 ms delay. Pull to
 * refresh is allowed only while the controller's scroll offset is 0 or less. A refresh sends the
 * channel id to the controller's weex page as an event, then refreshes novel state.
 */
package com.uc.infoflow.qiqu.channel.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.controller.novel.FeedRefreshRunnable;
import com.uc.infoflow.qiqu.channel.controller.novel.NovelFeedController;
import com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh.Pull2RefreshChild;
import com.uc.infoflow.qiqu.channel.widget.channel.IChannelTab;
import com.uc.util.base.thread.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelRefreshView extends FrameLayout implements Pull2RefreshChild, IChannelTab {
  private NovelFeedController controller;

  public ChannelRefreshView(Context context, long channelId) {
    super(context);
    controller = new NovelFeedController(this, "", channelId);
  }

  public final void onDisplay() {
    NovelFeedController novelController = this.controller;
    ThreadManager.postDelayed(2, new FeedRefreshRunnable(novelController), 2000);
  }

  public final void onRecycle() {
  }

  public final boolean isReadyForPull() {
    return this.controller.scrollOffset <= 0;
  }

  public final void onRefresh(long channelId) {
    NovelFeedController novelController = this.controller;
    // Without a weex page, a refresh does nothing, not even the novel state update.
    if (novelController.weexPage != null) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.putOpt("cid", channelId);
      } catch (JSONException e) { }

      novelController.weexPage.emit("infoflow.onRefreshChannel", jsonObject.toString());
      novelController.refreshNovelState();
    }
  }

  public final void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // The cover is painted after the children, so it tints everything on top.
    if (ResTools.isNightMode()) {
      canvas.drawColor(getResources().getColor(R.color.night_cover));
    }
  }
}
