package com.uc.apollo.default_shell;

/**
 *电池电量更新器
 */
final class BatteryLevelUpdater implements Runnable {

	final BatteryView view;

	BatteryLevelUpdater(BatteryView view) {
		this.view = view;
	}

	/**
	 * Maps a percentage to a level: above 70 is FULL, above 30 is HIGH, above 0 is MEDIUM.
	 * Anything else, including -1 for charging, stays EMPTY, which BatteryView draws as the
	 * charging icon.
	 */
	@Override
	public final void run() {
		float l = BatteryView.readBatteryLevel(view.getContext());
		int level = BatteryView.Level.EMPTY;//电池电量默认为empty

		if (l > 70.0f) {
			level = BatteryView.Level.FULL;
		} else if (l > 30) {
			level = BatteryView.Level.HIGH;
		} else if (l > 0) {
			level = BatteryView.Level.MEDIUM;
		}

		view.setLevel(level);
	}
}
