package com.uc.apollo.default_shell;

import android.view.View;

import com.uc.apollo.android.SystemAlertWindowPermission;

/**
 * The control bar's little-window button: moves playback into the floating little window when
 * the app may draw over other apps.
 */
final class LittleWinButtonClickListener implements View.OnClickListener {
	final PlaybackControlBar controlBar;

	LittleWinButtonClickListener(PlaybackControlBar controlBar) {
		this.controlBar = controlBar;
	}

	@Override
	public void onClick(View v) {
		if (controlBar.getController() != null && SystemAlertWindowPermission.checkPermission(controlBar.getContext())) {
			controlBar.getController().enterLittleWin();
		}
	}
}
