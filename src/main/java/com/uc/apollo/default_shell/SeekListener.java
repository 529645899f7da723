/*
 * Bridges the seek bar to playback. Each progress change, whether from the user or from code,
 * converts the 0 to 1000 progress into a millisecond position on the bar and updates the time
 * label. Releasing the thumb then seeks the controller to that stored position.
 */
package com.uc.apollo.default_shell;

import android.widget.SeekBar;

final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlaybackControlBar controlBar;

    SeekListener(PlaybackControlBar controlbar) {
        super();
        controlBar = controlbar;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controlBar.getController() != null) {
            controlBar.getController().seekTo(controlBar.position);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if (controlBar.duration > 0) {
            // For example, duration 90000 and progress 500 give 45000 ms; the long arithmetic
            // keeps duration times progress in range.
            long pos = 1L * controlBar.duration * progress / 1000L;
            controlBar.position = (int) pos;
            controlBar.seekBar.setProgress(progress);
            String info = ShellUtils.formatTime(controlBar.position);
            controlBar.currentTimeView.setText(info);
        }
    }
}
