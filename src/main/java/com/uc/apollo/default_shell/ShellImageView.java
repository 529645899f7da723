/*
 * An image view whose picture follows a state code: applyState maps the primary or secondary state
 * to its own image bytes, any other value to the default bytes, and shows them through the shared
 * DrawableLoader.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.widget.ImageView;
import com.uc.apollo.util.StateUtils.State;

final class ShellImageView extends ImageView {
	public ShellImageView(Context context) {
		super(context) ;
		
		// Shows the default image from construction, before any state is applied.
		applyState(State.DEFAULT) ;
	}
	
	public final void applyState(int state) {
		byte[] buffer ;
		// Pick the image bytes matching the given state; anything else uses the default image
		if (state == State.PRIMARY) {
			buffer = ShellImageKeys.STATE_PRIMARY ;
		} else if (state == State.SECONDARY) {
			buffer = ShellImageKeys.STATE_SECONDARY ;
		} else {
			buffer = ShellImageKeys.STATE_DEFAULT ;
		}
		
		final DrawableLoader loader = DrawableLoader.getInstance();
		setImageDrawable(loader.toDrawable(buffer));
	}
}
