/*
 * Contract for one state of a progress view's state machine: an id from the constants below, enter
 * and exit hooks with an arbitrary argument, progress updates, separate ball and other drawing
 * passes, event handling such as Event.ON_RESET, and a near-maximum progress check.
 */
package com.uc.infoflow.qiqu.channel.widget.transfromprogressview;

import android.graphics.Canvas;

public interface State {
	int STATE_ENTER = 0;
	int STATE_REFRESH = 1;
	int STATE_TRANSFORM = 2;
	int STATE_REVERSE_TRANSFORM = 3;
	int STATE_REVERSE_TRANSFORM_IN_EGG_MODE = 5;
	int STATE_REFRESH_COMPLETE = 6;

	int getID();

	void onEnter(Object obj);

	void onExit();

	void onUpdataProgress(float progress);

	void onDrawBall(Canvas canvas, float progress, int refreshAreaHeight, int readyState);

	void onDrawOther(Canvas canvas, float progress, int refreshAreaHeight, int readyState);

	void handleEvent(int msg);

	interface Event {
		int ON_RESET = 0;
	}
	
    boolean isNearlyMaxProgress(float currProgress);
}
