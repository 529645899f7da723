/*
 * Seek bar whose track and thumb images come from the current theme. onThemeChanged rebuilds a
 * three-layer progress drawable and then picks the thumb, while setEnabled picks the thumb
 * directly. The enabled field stores the last value passed to setEnabled, so a later theme change
 * restores the matching thumb. Both paths put the thumb offset back to 0 after setting the thumb.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.resources.ThemeStateListDrawable;

public final class VideoSeekBar extends SeekBar implements WindowSwipeHelper.IScrollable {

    private boolean enabledFlag = false;
    /**
     * Starts true, so a theme change before any setEnabled call installs the normal thumb.
     */
    private boolean enabled = true;
    private Drawable disabledThumb;
    private ThemeStateListDrawable thumbStateDrawable;

    public VideoSeekBar(Context context) {
        super(context);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        if (enabled) {
            setThumb(buildThumbDrawable());
        } else {
            setThumb(getDisabledThumb());
        }
        // setThumb recomputes the thumb offset from the new drawable, so it has to be reset after
        // every swap.
        setThumbOffset(0);
    }

    public final void onThemeChanged() {
        Theme theme = ThemeManager.getInstance().theme;
        LayerDrawable communityVideoSeekbarDrawable = null;
        Drawable[] drawables = new Drawable[3];
        Drawable background = theme.getDrawable("player_seekbar_background.9.png");

        Drawable secondaryProgress = theme.getDrawable("player_seekbar_secondary.9.png");
        Drawable primaryProgress = theme.getDrawable("player_seekbar_progress.9.png");
        // If any of the three images is missing, the progress drawable is set to null instead.
        if (secondaryProgress != null && primaryProgress != null && background != null) {
            // Clip drawables show a share of their image that follows their level, and SeekBar
            // sets that level from the progress values.
            ClipDrawable clipDrawable = new ClipDrawable(secondaryProgress, 19, 1);
            ClipDrawable clipDrawable1 = new ClipDrawable(primaryProgress, 19, 1);
            drawables[0] = background;
            drawables[1] = clipDrawable;
            drawables[2] = clipDrawable1;
            communityVideoSeekbarDrawable = new LayerDrawable(drawables);
            // These ids let SeekBar find the background, secondary progress and progress layers to
            // update.
            communityVideoSeekbarDrawable.setId(0, android.R.id.background);
            communityVideoSeekbarDrawable.setId(1, android.R.id.secondaryProgress);
            communityVideoSeekbarDrawable.setId(2, android.R.id.progress);
        }
        setProgressDrawable(communityVideoSeekbarDrawable);

        if (enabled) {
            setThumb(buildThumbDrawable());
        } else {
            setThumb(getDisabledThumb());
        }
        setThumbOffset(0);
    }

    /**
     * A new state list is created on each call and also kept in thumbStateDrawable. Selected,
     * checked and pressed states use the second copy of the thumb image, and every other state
     * uses the first.
     */
    private Drawable buildThumbDrawable() {
        Theme theme = ThemeManager.getInstance().theme;
        thumbStateDrawable = new ThemeStateListDrawable();
        Drawable drawable = theme.getDrawable("icon_video_thumb.png", 320);
        Drawable drawable2 = theme.getDrawable("icon_video_thumb.png", 320);
        int[] iArr = new int[]{android.R.attr.state_selected};
        int[] iArr2 = new int[]{android.R.attr.state_checked};
        int[] iArr3 = new int[]{android.R.attr.state_pressed};
        // An empty state set matches any state, so it is added last; otherwise it would hide the
        // entries before it.
        int[] iArr4 = new int[0];
        // This cast assumes the theme returns a BitmapDrawable for this image.
        thumbStateDrawable.setColorFilter(((BitmapDrawable) drawable).getPaint().getColorFilter());
        thumbStateDrawable.addState(iArr, drawable2);
        thumbStateDrawable.addState(iArr2, drawable2);
        thumbStateDrawable.addState(iArr3, drawable2);
        thumbStateDrawable.addState(iArr4, drawable);
        return thumbStateDrawable;
    }

    private Drawable getDisabledThumb() {
        // The image is loaded again from the theme on each call, so a theme change picks up the
        // current image.
        disabledThumb = ThemeManager.getInstance().theme.getDrawable("thumb_disabled.png");
        return disabledThumb;
    }

    @Override
    public final boolean isLeftEdge() {
        return false;
    }
}
