/*
 * Runnable that reads the battery percentage and pushes the matching BatteryView level to the view
 * it holds.
 */
package com.uc.apollo.default_shell;

/**
 *电池电量更新器
 */
final class BatteryLevelUpdater implements Runnable {

	final BatteryView view;

	BatteryLevelUpdater(BatteryView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		float percent = BatteryView.readBatteryLevel(view.getContext());
		int level = BatteryView.Level.EMPTY;//电池电量默认为empty

		// A charging reading of -1 fails every test, so the level stays EMPTY.
		if (percent > 70.0f) {
			level = BatteryView.Level.FULL;
		} else if (percent > 30) {
			level = BatteryView.Level.HIGH;
		} else if (percent > 0) {
			level = BatteryView.Level.MEDIUM;
		}

		view.setLevel(level);
	}
}
