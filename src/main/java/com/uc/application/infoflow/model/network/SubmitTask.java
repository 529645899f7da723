/*
 * A Runnable that NetworkRequestQueue.submit posts once a request is queued. Running it passes the
 * stored request to RequestSender.send, so sending happens on whichever thread runs this task.
 */
package com.uc.application.infoflow.model.network;

import com.uc.application.infoflow.model.network.framework.InfoFlowRequest;
import com.uc.application.infoflow.model.network.framework.RequestSender;

final class SubmitTask implements Runnable {
   final NetworkRequestQueue dispatcher;
   final InfoFlowRequest request;

   SubmitTask(NetworkRequestQueue dispatcher, InfoFlowRequest request) {
      this.dispatcher = dispatcher;
      this.request = request;
   }

   @Override
   public final void run() {
      RequestSender.send(this.request);
   }
}
