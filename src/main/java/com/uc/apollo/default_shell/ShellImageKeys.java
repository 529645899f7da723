package com.uc.apollo.default_shell;

/**
 * The shell's built-in images (PNG bytes) by use. As in ShellConstants, the image data is not in
 * this source tree: each holds an empty array.
 */
final class ShellImageKeys {
	static final byte[] PLAY_ICON = new byte[0];
	static final byte[] PAUSE_ICON = new byte[0];
	static final byte[] FULLSCREEN_ICON = new byte[0];
	static final byte[] EXIT_FULLSCREEN_ICON = new byte[0];
	static final byte[] LITTLE_WIN_ICON = new byte[0];
	static final byte[] SEEKBAR_BACKGROUND = new byte[0];
	static final byte[] SEEKBAR_SECONDARY_PROGRESS = new byte[0];
	static final byte[] SEEKBAR_PROGRESS = new byte[0];
	static final byte[] SEEKBAR_THUMB = new byte[0];
	static final byte[] LOADING_IMAGE = new byte[0];
	static final byte[] STATE_DEFAULT = new byte[0];
	static final byte[] STATE_PRIMARY = new byte[0];
	static final byte[] STATE_SECONDARY = new byte[0];
	static final byte[] TYPE_EXTRA_ICON = new byte[0];
	static final byte[] IMAGE_LARGE_ICON = new byte[0];
	static final byte[] TYPE_FIRST_ICON = new byte[0];
	static final byte[] TYPE_SECOND_ICON = new byte[0];
	static final byte[] batteryCharging = new byte[0];
}
