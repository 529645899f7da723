/*
 * Auto-dismiss task that the queue posts on the pop's view after a delay. It reports action 349
 * with the shown message, then either slides the panel out or removes it at once. It then records
 * an inner_push click stat with click type 0.
 */
package com.uc.base.push.innerpop;

import com.uc.application.infoflow.model.util.ThreadHelper;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

final class ClickRunnable extends ThreadHelper.BaseRunnable {
	
	final InnerPopController controller;

	ClickRunnable(InnerPopController owner) {
        super();
		controller = owner;
	}

	@Override
	public final void run() {
		if (controller.uiObserver != null) {
			ActionParams actionParams = ActionParams.obtain();
			actionParams.put(ParamKeys.PUSH_MESSAGE, controller.panel.pushMessage);
			controller.uiObserver.handleAction(349, actionParams, null);
		}

		// In the slide-in case, the slide-out animator's end listener calls dismiss, so both
		// branches end in dismiss; the slide here lasts 600 ms.
		if (controller.slideIn) {
			controller.getSlideOutAnimator().setDuration(600L);
			controller.getSlideOutAnimator().start();
		} else {
			controller.dismiss();
		}

		WaEntry.recordStat(
				"push", 
				new WaEntryBuilder()
					.addParam("ev_ct", "inner_push")
			        .addParam("ev_ac", "clk_inner")
			        .addParam("click_type", "0")
			        .incrementEventCount(), 
		        new String[0]);
	}
}
