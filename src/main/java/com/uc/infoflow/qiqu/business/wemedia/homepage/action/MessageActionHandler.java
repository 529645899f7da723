/*
 * Serves the waiting window that HomepageController opens when a profile is not yet cached and
 * authType is 2. It removes that window from the window manager on action 12, unregisters it from
 * the homepage model on action 49, and forwards every other action to its observer.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.action;

import android.content.Context;

import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.PanelManager;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.HomepageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.HomepageSubscriberWindow;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.window.ParamKeys;
import com.uc.infoflow.qiqu.business.wemedia.window.WeMediaBaseWindow;

public final class MessageActionHandler extends WeMediaBaseWindow {
	/**
	 * Model from the shared facade; HomepageController registers the waiting window on it, and
	 * action 49 undoes that.
	 */
	HomepageModel homepageModel = WeMediaModel.WeMediaModelFacade.getInstance().getInfoModel();

	public MessageActionHandler(Context context, IUiObserver iUiObserver, BaseWindowManager baseWindowManager, PanelManager panelManager, DialogManager dialogManager) {
		super(context, iUiObserver, baseWindowManager, panelManager, dialogManager);
	}

	@Override
	public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams resultParams) {
		switch (actionId) {
		case 12:
			// The profile has loaded: the waiting window gives way to the author's page.
			this.windowController.removeWindow((AbstractWindow) actionParams.get(ParamKeys.MESSAGE_ID_14), false);
			return true;
		// Action 49 is consumed here and never reaches the observer.
		case 49:
			HomepageSubscriberWindow homepageSubscriberWindow = (HomepageSubscriberWindow) actionParams.get(ParamKeys.MESSAGE_ID_14);
			this.homepageModel.removeObserver(homepageSubscriberWindow);
			return true;
		default:
			// Any other action goes to the observer unchanged, and its answer is returned.
			return this.observer.handleAction(actionId, actionParams, resultParams);
		}
	}
}
