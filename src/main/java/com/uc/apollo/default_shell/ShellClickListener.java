/*
 * Click handler for the shell's own buttons. Id 1 leaves full screen through the shell's
 * controller. Id 2, when a media view exists and the system alert window permission check passes,
 * moves playback into the little window and then leaves full screen. Other ids are ignored.
 */
package com.uc.apollo.default_shell;

import android.view.View;

import com.uc.apollo.android.SystemAlertWindowPermission;

final  class ShellClickListener implements android.view.View.OnClickListener
{
	final VideoDefaultShell  shell;
	ShellClickListener(VideoDefaultShell shell) {
		super();
		this.shell = shell;
	}

	@Override
	public void onClick(View v) {
		 if (1 == v.getId()) {
			 if (shell.getMediaPlayerController() != null) {
				 shell.getMediaPlayerController().enterFullScreen(false);
			 }
		 } else if( 2 == v.getId() ){
			 if(shell.mMediaView!=null){
				 if (SystemAlertWindowPermission.checkPermission(shell.getContext())) {
				 shell.mMediaView.getController().enterLittleWin();
				 shell.mMediaView.getController().enterFullScreen(false);
				 }
			}
		}
	}
}
