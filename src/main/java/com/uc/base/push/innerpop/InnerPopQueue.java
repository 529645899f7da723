/*
 * Holds pending pop entries and shows them one at a time through a queue-aware controller. show
 * takes the head entry only when nothing is showing. It puts the panel in the container for
 * slide-in pops or uses the bare panel otherwise, then fills in the text. It adds the view to the
 * window if needed, runs the slide-in, records a show stat and schedules the auto-dismiss. When a
 * shown pop is dismissed while entries remain, the controller calls show again and reuses the same
 * window.
 */
package com.uc.base.push.innerpop;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.uc.base.push.PushMessage;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintInterpolator;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import java.util.LinkedList;
import java.util.Queue;

public final class InnerPopQueue {
	
	InnerPopController controller;
	Queue queue = new LinkedList();
	
	public InnerPopQueue(Context context, IUiObserver observer) {
		controller = new QueuedPopController(this, context, observer);
	}
	
	public final void show() {
		if (!controller.showing) {
			// Callers must add an entry first; on an empty queue poll returns null.
			PopEntry entry = (PopEntry) queue.poll();
			controller.slideIn = entry.slideIn;
			
			if (controller.slideIn) {
				// targetView records which of the two views is placed in the window for the
				// current mode.
				if (controller.targetView != controller.container) {
					controller.container.addView(controller.panel);
					controller.targetView = controller.container;
				}
			} else {
				if (controller.targetView != controller.panel) {
					controller.container.removeView(controller.panel);
					controller.targetView = controller.panel;
				}
			}
			
			PushMessage dataItem = entry.pushMessage;
			InnerPopPanel panel = controller.panel;
			panel.pushMessage = dataItem;

			String heading = (String) dataItem.notificationData.get("heading");
			String summary = (String) dataItem.notificationData.get("summary");
			// A non-empty heading or summary takes precedence; e.g. heading "" with title "News"
			// shows News.
			String title = StringUtils.isEmpty(heading) ? (String) dataItem.notificationData.get("title") : heading;
			String text = StringUtils.isEmpty(summary) ? (String) dataItem.notificationData.get("text") : summary;
			panel.titleView.setText(title);
			panel.summaryView.setText(text);
			
			if (!controller.showing) {
			    // A view still attached, as when the queue goes straight to the next entry, is not
			    // added twice.
			    if (controller.targetView.getParent() == null) {
                    NotificationWindowManager.addToWindow(controller.mContext, controller.targetView, controller.windowParams);
			    }
			    
	            if (controller.slideIn) {
	                if (controller.slideInAnimator == null) {
	                	// The panel is measured within the window bounds so its height is known
	                	// before layout; the animator is built once, keeping that first height as
	                	// the start offset.
	                	controller.panel.measure(
	                        View.MeasureSpec.makeMeasureSpec(HardwareUtil.windowWidth, View.MeasureSpec.AT_MOST), 
	                        View.MeasureSpec.makeMeasureSpec(HardwareUtil.windowHeight, View.MeasureSpec.AT_MOST));
	                	controller.slideInAnimator = ObjectAnimator.ofFloat(
	                			controller.panel, "translationY", -controller.panel.getMeasuredHeight(), 0.0F);
	                	controller.slideInAnimator.setDuration(600L);
	                	controller.slideInAnimator.setInterpolator(new EaseOutQuintInterpolator());
	                }
	                // Cancel then start restarts the slide from above the screen even if a
	                // previous run is in progress.
	                controller.slideInAnimator.cancel();
	                controller.slideInAnimator.start();
	            }
	            controller.showing = true;
                if (SystemHelper.isWindowFullScreen()) {
                    SystemHelper.setOverlayShown(true);
                }
                PushMessage msg = controller.panel.pushMessage;
    			String title2 = StringUtils.isNotEmpty((String) msg.notificationData.get("heading")) ? (String) msg.notificationData.get("heading")
                        : (String) msg.notificationData.get("title");
    			WaEntry.recordStat(
    			        "push", 
    			        new WaEntryBuilder()
    					    .addParam("ev_ct", "inner_push")
    					    .addParam("ev_ac", "show_inner")
    					    .addParam("msgid", msg.msgId)
    					    .addParam("title", title2)
    					    .incrementEventCount(), 
	    			    new String[0]);
			}
	        
			// dismiss removes the previous pending task first, so each shown entry schedules its
			// own delay; with defaults that is 8000 ms.
			if (entry.autoDismiss) {
				controller.targetView.postDelayed(controller.dismissTask, entry.dismissDelay);
			}
		}
	}
	
	/**
	 * Defaults are slide-in with auto-dismiss after 8 s; SaveCallback uses them unchanged.
	 */
	public static final class PopEntry {
		PushMessage pushMessage;
		boolean autoDismiss = true;
        long dismissDelay = 8000L;
		boolean slideIn = true;
	}
}
