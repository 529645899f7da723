package com.uc.application.infoflow.model.network;

import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.InfoFlowRequest;
import com.uc.application.infoflow.model.util.ThreadHelper;
import com.uc.application.infoflow.model.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks submitted requests and throttles new submissions by the time since the last one.
 */
public final class NetworkRequestQueue {
   public static NetworkRequestQueue instance;
   public List pendingRequests = new ArrayList();
   /**
    * Seconds, as returned by TimeUtils.currentTimeSeconds. 0 means nothing has been submitted yet.
    */
   private long lastSubmitTime = 0L;

   private NetworkRequestQueue() {
   }

   /**
    * Lazily creates the shared instance. pendingRequests is locked on this instance.
    */
   public static NetworkRequestQueue getInstance() {
      if (instance == null) {
         instance = new NetworkRequestQueue();
      }

      return instance;
   }

   /**
    * Returns true only when the request was queued and posted. Refused or already pending requests
    * return false. Example: if getRequestCtrlTime() returns 5 and the last submission was at second 100, a
    * request at second 103 is refused and one at 105 goes through.
    */
   public final boolean submit(InfoFlowRequest request) {
      boolean submitted = false;
      int requestCtrlTime = NetworkConfig.AppRuntime.getInstance().getApiConfig().getRequestCtrlTime();
      // Requests arriving within the configured interval of the previous submission are refused
      if (requestCtrlTime > 0 && TimeUtils.currentTimeSeconds() - this.lastSubmitTime < requestCtrlTime) {
         request.onRestricted();
         new StringBuilder("submit deny : ").append(request);
      } else {
         // Requests already started or already in the pending list are not sent twice.
         if (!this.isPending(request)) {
            synchronized(instance) {
               // Checked again under the lock, in case another caller added the request after
               // isPending ran.
               if (!this.pendingRequests.contains(request)) {
                  this.pendingRequests.add(request);
                  submitted = true;
               }
            }

            if (submitted) {
               // Only actual submissions restart the throttle window.
               this.lastSubmitTime = TimeUtils.currentTimeSeconds();
               ThreadHelper.post(3, new SubmitTask(this, request));
            }
         }

         new StringBuilder("submit : ").append(request);
      }

      return submitted;
   }

   private boolean isPending(InfoFlowRequest request) {
      boolean isPending = true;
      // A started request counts as pending even if it is no longer in the list.
      if (request.getState() != InfoFlowRequest.State.STARTED) {
         synchronized(instance) {
            if (!this.pendingRequests.contains(request)) {
               isPending = false;
            }
         }
      }

      return isPending;
   }
}
