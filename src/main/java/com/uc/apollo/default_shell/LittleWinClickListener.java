/*
 * Click handler that switches the shell's media view into the small floating window. It acts only
 * for a view whose id is 2, only when a media view exists and only when the system alert window
 * permission check passes.
 */
package com.uc.apollo.default_shell;

import android.view.View;

import com.uc.apollo.android.SystemAlertWindowPermission;

final  class LittleWinClickListener implements android.view.View.OnClickListener
{
	final VideoDefaultShell  shell;
	LittleWinClickListener(VideoDefaultShell shell) {
		super();
		this.shell = shell;
	}

	@Override
	public void onClick(View v) {
		 
		 if( 2 == v.getId() ){
			 if(shell.mMediaView!=null){
				 if (SystemAlertWindowPermission.checkPermission(shell.getContext())) {
				 shell.mMediaView.getController().enterLittleWin();
				 }
			 }
			 
		 }
	}
}
