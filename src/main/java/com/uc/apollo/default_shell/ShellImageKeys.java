package com.uc.apollo.default_shell;

import java.util.Base64;

/**
 * The shell's built-in images (PNG bytes) by use. The engine's own art is not in this source tree:
 * each key holds a small plain placeholder, one solid shape in a colour of its own, so that every
 * control shows and its states (play and pause, full screen and back) tell apart.
 */
final class ShellImageKeys {
	/** 48x48, play button: green. */
	static final byte[] PLAY_ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARElEQVR42u3PQREAAAQAMIl001MnKvi622MB"
			+ "Ftk1n4WAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwNUCMbW7PMIaHSwAAAAASUVORK5CYII=");
	/** 48x48, pause button: orange. */
	static final byte[] PAUSE_ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARElEQVR42u3PQREAAAQAMBnk11IAKvi622MB"
			+ "Fl05n4WAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwNUC/K+hWseOJpYAAAAASUVORK5CYII=");
	/** 48x48, full-screen button: blue. */
	static final byte[] FULLSCREEN_ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARElEQVR42u3PQREAAAQAMKGE1U0YKvi622MB"
			+ "Flk9n4WAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwNUCmCvXWugYfbcAAAAASUVORK5CYII=");
	/** 48x48, exit full screen / back: purple. */
	static final byte[] EXIT_FULLSCREEN_ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARElEQVR42u3PQREAAAQAMDVl00M9Kvi622MB"
			+ "FpU9n4WAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwNUCNp3yWvALQDMAAAAASUVORK5CYII=");
	/** 48x48, little-window button: teal. */
	static final byte[] LITTLE_WIN_ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARElEQVR42u3PQREAAAQAMDlkF0U3Kvi622MB"
			+ "Ftk1n4WAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwNUCROP6PPZbsisAAAAASUVORK5CYII=");
	/** 48x4, seek bar track: grey. */
	static final byte[] SEEKBAR_BACKGROUND = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAECAYAAADI6bw8AAAAF0lEQVR42mOo7+n9P5Qxw6gHRj1AGQYAYQfx"
			+ "UM30hwwAAAAASUVORK5CYII=");
	/** 48x4, buffered part: light grey. */
	static final byte[] SEEKBAR_SECONDARY_PROGRESS = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAECAYAAADI6bw8AAAAF0lEQVR42mPYe/j4/6GMGUY9MOoByjAAl8F0"
			+ "n+B+qhwAAAAASUVORK5CYII=");
	/** 48x4, played part: red. */
	static final byte[] SEEKBAR_PROGRESS = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAECAYAAADI6bw8AAAAF0lEQVR42mN47mPzfyhjhlEPjHqAMgwAfDXS"
			+ "kNYgcxMAAAAASUVORK5CYII=");
	/** 24x24, seek bar thumb: white. */
	static final byte[] SEEKBAR_THUMB = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAIklEQVR42mP4T2PAMGrBqAWjFoxaMGrBqAWj"
			+ "FoxaMDQsAACAo/d5Hxf/mgAAAABJRU5ErkJggg==");
	/** 48x48, loading spinner: yellow. */
	static final byte[] LOADING_IMAGE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARUlEQVR42u3PQREAAAQAMA3076OQBFTwdbfH"
			+ "Aiy6cj4LAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAYGrBXlJ3Gkx7GCiAAAAAElFTkSuQmCC");
	/** 48x48, state image, default: dark blue-grey. */
	static final byte[] STATE_DEFAULT = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARUlEQVR42u3PQREAAAQAMKGUUEL/FlTwdbfH"
			+ "Aiyyej4LAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAYGrBaxGqvH63LipAAAAAElFTkSuQmCC");
	/** 48x48, state image, primary: dark blue. */
	static final byte[] STATE_PRIMARY = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARElEQVR42u3PQREAAAQAMHW0VEs6Kvi622MB"
			+ "Flk9n4WAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwNUCZiJqPD/8VewAAAAASUVORK5CYII=");
	/** 48x48, state image, secondary: dark green. */
	static final byte[] STATE_SECONDARY = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARElEQVR42u3PQREAAAQAMG3UklBFKvi622MB"
			+ "Ftk1n4WAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwNUCBVHVHhFKpWIAAAAASUVORK5CYII=");
	/** 64x64, state view, extra type: dark orange. */
	static final byte[] TYPE_EXTRA_ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAZElEQVR42u3QMREAAAgEoA9pcwNpDk8GCpCu"
			+ "zGcRIECAAAECBAgQIECAAAECBAgQIECAAAECBAgQIECAAAECBAgQIECAAAECBAgQIECAAAECBAgQIECAAAEC"
			+ "BAgQIECAAAEC7lt4ZWH/KBmVuQAAAABJRU5ErkJggg==");
	/** 96x96, state view, large image: dark purple. */
	static final byte[] IMAGE_LARGE_ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAAn0lEQVR42u3RMQ0AAAjAMMShDydoBBkkpMcM"
			+ "rFHZo7vCBAAABACAAAAQAAACAEAAAAgAAAEAIAAABACAAAAQAAACAEAAAAgAAAEAIAAABACAAAAQAAACAEAA"
			+ "AAgAAAEAIAAABACAAAAQAAACAEAAAAgAAAEAAMAEAAAEAIAAABAAAAIAQAAACAAAAQAgAAAEAIAAABAAAAIA"
			+ "QAAACMCHFmlhvTiU2x0VAAAAAElFTkSuQmCC");
	/** 48x48, state view, first type: dark teal. */
	static final byte[] TYPE_FIRST_ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARElEQVR42u3PQREAAAQAMCk01kNTKvi622MB"
			+ "Ftk1n4WAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwNUCg3ILLYD1TyQAAAAASUVORK5CYII=");
	/** 48x48, state view, second type: dark red. */
	static final byte[] TYPE_SECOND_ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAARElEQVR42u3PQREAAAQAMH0k0F4zKvi622MB"
			+ "Fl05n4WAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwNUC/Ow8Hnnn3ewAAAAASUVORK5CYII=");
	/** 24x12, battery, charging: green. */
	static final byte[] batteryCharging = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAABgAAAAMCAYAAAB4MH11AAAAG0lEQVR42mNQX5fwn5aYYdSCUQtGLRi1gDAG"
			+ "AJdbep/mY7GqAAAAAElFTkSuQmCC");
}
