/*
 * Runnable that hands a list of interests to the widget's observer as action 224, packed into
 * pooled ActionParams under the INTEREST_LIST key.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import java.util.ArrayList;

final class InterestSubmitTask implements Runnable {
	final InterestWidget widget;
	final ArrayList interestList;

	InterestSubmitTask(InterestWidget interestWidget, ArrayList arrayList) {
		this.widget = interestWidget;
		this.interestList = arrayList;
	}

	public final void run() {
		ActionParams params = ActionParams.obtain();
		params.put(ParamKeys.INTEREST_LIST, this.interestList);
		this.widget.observer.handleAction(224, params, null);
		// The params are recycled right after handleAction returns, so they are only valid during
		// that call.
		params.recycle();
	}
}
