/*
 * Holds objects that application startup attaches per process, plus a listener that flushes WA
 * statistics at suitable moments. InfoFlowApplicationLike fetches the lazily created singleton,
 * then assigns statReceiver and baseComponent depending on which process it runs in.
 */
package com.uc.infoflow.qiqu;

import com.uc.base.NetworkState;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.ReceiverRegistrar;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;

final class AppHelper {

    static final class InstanceHolder {
        static final AppHelper INSTANCE = new AppHelper();
    }

    ReceiverRegistrar baseComponent;
    WaStatReceiver statReceiver;

    /**
     * Constructing this object registers it for screen-state and network events, so creating it is
     * what turns flushing on.
     */
    final class WaStatReceiver implements INotify {
        public WaStatReceiver() {
            NotificationCenter.getInstance().register(this, NotificationIds.SCREEN_STATE_CHANGED);
            NotificationCenter.getInstance().register(this, NotificationIds.NETWORK_CHANGED);
        }

        @Override
        public final void notify(NotificationEvent event) {
            if (NotificationIds.SCREEN_STATE_CHANGED == event.id) {
                // extObj is unboxed directly, so a screen event must carry a non-null Boolean.
                boolean switchStat = (Boolean) event.extObj;
                if (switchStat) {
                    logWaStats();
                }
            } else if (NotificationIds.NETWORK_CHANGED == event.id) {
                NetworkState networkState = (NetworkState) event.extObj;
                if (networkState.isWifi) {
                    logWaStats();
                }
            }
        }

        private void logWaStats() {
            Log.i("InnerAppHelper", "statWa...");
            WaEntry.triggerFlushIfDue(2);
            WaEntry.triggerFlushIfDue(1);
        }
    }

}
