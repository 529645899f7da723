package com.uc.apollo.default_shell;

import java.util.Base64;

/**
 * The full-screen lock button's images (PNG bytes). The engine's own art is not in this source
 * tree: each is a small plain placeholder, dark red while the controls are locked, light green
 * while they are not.
 */
public final class ShellConstants {
	/** 40x40, locked. */
	public static final byte[] emptyBytes = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAOElEQVR42u3OIQ0AAAgAMKqgaUthSMGGuLh/"
			+ "dOV8FoKCgoKCgoKCgoKCgoKCgoKCgoKCgoKCgjcWWPml5qC2xPsAAAAASUVORK5CYII=") ;
	/** 40x40, unlocked. */
	public static final byte[] emptyBytesAlt = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAOUlEQVR42u3OIQ0AAAgAMLITh1Q0gRRsiIv7"
			+ "R3bNZyEoKCgoKCgoKCgoKCgoKCgoKCgoKCgoKHhjAfHXBd4pALaVAAAAAElFTkSuQmCC") ;
}
