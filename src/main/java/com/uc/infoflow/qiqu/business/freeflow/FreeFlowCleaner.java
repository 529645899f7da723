/*
 * Lazily created singleton that relays free-flow events. Its constructor registers it for
 * theme-change notifications, which notify ignores. As a UI observer it turns ACTION_UPDATE into a
 * MSG_FREE_FLOW_UPDATE message. increasePlayCount and onAudioComplete both run checkFreeFlowState,
 * which returns false in every case.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.system.NetworkUtil;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;

public final class FreeFlowCleaner
  implements INotify, IUiObserver
{
  private static FreeFlowCleaner instance;
  public long playCount = 0L;
  /** When the current online (not downloaded) audio started playing. */
  public long playStartTime;
  /**
   * 1,800,000 ms is 30 minutes.
   */
  private final long resetInterval = 1800000L;
  private final int playCountThreshold = 5;
  
  private FreeFlowCleaner()
  {
    NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
  }
  
  public static FreeFlowCleaner getInstance()
  {
    // The first call creates the instance and, through the constructor, registers it with
    // NotificationCenter. Later calls return that same object.
    if (instance == null) {
      instance = new FreeFlowCleaner();
    }
    return instance;
  }
  
  public final void increasePlayCount()
  {
    Log.d("qa_test", "increasePlayCount");
    checkFreeFlowState();
  }
  
  /** An online audio finished: its traffic is counted, so the free-flow state is checked again. */
  public static void onAudioComplete()
  {
    checkFreeFlowState();
  }
  
  @Override
  public final void notify(NotificationEvent event) {}
  
  @Override
  public final boolean handleAction(int actionId, ActionParams params, ActionParams result)
  {
    // Any other action id is ignored. False is returned for every id, including ACTION_UPDATE.
    if (actionId == ActionIds.ACTION_UPDATE) {
      MessageDispatcher.getInstance().sendMessage(MessageIds.MSG_FREE_FLOW_UPDATE);
    }
    return false;
  }
  
  public static boolean checkFreeFlowState()
  {
    // The cached state is read only on a mobile network while the stored flag is false, which is
    // its default when unset. The method returns false whichever branch runs.
    if (NetworkUtil.isMobileNetwork() && !DeviceStore.getBoolean("C7D4C49B6610D342E7D6AFF0986FAEAB", false)) {
      InfoFlowUtils.getCachedBooleanState();
    }
    return false;
  }
}
