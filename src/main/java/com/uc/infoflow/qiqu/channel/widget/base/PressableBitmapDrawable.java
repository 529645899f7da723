/*
 * Bitmap drawable that halves its alpha while pressed. On each state change it looks for
 * state_pressed, records the pressed flag on the owning PressStateDrawable and applies half or
 * full of the owner's alpha.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class PressableBitmapDrawable extends BitmapDrawable {

    final PressStateDrawable owner;

    PressableBitmapDrawable(PressStateDrawable pressstatedrawable, Resources r, Bitmap bmp) {
        super(r, bmp);
        owner = pressstatedrawable;
    }

    @Override
    protected final boolean onStateChange(int[] ai) {
        for (int i : ai) {
            if (android.R.attr.state_pressed == i) {
                owner.pressing = true;
                // Example: an owner alpha of 255 becomes (int) 127.5 = 127.
                super.setAlpha((int) (0.5F * (float) owner.alpha));
                return true;
            }
        }
        owner.pressing = false;
        super.setAlpha(owner.alpha);
        // Returns true in both paths, so every state change is reported as changed.
        return true;
    }
}
