/*
 * Toggles full screen on the attached controller when the full-screen button is clicked, and does
 * nothing once the media view is detached. Before entering full screen it relabels the button's
 * content description; on exit that description is left unchanged.
 */
package com.uc.apollo.default_shell;

import android.view.View;

final class FullScreenClickListener implements android.view.View.OnClickListener {
    final PlaybackControlBar controlBar;

    FullScreenClickListener(PlaybackControlBar controlbar) {
        super();
        controlBar = controlbar;
    }

    @Override
    public void onClick(View view) {
        if (controlBar.getController() != null) {
			if (!controlBar.getController().isFullScreen())
				{
				controlBar.fullScreenButton.setContentDescription("fullscreenbutton_clicked");
				}
            controlBar.getController().enterFullScreen(!controlBar.getController().isFullScreen());
        }
    }
}
