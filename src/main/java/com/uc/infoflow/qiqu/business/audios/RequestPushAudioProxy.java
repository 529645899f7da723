/*
 * Loads a track for each pushed audio bean and returns all successfully loaded tracks in one
 * callback once every request has been answered. The constructor subscribes to the shared
 * subscribe model. requestAudioTracks sends one loadTrack per bean with an id, and onDataChanged
 * collects successes and counts answers. When the count reaches the bean list's size, it converts
 * the tracks and passes them to finishCallback, then unsubscribes. finishCallback must be set
 * before answers arrive, and mPushAudioBeans must be set before any matching notification, because
 * onDataChanged reads its size.
 */
package com.uc.infoflow.qiqu.business.audios;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.download.AudioBean;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.event.AudioLoadNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;

public final class RequestPushAudioProxy implements DataObserver {
  /**
   * Holds only the album objects from successful loads, so the callback can get fewer tracks than
   * beans. Neither this list nor the counter is reset within this class.
   */
  private List mAudioTracks = new ArrayList();
  /**
   * Counts skipped beans plus answered loads; completion is reached when it equals the bean list's
   * size.
   */
  private int mRequestCallbackCount;
  private List mPushAudioBeans;
  public OnRequestAudioTrackFinishCallback finishCallback;

  public RequestPushAudioProxy() {
    AudioModelManager.Holder.getInstance().subscribeModel.addObserver(this);
  }

  /**
   * Beans that are null or have an empty id are skipped and counted as already answered, so the
   * finish callback fires once every sent request has answered.
   */
  public final void requestAudioTracks(List pushAudioBeans) {
    mPushAudioBeans = pushAudioBeans;
    List<AudioBean> toLoad = new ArrayList<AudioBean>();
    for (AudioBean bean : (List<AudioBean>)pushAudioBeans) {
      if (bean != null && StringUtils.isNotEmpty(bean.id)) {
        toLoad.add(bean);
      } else {
        mRequestCallbackCount++;
      }
    }
    // Skipped beans are counted before any load is sent, so the total is already complete if an
    // answer arrives during a loadTrack call.
    for (AudioBean bean : toLoad) {
      AudioModelManager.Holder.getInstance().subscribeModel.loadTrack(bean.id, 3);
    }
    // With nothing sent, no answer will come, so the callback fires now. For example, [null, bean
    // with empty id] leaves the count at 2 and delivers an empty list.
    if (toLoad.isEmpty()) {
      if (finishCallback != null) {
        finishCallback.callback(AudioItemHelper.toAudioTracks(mAudioTracks));
      }
      AudioModelManager.Holder.getInstance().subscribeModel.removeObserver(this);
    }
  }

  @Override
  public final void onDataChanged(NotifyItem item) {
    // Only load notifications whose count equals the 3 passed to loadTrack are handled; other
    // notifications leave the counter unchanged.
    if (item instanceof AudioLoadNotifyItem && ((AudioLoadNotifyItem)item).count == 3) {
      if(item.state == NotifyItem.State.LOAD_SUCCESS){
        mAudioTracks.add(((AudioLoadNotifyItem)item).album);
      }
      Log.i("lky","onDataChanged:"+item.state+" mRequestCallbackCount:"+mRequestCallbackCount+" mNetWorkAudioTracks:"+mAudioTracks.size()+" mPushAudioBeanSize:"+mPushAudioBeans.size());
      // A failed load still counts as answered. For example, with three beans and one null, the
      // count starts at 1, and the second answer brings it to 3.
      mRequestCallbackCount++;
      // All requested tracks have answered, hand the collected tracks over
      if (mRequestCallbackCount == mPushAudioBeans.size()) {
        if (finishCallback != null) {
          finishCallback.callback(AudioItemHelper.toAudioTracks(mAudioTracks));
        }
        AudioModelManager.Holder.getInstance().subscribeModel.removeObserver(this);
      }
    }
  }

  public interface OnRequestAudioTrackFinishCallback {
    void callback(List data);
  }

}
